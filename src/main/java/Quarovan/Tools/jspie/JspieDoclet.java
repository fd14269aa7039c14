/*
 * Serves as a javadoc doclet entry point that runs jspie alongside the standard doclet. The
 * specified classes and packages go to Jspie.start together with the raw options before any
 * documentation is generated. After the standard generation succeeds, writeSourceFiles runs, so it
 * comes after both earlier steps. A DocletAbortException from configuration or generation makes
 * start return false and skips writing the source files.
 */
package Quarovan.Tools.jspie;

import Quarovan.Tools.jspie.doclets.DocletAbortException;
import Quarovan.Tools.jspie.doclets.standard.Standard;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.RootDoc;

import java.io.IOException;

public class JspieDoclet extends Standard {

    public static boolean start(RootDoc root) throws IOException {
        ClassDoc[] classes = root.specifiedClasses();
        PackageDoc[] pkgs = root.specifiedPackages();
        String[][] options = root.options();

        Jspie jspie = new Jspie();
        // Class names fill the front of the array and package names fill the rest; for example, 2
        // classes and 1 package give indices 0–1 for the classes and index 2 for pkgs[0].
        String[] filenames = new String[classes.length + pkgs.length];
        for(int i=0; i<classes.length; i++) {
          filenames[i] = classes[i].qualifiedName();
        }
        for(int i=classes.length; i<filenames.length; i++) {
          filenames[i] = pkgs[i - classes.length].name();
        }

        jspie.start(options, filenames);

        try {
            configuration().setOptions(root);
            new JspieDoclet().startGeneration(root);

          jspie.writeSourceFiles();

          return true;
        } catch (DocletAbortException e) {
            return false;
        }
    }
}
