/*
 * Pairs an FrjObject with the replacement text for it. Changes sort by the string offset of their
 * FrjObject in ascending order, so a sorted list follows the order of the text.
 */
package Quarovan.Tools.jspie;

import Quarovan.Freja.FrjObject;

class SourceChange implements Comparable {
    FrjObject before;
    String after;

    SourceChange(FrjObject before, String after) {
        this.before = before;
        this.after = after;
    }

    public int compareTo(Object object) {
        SourceChange sc = (SourceChange)object;

        int this_offset = before.getStrOffset();
        int other_offset = sc.before.getStrOffset();

        int ret = 0;

        // Compares offsets explicitly rather than subtracting them; for example, offsets 10 and 4
        // give 1, and equal offsets give 0 even when the replacement texts differ.
        if (this_offset > other_offset) {
            ret = 1;
        } else if (this_offset == other_offset) {
            ret = 0;
        } else {
            ret = -1;
        }

        return ret;
    }
}
