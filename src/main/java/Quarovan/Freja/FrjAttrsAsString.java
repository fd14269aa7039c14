/*
 * Pairs a property name with its value rendered as a string.
 */
package Quarovan.Freja;

/* オブジェクトのすべてのプロパティを文字列にして格納すための型。 */
public class FrjAttrsAsString
{
    public String name;
    public String value;
    FrjAttrsAsString (String name, String value)
    {
	this.name = name;
	this.value = value;
    }
}
