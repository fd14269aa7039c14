/*
 * Runs F2S, which rebuilds a class's source from its SDB and prints it under a heading comment
 * that names the source file. Runs F2SPackage, which writes one file per class of a package into
 * the working folder. Checks that Version prints its id. HELLO is the expected text, laid out
 * exactly as F2S prints it.
 */
package Quarovan.Freja.F2S;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import Quarovan.Sample;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class F2STest {

    /**
     * The two spaces after int and the blank line before the closing brace are part of the printed
     * layout and are compared exactly.
     */
    private static final String HELLO = "/*** src/p/Hello.java ***/\n"
            + "package p;\n"
            + "import java.util.Vector;\n"
            + "public class Hello {\n"
            + "    int  n;\n"
            + "    public Hello() {\n"
            + "    }\n"
            + "\n"
            + "    void run(int  a) {\n"
            + "        int  x = 1;\n"
            + "        run(x);\n"
            + "        n = a;\n"
            + "    }\n"
            + "\n"
            + "}\n";

    @Test
    void f2sPrintsTheClassRebuiltFromTheSdb() throws Exception {
        assertEquals(HELLO, JavaProcess.run(null, "", "Quarovan.Freja.F2S.F2S", "p.Hello").out);
    }

    @Test
    void f2sPackageWritesEachSourceFileOfThePackage(@TempDir Path dir) throws Exception {
        // The sample SDB is copied so that the child, run in the temporary folder, writes its
        // files there.
        Sample.copyTo(dir);
        JavaProcess.run(dir.toFile(), "", "Quarovan.Freja.F2S.F2SPackage", "p");
        assertEquals(HELLO, Files.readString(dir.resolve("Hello.java")));
        assertEquals("/*** src/p/Loud.java ***/\n"
                + "package p;\n"
                + "public class Loud extends Hello implements Greeter{\n"
                + "    public void greet() {\n"
                + "        this.run(2);\n"
                + "    }\n"
                + "\n"
                + "}\n", Files.readString(dir.resolve("Loud.java")));
        // An interface method is printed with a space before its semicolon.
        assertTrue(Files.readString(dir.resolve("Greeter.java")).contains("    void greet() ;\n"));
    }

    @Test
    void versionPrintsItsId() throws Exception {
        assertTrue(JavaProcess.run(null, "", "Quarovan.Freja.F2S.Version").out
                .startsWith("$Id: Version.java,v 41."));
    }
}
