/*
 * Loads each named SDB, computes types for its saved expressions and writes it back. Options are
 * parsed up to the first argument without a leading dash, and the rest are class names with any
 * trailing .java removed. For each class, the SDB is found through Creja and loaded with a
 * DefaultLoader. The loader is then switched to an ExternalAccessibleLoader before types,
 * referring class interfaces and invoked methods are set and the SDB is saved. With -V, it only
 * reports typeless expressions and saves nothing.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/*
 * Sets expression's type to saved FrjExpression Object in SDB, and saves it.
 */
public class SetExprType {
    public static void main(String[] args) {
        if (args.length == 0) {
            usage();
            return;
        }

        FrjWorld.setAutoLoading(true);

        // Class names to process, gathered both from -p and -rp package expansion and from the
        // trailing arguments.
        Vector v = new Vector();
        boolean flagV = false;
        boolean flagv = false;
        boolean flagC = false;
        // Declared outside the loop so the second loop resumes at the first non-option argument.
        int i = 0;
        for (; i < args.length; i++) {
            if (args[i].equals("-c")) {
                flagC = true;
            } else if (args[i].equals("-nc")) {
                FrjWorld.setAutoLoading(false);
            } else if (args[i].equals("-p")) {
                // Takes the next argument as the package name, so -p must be followed by one.
                String key = args[++i];
                for (Enumeration e = Creja.getClasses(key);
                     e.hasMoreElements();) {
                    String name = (String) e.nextElement();
                    v.addElement(key + "." + name);
                }
            } else if (args[i].equals("-rp")) {
                // Breadth-first walk of the package tree: sub-packages are appended to vv while it
                // is being enumerated, so nested packages at every depth are reached.
                Vector vv = new Vector();
                vv.addElement(args[++i]);
                for (Enumeration e = vv.elements(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    for (Enumeration ee = Creja.getClasses(key);
                         ee.hasMoreElements();) {
                        String name = (String) ee.nextElement();
                        v.addElement(key + "." + name);
                    }
                    for (Enumeration ee = Creja.getSubPackages(key);
                         ee.hasMoreElements();)
                        vv.addElement(ee.nextElement());
                }
            } else if (args[i].equals("-v")) {
                flagv = true;
                FrjWorld.setVerbose(true);
            } else if (args[i].equals("-Dcreja")) {
                Creja.debug = true;
            } else if (args[i].equals("-De")) {
                FrjExpression.debug = true;
            } else if (args[i].equals("-Dfrejaentry")) {
                FrejaEntry.debug = true;
            } else if (args[i].equals("-V")) {
                // verify only, don't save
                flagV = true;
            } else if (!args[i].startsWith("-")) {
                // The first argument without a leading dash ends option parsing; an unknown dashed
                // option prints usage and exits with status 1.
                break;
            } else {
                usage();
                System.exit(1);
            }
        }

        for (; i < args.length; i++) {
            if (args[i].endsWith(".java")) {
                // lastIndexOf strips only the final suffix, so Foo.java becomes Foo.
                int x = args[i].lastIndexOf(".java");
                v.addElement(args[i].substring(0, x));
            } else {
                v.addElement(args[i]);
            }
        }

        System.err.println("Set expression's type of " + v.size()
                           + " class(es).");

        DefaultLoader loader = new DefaultLoader();

        ExternalAccessibleLoader nop = new ExternalAccessibleLoader();

        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            String className = (String) e.nextElement();
            // Set again on every pass because the loader is switched to nop further down once the
            // previous class has been loaded.
            FrjWorld.setLoader(loader);
            FrejaEntry fe = Creja.getFrejaEntry(className);
            if (fe == null) {
                FrjWorld.error("No such SDB " + className);
                continue;
            }

            FrjWorld.message("SetExprType: \"" + fe.getFrejaPath() + "\".");
            if (flagv) {
                FrjWorld.message("Reading \"" + fe.getFrejaPath() + "\".");
            }
            // A partially loaded SDB only has its remaining parts loaded; any other SDB is loaded
            // whole.
            if (ExternalAccessibleLoader.isPartialLoaded(fe)) {
                if (flagv) {
                    FrjWorld.message("Loading \"" + fe.getFrejaPath() + "\".");
                }
                ExternalAccessibleLoader.loadOthers(fe);
            } else {
                FrjWorld.load(fe);
            }

            if (flagV) {
                // verify
                Enumeration ee = FrjExtents.
                    getObjects(FrjExpression.getClassNameStatically());
                while (ee.hasMoreElements()) {
                    FrjExpression expr = (FrjExpression) ee.nextElement();
                    if (expr.getSort() != FrjExpression.EMPTY
                        && expr.getSort() != FrjExpression.LISTED
                        && expr.getType() == null) {
                        System.out.println("No type: " + expr);
                    }
                }
                continue;               // Don't save
            }

            // From here on the three setting steps and the save run with this loader, after all
            // loading for this SDB is finished.
            FrjWorld.setLoader(nop);    // loadings are done.

            if (flagv) {
                FrjWorld.message("Set expression's type.");
            }
            FrjExpression.setTypes(fe);
            FrjType.setReferringClassInterfaces(fe);
            FrjExpression.setInvokeMethods(fe);

            if (flagv) {
                FrjWorld.message("Saving \"" + fe.getFrejaPath() + "\".");
            }
            FrjWorld.save(fe);

            if (flagv) {
                Runtime rt = Runtime.getRuntime();
                System.err.println("Object: " + FrjExtents.getObjectNums()
                                   + " Relation: "
                                   + FrjExtents.getRelationNums());
                System.err.println("Total: " + rt.totalMemory()
                                   + " Free: " + rt.freeMemory());
            }
            // Without -c, the extents are kept from one class name to the next.
            if (flagC)
                FrjExtents.clear();
        }
    }

    static void usage() {
        System.err.println("Usage: [-c][-nc][-p packageName]"
                           + "[-rp pckageName][-v][-D...][-V] filenames");
        System.err.println("   -nc: Not use Creja.");
        System.err.println("   -v: Verbose mode.");
        System.err.println("   -V: Verify SDB data.");
        System.err.println("   -De: Print debug data for Expression.");
        System.err.println("   -Dcreja: Print debug data for Creja.");
        System.err.println("   -Dfrejaentry: Print debug data for FrejaEntry.");
    }
}
