/*
 * Orders FrjRelations by ascending getID(); every element must be an FrjRelation, or the cast
 * fails.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorted by RID.
 */
public class SortByRID extends VectorSorter {

    public SortByRID() {
        super();
    }

    public SortByRID(Vector v) {
        super(v);
    }

    public SortByRID(Enumeration e) {
        super(e);
    }

    /**
     * For example, relation IDs 9 and 2 give 1, so 2 is placed first; equal IDs give 0.
     */
    public int compare(Object o1, Object o2) {
        FrjRelation f1 = (FrjRelation) o1;
        FrjRelation f2 = (FrjRelation) o2;
        if (f1.getID() > f2.getID())
            return 1;
        else if (f1.getID() < f2.getID())
            return -1;
        else
            return 0;
    }
}
