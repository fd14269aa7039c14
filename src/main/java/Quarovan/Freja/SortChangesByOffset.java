/*
 * Orders SourceChange entries so that the largest offset comes first.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorted by offset, largest first.
 */
class SortChangesByOffset extends VectorSorter {
    public SortChangesByOffset(Vector v) {
        super(v);
    }

    public SortChangesByOffset(Enumeration e) {
        super(e);
    }

    public SortChangesByOffset() {
        super();
    }

    public int compare(Object o1, Object o2) {
        SourceChange s1 = (SourceChange) o1;
        SourceChange s2 = (SourceChange) o2;
        // For example, offsets 5 and 9 give 1, placing 9 before 5. Equal offsets give -1, which
        // both sort paths treat as already in order.
        if (s1.offset < s2.offset)
            return 1;
        else
            return -1;
    }

}
