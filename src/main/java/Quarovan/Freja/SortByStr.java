package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts a vector of FrjObjects by their string in ascending order.
 * Null elements are placed at the end.
 */
public class SortByStr extends VectorSorter {
    public SortByStr(Vector v) {
        super(v);
    }

    public SortByStr(Enumeration e) {
        super(e);
    }

    public SortByStr() {
        super();
    }

    public int compare(Object o1, Object o2) {
        FrjObject f1 = (FrjObject) o1;
        FrjObject f2 = (FrjObject) o2;
        // Null elements sort after all non-null ones.
        if (f1 == null && f2 == null) {
            return 0;
        } else if (f1 == null && f2 != null) {
            return 1;
        } else if (f1 != null && f2 == null) {
            return -1;
        } else {
            // Case-sensitive order from String.compareTo. If getStr() returns null, this throws
            // NullPointerException.
            return f1.getStr().compareTo(f2.getStr());
        }
    }
}
