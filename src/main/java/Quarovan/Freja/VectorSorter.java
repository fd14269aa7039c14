package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	Sorts data of Vector.
 *	Set one Vector or Enumeration to VectorSorter and execute sort().
 *		You can get a sorted Vector or Enumeration.
 */
public abstract class VectorSorter {
    /** Object that need to be sorted **/
    protected Vector v;

    /* These are used as work data during processing */
    private Object[] work;
    /**
     * These are fields, not locals, so the catch in msort can print them. One instance must
     * therefore not sort from two threads at once.
     */
    private int mi, mj, mk, mp;

    /**
     * 	Constructor with Vector param.
     * 	@param v	Vector that is sorted in place.
     */
    public VectorSorter(Vector v) {
        this.v = v;
    }

    public VectorSorter() {
        // With no vector set, sort() throws NullPointerException until setVector or setEnumeration
        // is called.
        v = null;
    }

    /**
     * 	Constructor with Enumeration param.
     * 	@param e	Enumeration whose elements are copied into a new Vector
     * 			that is then sorted.
     */
    public VectorSorter(Enumeration e) {
        setEnumeration(e);
    }

    public void setVector(Vector v) {
        this.v = v;
    }

    public void setEnumeration(Enumeration e) {
        // Copies the elements into a new Vector, so sorting never reorders the enumeration's
        // source.
        v = new Vector();
        while (e.hasMoreElements()) { v.addElement(e.nextElement()); }
    }

    public Vector getVector() {
        return v;
    }

    public Enumeration getEnumeration() {
        return v.elements();
    }

    // o1 after o2 : result > 0
    // x.compare(y) == -(y.compare(x)) ==true
    // x.compare(x) == 0
    protected abstract int compare(Object o1, Object o2);

    /**
     * Sorts v in place. Vectors of more than 50 elements use merge sort; 50 or fewer use bubble
     * sort.
     */
    public void sort() {
        /* Merge sort for large vectors, bubble sort for small ones. */
        if (v.size() > 50) {       // Merge sort
            // Sized for the largest left half. For 51 elements the top-level left half is 0..25,
            // which is 26 elements, and 51/2+1 = 26.
            work = new Object[v.size() / 2 + 1];
            msort(0, v.size() - 1);
        } else {                    // Bubble sort
            bsort();
        }
    }

    /*
     * Merge sort of v[lo..hi]. The left half is copied to the work area
     * and merged back with the right half.
     * @param lo index of low element
     * @param hi index of high element
     */
    private void msort(int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            msort(lo, mid);
            msort(mid + 1, hi);
            // Copy v[lo..mid] to work
            mp  = 0;
            try {
                for (mi = lo; mi <= mid; mi++) {
                    work[mp++] = v.elementAt(mi);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("mp: " + mp + " mi: " + mi
                                   + " mj: " + mj + " mk: " + mk);
            }

            // Right-half elements left over after the merge are already in place, so only work
            // needs draining.
            mi = mid + 1;
            mj = 0;
            mk = lo;
            while (mi <= hi && mj < mp) {
                // Using <= takes the left element on ties, which keeps equal elements in their
                // original order.
                if (compare(work[mj], v.elementAt(mi)) <= 0)
                    // work slot <= scanned slot : use work slot object
                    v.setElementAt(work[mj++], mk++);
                else
                    // work slot > scanned slot : use scanned slot object
                    v.setElementAt(v.elementAt(mi++), mk++);
            }
            // copy the rest of work; v[mk...] points at the slot to be filled.
            while (mj < mp)             // Rest of work
                v.setElementAt(work[mj++], mk++);
        }
    }

    public void bsort() {
        // Bubble sort implementation
        boolean swapped = false;
        int size = v.size();
        do {
            swapped = false;
            // Each pass moves the largest remaining element to the end. Passes repeat until one
            // makes no swap.
            for (int j = 0; j < size-1; j++) {
                Object o1 = v.elementAt(j);
                Object o2 = v.elementAt(j+1);
                if (compare(o1, o2) > 0) {
                    // Swapped by position, as swap() would take an equal element found earlier.
                    v.setElementAt(o2, j);
                    v.setElementAt(o1, j+1);
                    swapped = true;
                }
            }
        } while (swapped);
    }

    protected void swap(Object o1, Object o2) {
        // Positions come from indexOf, so each object is taken at its first equal occurrence in v,
        // not at j and j+1.
        int i = v.indexOf(o1);
        int j = v.indexOf(o2);
        Object tmp = o1;
        v.setElementAt(o2,i);
        v.setElementAt(tmp,j);
    }
}
