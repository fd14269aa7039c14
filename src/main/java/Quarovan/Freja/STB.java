/*
 * Loads the SDB named by the first argument, then prints the object and relation counts and the
 * total memory. It then dumps each class named in the remaining arguments. A name with no
 * underscore is treated as an object class: its objects are sorted by offset, and each is printed
 * with its related objects indented beneath it. A name containing an underscore is treated as a
 * relation class, and its relations are printed in the order the extents give them.
 */
package Quarovan.Freja;

import java.util.Enumeration;

/*
 * <strong>STB</strong> directly shows Saple Database Objects and their Relations.
 */
public class STB {

    public static void main (String[] args) {
        if (args.length == 0) {
            usage();
            return;
        }

        FrjWorld.setUsingCreja(false);
        FrjWorld.message("start reading Data");
        FrjWorld.load(new FrejaEntry(FrjWorld.J_MODEL_PATH, args[0]));
        FrjWorld.message("...");
        FrjWorld.message("finish reading Data");
        System.out.println("Object: " + FrjExtents.getObjectNums()
                           + " Relation: " + FrjExtents.getRelationNums());
        System.out.println("Memory: " + Runtime.getRuntime().totalMemory());

        for (int i = 1; i < args.length; i++) {
            String className;
            // The underscore test alone decides the kind; for example, Foo lists objects, while
            // Foo_Bar lists relations.
            if (args[i].indexOf('_') < 0) { // FrjObject
                className = args[i];
                System.out.println("Objects " + className);
                VectorSorter vs = new SortByOffset(FrjExtents.getObjects(className));
                vs.sort();
                for (Enumeration e = vs.getVector().elements();
                     e.hasMoreElements();) {
                    FrjObject fo = (FrjObject) e.nextElement();
                    System.out.println(fo);
                    for (Enumeration ee = fo.getRelatedObjects();
                         ee.hasMoreElements();)
                        System.out.println("    " + ee.nextElement());
                }
            }
            else {                          // FrjRelation
                className = args[i];
                System.out.println("Relation " + className);
                for (Enumeration e = FrjExtents.getRelations(className);
                     e.hasMoreElements();)
                    System.out.println((FrjRelation) e.nextElement());
            }
        }
    }

    static void usage() {
        System.err.println("Usage: java Quarovan.Freja.STB "
                           + "FileName [DBClasses]");
    }

}
