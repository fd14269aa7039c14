/*
 * A shared static registry that every caller sees. Lookup walks the list in the order items were
 * registered.
 */
package Quarovan.Tools.jspie;

import java.util.Vector;

/**
 * MoreInfoManager holds the registered ClassMoreInfo instances in class_moreinfos
 * and looks them up by their common name.
 *
 */
public final class MoreInfoManager {

    static Vector class_moreinfos = new Vector();

    MoreInfoManager() {
    }

    public static void setClassMoreInfo(ClassMoreInfo moreinfo) {
        class_moreinfos.add(moreinfo);
    }

    public static ClassMoreInfo getClassMoreInfo(String qclassname) {
        ClassMoreInfo def_classinfo = null;
        boolean looking = true;
        // Linear search that stops at the first entry whose common name matches; duplicates are
        // allowed, and the entry registered first wins.
        for(int i=0; looking && i<class_moreinfos.size(); i++) {
            def_classinfo = (ClassMoreInfo)class_moreinfos.elementAt(i);
            if (def_classinfo.getCommonName().equals(qclassname)) {
                looking = false;
            }
        }

        // If no entry matched, the loop leaves def_classinfo on the last element it checked, so it
        // is reset here and null is returned; an empty registry also returns null.
        if (looking) {
            def_classinfo = null;
        }

        return def_classinfo;
    }
}
