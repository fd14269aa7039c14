package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts a vector of string data in ascending order.
 * Null elements are placed at the end.
 */
public class SortStrings extends VectorSorter {
    public SortStrings(Vector v) {
        super(v);
    }

    public SortStrings(Enumeration e) {
        super(e);
    }

    public SortStrings() {
        super();
    }

    /**
     * Ascending by String.compareTo, case-sensitive, with nulls last.
     */
    public int compare(Object o1, Object o2) {
        String f1 = (String) o1;
        String f2 = (String) o2;
        if (f1 == null && f2 == null) {
            return 0;
        } else if (f1 == null && f2 != null) {
            return 1;
        } else if (f1 != null && f2 == null) {
            return -1;
        } else {
            return f1.compareTo(f2);
        }
    }
}
