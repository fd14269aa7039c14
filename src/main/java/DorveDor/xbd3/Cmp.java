/*
 * Ordering test; the sorter and merger treat true as "first goes before second".
 */
package DorveDor.xbd3;

interface Cmp
{
	public boolean cmp(Object o1, Object o2);
}
