/*
 * Swap, range sort and two-way merge of Vectors under a Cmp ordering.
 */
package DorveDor.xbd3;

import java.util.Vector;

interface sorting
{
	public void swap(Vector v, int i, int j);
	public void sort(Vector v, int lower, int upper, Cmp obj);
	public void merge(Vector v1, Vector v2, Vector v3, Cmp obj);
}
