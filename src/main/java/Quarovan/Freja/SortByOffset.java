/*
 * Orders FrjObjects by ascending getOffset(), as STB uses to list a class's objects in offset
 * order.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts a vector of FrjObjects by offset in ascending order.
 */
public class SortByOffset extends VectorSorter {
    public SortByOffset(Vector v) {
        super(v);
    }

    public SortByOffset(Enumeration e) {
        super(e);
    }

    public SortByOffset() {
        super();
    }

    /**
     * Direct comparison with no subtraction; for example, offsets 40 and 12 give 1, so 12 is
     * placed first.
     */
    public int compare(Object o1, Object o2) {
        FrjObject f1 = (FrjObject) o1;
        FrjObject f2 = (FrjObject) o2;
        if (f1.getOffset() > f2.getOffset())
            return 1;
        else if (f1.getOffset() < f2.getOffset())
            return -1;
        else
            return 0;
    }

}
