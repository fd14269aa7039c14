/*
 * One class attribute: its name and the SdbSort whose isInt and isString checks decide the type of
 * its value.
 */
package Quarovan.Freja.DBAccess;

public class DBClassAttr {
	SdbSort sort;
	String  name;

	//
	// Constructor
	//
	public DBClassAttr(SdbSort sdbsort, String attrName){
		sort = sdbsort;
		name = attrName;
	}
	public DBClassAttr(int sortval, String attrName){
		this(new SdbSort(sortval), attrName);
	}
}
