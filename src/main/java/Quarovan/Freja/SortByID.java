/*
 * Orders FrjObjects by ascending getID() for VectorSorter.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts a vector of FrjObjects by ID in ascending order.
 */
public class SortByID extends VectorSorter {

    public SortByID() {
        super();
    }

    public SortByID(Vector v) {
        super(v);
    }

    public SortByID(Enumeration e) {
        super(e);
    }

    /**
     * Compares the IDs directly rather than subtracting them; for example, IDs 3 and 7 give -1,
     * and equal IDs give 0.
     */
    public int compare(Object o1, Object o2) {
        FrjObject f1 = (FrjObject) o1;
        FrjObject f2 = (FrjObject) o2;
        if (f1.getID() > f2.getID())
            return 1;
        else if (f1.getID() < f2.getID())
            return -1;
        else
            return 0;
    }
}
