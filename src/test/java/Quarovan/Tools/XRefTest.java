/*
 * Checks XRef in a child JVM, both by comparing all of the driver's stdout and by checking that
 * closing the window exits with 0; it also checks GetClassSlice's output.
 */
package Quarovan.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Quarovan.JavaProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class XRefTest {

    @Test
    @Timeout(120)
    void crossReferencesThePackageThroughItsListeners() throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Tools.XRefDriver");
        // The second line under each class heading is the status field, which reads "loaded."
        // after the first selection.
        assertEquals("== classes\nGreeter\nHello\nLoud\n\n"
                + "== class\np.Loud\nloaded.\n"
                + "== super, interfaces, members\nHello\nGreeter\nvoid greet()\n120\n"
                + "== selected\npublic void greet() {\n        this.run(2);\n    }\n"
                + "== type\nvoid\n\n"
                // Double-clicking the interface type opens nothing; the class type opens Hello.
                + "== class\np.Loud\n"
                + "== class\np.Hello\nHello\n"
                + "== members\nint n\nHello()\nvoid run(int a)\n\n"
                + "== public members\nHello()\n\n"
                + "== type, parameters, throws\nvoid\nint a\n\n"
                + "== type\nint\n\n"
                + "== expressions\n15: n\ndone.\n"
                + "== selected\nn\n", p.out);
        assertEquals(0, p.exitCode, p.err);
    }

    @Test
    @Timeout(120)
    void closingTheWindowEndsTheProgram() throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Tools.XRefDriver", "close");
        assertEquals(0, p.exitCode, p.err);
        assertEquals(false, p.out.contains("still running"));
    }

    @Test
    void getClassSlicePrintsTheTypesThatTheClassRefersTo() throws Exception {
        // Only stdout is compared here; the exit code is not checked.
        assertEquals(" +p.Hello\n +p.Greeter\n",
                JavaProcess.run(null, "", "Quarovan.Tools.GetClassSlice", "p.Loud", "p.Hello").out);
    }
}
