/*
 * Runs Syab2Driver in a child JVM and checks its stdout, and in a second run that closing the
 * window ends the JVM with status 0.
 */
package Quarovan.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Quarovan.JavaProcess;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class Syab2Test {

    @Test
    @Timeout(120)
    void browsesTheSampleThroughItsListeners() throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Tools.Syab2Driver");
        // The second pattern also removes the "loaded." line that the reload prints, so parts[2]
        // starts at the reloaded output.
        String[] parts = p.out.split("== where\n|loaded.\n== reloaded\n");
        // FrjExtents lists the objects that cover a selection in no set order.
        String[] where = parts[1].split("\n");
        Arrays.sort(where);
        // The selection over run lies inside the file, the class and the routine, so those three
        // objects are listed.
        assertEquals("[Class] 5091885057,[File] 5087690753,[Routine] 5104467970",
                String.join(",", where));
        assertEquals("loaded.\n== title\nSyab --- Simple, Yet Another Browser\n"
                + "== objects\n[Routine] 5104467969\n[Routine] 5104467970\n\n"
                + "== attributes\nID: 5104467970\noffset: 128\nlength: 73\nstrOffset: 133\n"
                + "str: run\nsort: Method\n\n"
                + "== relations\n[[class_routine]]5188354050\n[parameter_variable]5251268609\n"
                + "[return_type]5255462913\n[routine_body]5263851522\n\n"
                + "== selected\nvoid run(int a) {\n        int x = 1;\n        run(x);\n        n = a;\n    }\n"
                + "== related attributes\nID: 5100273666\noffset: 141\nlength: 1\nstrOffset: 141\n"
                + "str: a\nsort: Parameter\n\n"
                + "== selected\na\n"
                + "== specified\n[Variable] 5100273666\n[[parameter_variable]]5251268609\n"
                + "[variable_type]5242880002\n[refer_variable]5343543299\n\n"
                + "== by id\n[Operator] 5133828097\n[Operator] 5133828098\n[Operator] 5133828099\n\n"
                + "== by offset\n[Operator] 5133828098\n[Operator] 5133828097\n[Operator] 5133828099\n\n", parts[0]);
        // 204 is the source length after the reload, with empty lists and attribute text before
        // it. Sort By Offset is still ticked, so Operator row 0 is 5133828098, the first in offset
        // order.
        assertEquals("204\n== attributes\nID: 5133828098\noffset: 23\nlength: 1\nstrOffset: 23\n"
                + "str: .\nsort: Binary\n\n", parts[2]);
        // Stderr is the failure message.
        assertEquals(0, p.exitCode, p.err);
    }

    @Test
    @Timeout(120)
    void closingTheWindowEndsTheProgram() throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Tools.Syab2Driver", "close");
        assertEquals(0, p.exitCode, p.err);
        // The window's closing handler must end the JVM before the driver's sleep runs out.
        assertEquals(false, p.out.contains("still running"));
    }
}
