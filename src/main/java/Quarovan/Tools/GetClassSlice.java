package Quarovan.Tools;

import Quarovan.Freja.Creja;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjFile;
import Quarovan.Freja.FrjWorld;

import java.util.Vector;

/**
 * Prints the tree of the object types that a class refers to, through TraverseType:
 * java Quarovan.Tools.GetClassSlice ClassName [ExceptedClass ...]
 */
class GetClassSlice {

    // Fully qualified names of the classes whose types are not expanded.
    private static Vector excepted = new Vector();

    static boolean excepts(String fullClassName) {
        return excepted.contains(fullClassName);
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("Usage: java Quarovan.Tools.GetClassSlice ClassName [ExceptedClass ...]");
            System.exit(1);
        }
        for (int i = 1; i < args.length; i++) {
            excepted.addElement(args[i]);
        }
        FrejaEntry entry = Creja.getFrejaEntry(args[0]);
        if (entry == null) {
            FrjWorld.errorExit("No such SDB " + args[0]);
        }
        // The classes that the types refer to are loaded as they are met.
        FrjWorld.setAutoLoading(true);
        FrjWorld.load(entry);
        ((FrjFile)FrjExtents.getObjects(entry, FrjFile.getClassNameStatically()).nextElement())
            .traverse(new TraverseType());
    }
}
