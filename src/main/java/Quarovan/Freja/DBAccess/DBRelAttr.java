/*
 * One relation attribute: a name, an SdbSort that sets the type of its stored value, and a
 * SymSort; the four constructors take each sort either as an object or as an int value.
 */
package Quarovan.Freja.DBAccess;

public class DBRelAttr {
	SdbSort sort;
	String  name;
	SymSort symSort;

	//
	// Constructor
	//
	public DBRelAttr(SdbSort sdbsort, String attrName, SymSort symsort){
		sort = sdbsort;
		name = attrName;
		symSort = symsort;
	}
	public DBRelAttr(int sdbsortval, String attrName, SymSort symsort){
		this(new SdbSort(sdbsortval), attrName, symsort);
	}

	public DBRelAttr(SdbSort sdbsort, String attrName, int symsortval){
		this(sdbsort, attrName, new SymSort(symsortval));
	}
	public DBRelAttr(int sdbsortval, String attrName, int symsortval){
		this(new SdbSort(sdbsortval), attrName, new SymSort(symsortval));
	}
}
