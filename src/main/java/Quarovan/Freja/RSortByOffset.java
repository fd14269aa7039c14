/*
 * VectorSorter comparison that places FrjObjects with larger offsets first.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts objects by reversed offset.
 */
public
class RSortByOffset extends VectorSorter {

    public RSortByOffset(Vector vect) {
        super(vect);
    }
    
    public RSortByOffset(Enumeration enu) {
        super(enu);
    }

    public RSortByOffset() {
        super();
    }

    /**
     * e.g. offsets 5 and 9 give 1, so 9 sorts before 5; equal offsets give 0.
     */
    public int compare(Object o1, Object o2) {
        FrjObject fo1 = (FrjObject) o1;
        FrjObject fo2 = (FrjObject) o2;
        
        if (fo1.getOffset() < fo2.getOffset()) return  1;
        if (fo1.getOffset() > fo2.getOffset()) return -1;
        return 0;
    }
}
