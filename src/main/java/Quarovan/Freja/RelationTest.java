/*
 * Checks each SDB named on the command line for two link properties, using the first object of the
 * FrjFile class as the starting point. The first check is that every object in the extents can be
 * reached by following related-object links from that start. The second is that every link from
 * one object to another has a matching link back. Each name is loaded in turn, and both checks
 * print their findings to standard error. clear() then empties the extents and the shared visited
 * vector, so results from one SDB do not carry over to the next.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

public class RelationTest {

    /**
     * Objects already visited by the traversal; filled by traverseRelatedObjects and emptied by
     * clear() after each SDB.
     */
    private static Vector relatedObjects = new Vector();

    public static void main(String[] argv) {
        if (argv.length == 0) {
            return;
        }
        FrjWorld.setUsingCreja(false);

        for (int i = 0; i < argv.length; i++) {
            String frejaName = argv[i];
            FrejaEntry fe = new FrejaEntry(FrjWorld.J_MODEL_PATH, frejaName);
            if (!fe.exists()) {
                FrjWorld.errorExit(frejaName + ": No such SDB.");
            }
            FrjWorld.message("loading " + fe.getFrejaPath() + "...");
            FrjWorld.load(fe);
/*--- Relation Objects Test ---*/
            boolean isPassed = true;
            System.err.println("Search for unreachable objects...");
            System.err.print("Extents: " + FrjExtents.getObjectNums() + " ");
            System.err.flush();
            // Starts from the first element of the FrjFile extent, so the loaded SDB must hold at
            // least one such object.
            traverseRelatedObjects((FrjObject)
                FrjExtents.getObjects
                    (FrjFile.getClassNameStatically()).nextElement());
            System.err.println("Reachable: " + relatedObjects.size());
            // A count mismatch alone fails the test; the loop below then names each object the
            // traversal did not reach.
            if (FrjExtents.getObjectNums() != relatedObjects.size()) {
                isPassed = false;
            }
            FrjObject fo;
            for (Enumeration e = FrjExtents.getAllObjects();
                 e.hasMoreElements();) {
                fo = (FrjObject) e.nextElement();
                if (!relatedObjects.contains(fo)) {
                    System.err.println("Unreachable: " + fo);
                    isPassed = false;
                }
            }
            if (isPassed)
                System.err.println("Test Passed.");
            else
                System.err.println("Test Failed.");

/*--- Uni-Link Test ---*/
            isPassed = true;
            System.err.println("Search for uni-linked objects...");
            for (Enumeration e = FrjExtents.getAllObjects();
                 e.hasMoreElements();) {
                FrjObject fo1 = (FrjObject) e.nextElement();
                FrjObject fo2;
                for (Enumeration ee = fo1.getRelatedObjects();
                     ee.hasMoreElements();) {
                    boolean isBiLinked = false;
                    fo2 = (FrjObject) ee.nextElement();
                    // A link counts as bi-linked when fo1 appears among fo2's related objects,
                    // compared by identity; for example, if A lists B but B lists only C, the line
                    // A ==> B is printed.
                    for (Enumeration eee = fo2.getRelatedObjects();
                         eee.hasMoreElements();)
                        if (eee.nextElement() == fo1) {
                            isBiLinked = true;
                            break;
                        }
                    if (!isBiLinked) {
                        System.err.println("Uni-linked: " + fo1 + "\n" +
                                           " ==> " + fo2);
                        isPassed = false;
                    }
                }
            }
            if (isPassed)
                System.err.println("Test Passed.");
            else
                System.err.println("Test Failed.");
            // Must run before the next name is loaded, otherwise its counts and reachability would
            // include this SDB's objects.
            clear();
            System.err.println();
        }
    }

    private static void clear() {
        FrjExtents.clear();
        relatedObjects.removeAllElements();
    }

    /**
     * Depth-first walk in which the contains check comes before adding, which stops the endless
     * recursion that two-way links would otherwise cause. contains scans the whole vector, so the
     * cost grows with the square of the object count.
     */
    private static void traverseRelatedObjects(FrjObject fo) {
        if (relatedObjects.contains(fo))
            return;
        relatedObjects.addElement(fo);
        for (Enumeration e = fo.getRelatedObjects(); e.hasMoreElements();)
            traverseRelatedObjects((FrjObject) e.nextElement());
    }
}
