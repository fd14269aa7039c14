/*
 * Runs Syab3Driver in a child JVM and compares its stdout in three parts: the text before the
 * where heading, the where lines, and the text after the reloaded heading.
 */
package Quarovan.Tools.Syab3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Quarovan.JavaProcess;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class Syab3Test {

    @Test
    @Timeout(120)
    void browsesTheSampleThroughMenusListsWhereAndDialogs() throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Tools.Syab3.Syab3Driver");
        String[] parts = p.out.split("== where\n|== reloaded\n");
        // FrjExtents lists the objects that cover a selection in no set order.
        String[] where = parts[1].split("\n");
        // Sorting on the bracketed kind gives the fixed order Class, File, Routine.
        Arrays.sort(where);
        assertEquals("[Class] 5091885057,[File] 5087690753,[Routine] 5104467970",
                String.join(",", where));
        assertEquals("== title\nSyab --- Simple, Yet Another Browser - p.Hello\n"
                + "== objects\n[Routine] 5104467969\n[Routine] 5104467970\n\n"
                + "== attributes\nID: 5104467970\noffset: 128\nlength: 73\nstrOffset: 133\n"
                + "str: run\nsort: Method\n\n"
                + "== relations\n[[class_routine]]5188354050\n[parameter_variable]5251268609\n"
                + "[return_type]5255462913\n[routine_body]5263851522\n\n"
                + "== selected\nvoid run(int a) {\n        int x = 1;\n        run(x);\n        n = a;\n    }\n"
                + "== related attributes\nID: 5108662274\noffset: 128\nlength: 4\nstrOffset: 128\n"
                + "str: void\nsort: Primitive Type\npkgName: \n\n"
                + "== selected\nvoid\n"
                + "== by id\n[Operator] 5133828097\n[Operator] 5133828098\n[Operator] 5133828099\n\n"
                + "== relations\nnull\n"
                + "== by offset\n[Operator] 5133828098\n[Operator] 5133828097\n[Operator] 5133828099\n\n", parts[0]);
        // 204 is the source length printed after the reload, and nothing comes before it, so both
        // lists are empty at that point. The failed load still changes the title to p.Nope after
        // the warning.
        assertEquals("204\n"
                + "== title\nSyab --- Simple, Yet Another Browser - p.Loud\n"
                + "== objects\n[Class] 5091885057\n\n"
                + "== warning\nWarning: No such SDB p.Nope\n"
                + "== title\nSyab --- Simple, Yet Another Browser - p.Nope\n", parts[2]);
        // Stderr is the failure message, so an exception in the child shows in the report.
        assertEquals(0, p.exitCode, p.err);
    }
}
