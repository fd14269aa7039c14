package Quarovan.Tools.jspie;

import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Loads the SDBs of the named classes and packages, analyses each source file, and writes the
 * coloured, cross-linked source pages with their style sheet.
 */
public class Jspie {

    private String destdirname;
    private Vector sourceFiles = new Vector();

    public void start(String[][] options, String[] names) {
        JspieConfiguration configuration = new JspieConfiguration();
        configuration.setOptions(options);
        destdirname = configuration.destdirname;

        new CrejaLoader().loadCreja(names);

        // Analysing loads more SDBs, and their File objects, so the files are taken first.
        Vector files = new Vector();
        for (Enumeration e = FrjExtents.getObjects(FrjFile.getClassNameStatically());
             e.hasMoreElements(); ) {
            files.addElement(e.nextElement());
        }
        for (Enumeration e = files.elements(); e.hasMoreElements(); ) {
            SourceFile sourceFile = new SourceFile((FrjFile)e.nextElement(), destdirname);
            sourceFile.analyseFile();
            sourceFiles.addElement(sourceFile);
        }
    }

    public void writeSourceFiles() throws IOException {
        for (Enumeration e = sourceFiles.elements(); e.hasMoreElements(); ) {
            SourceFile sourceFile = (SourceFile)e.nextElement();
            new File(sourceFile.out_file).getParentFile().mkdirs();
            sourceFile.writeToFile();
        }
        try (InputStream css = Jspie.class.getResourceAsStream("jspie.css")) {
            Files.copy(css, new File(destdirname, "jspie.css").toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
