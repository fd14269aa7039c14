/*
 * VectorSorter comparison that places SourceChange items with smaller offsets first.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts source changes by offset.
 */
class RSortChangesByOffset extends VectorSorter {

    public RSortChangesByOffset(Vector vect) {
        super(vect);
    }
    
    public RSortChangesByOffset(Enumeration enu) {
        super(enu);
    }

    public RSortChangesByOffset() {
        super();
    }

    /**
     * Returns 1 only when sc1's offset is larger, otherwise -1, even for equal offsets; e.g. 7
     * against 3 gives 1.
     */
    public int compare(Object o1, Object o2) {
        SourceChange sc1 = (SourceChange) o1;
        SourceChange sc2 = (SourceChange) o2;
        
        if (sc2.offset < sc1.offset) return  1;
        else                         return -1;
    }

}
