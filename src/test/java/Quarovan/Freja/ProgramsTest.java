package Quarovan.Freja;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import Quarovan.Sample;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramsTest {

    private static String read(Path dir, String cls, String file) throws Exception {
        return Files.readString(dir.resolve("SDB/J-MODEL/p/" + cls + "/" + file));
    }

    @Test
    void setExprTypeSavesTheCallsRoutineAndTypesButNotWhenVerifying(@TempDir Path dir)
            throws Exception {
        Sample.copyTo(dir);
        JavaProcess p = JavaProcess.run(dir.toFile(), "", "Quarovan.Freja.SetExprType",
                "-V", "p.Hello");
        assertTrue(p.out.contains("No type: [Expression] ID: 5125439490, offset: 173, length: 6,"
                + " strOffset: 173, str: run, sort: Method Call, lrsort: NONE\n"), p.out);
        assertEquals("", read(dir, "Hello", "invoke_routine"));

        JavaProcess.run(dir.toFile(), "", "Quarovan.Freja.SetExprType", "p.Hello", "p.Loud");
        // run(x) calls run, Routine #2, and has its return type void, Type #2.
        assertEquals("830472194\u0001809500674\u0001\n", read(dir, "Hello", "invoke_routine"));
        assertTrue(read(dir, "Hello", "has_type").contains("830472194\u0001813694978\u0001\n"));
        // The type of "this" in Loud, Type #4, refers to the class Loud: column 1 is the Type.
        assertTrue(read(dir, "Loud", "type_class").contains("813694980\u0001796917761\u0001\n"),
                read(dir, "Loud", "type_class"));
        // Loud's Type #1, Hello, names a class of another SDB: no link of it is saved in Loud's,
        // and a second run finds it again by name.
        assertEquals(0, JavaProcess.run(dir.toFile(), "", "Quarovan.Freja.SetExprType", "p.Loud")
                .exitCode);
        assertEquals("813694980\u0001796917761\u0001\n", read(dir, "Loud", "type_class"));
    }

    @Test
    void crejaUtilFindsSdbsAndPackagesAndRejectsPartlyFoundOnes() throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Freja.CrejaUtil",
                "-w", "p.Hello", "-w", "p.Nope", "-classes", "p", "-subpkg", "p",
                "-classes", "zzz.p");
        List<String> lines = Arrays.asList(p.out.split("\n"));
        assertEquals("p.Hello: SDB/J-MODEL/p/Hello", lines.get(0));
        assertEquals("p:", lines.get(1));
        assertEquals(List.of("p.Greeter", "p.Hello", "p.Loud"),
                lines.subList(2, 5).stream().sorted().toList());
        assertEquals(List.of("p:", "zzz.p:"), lines.subList(5, lines.size()));
        assertTrue(p.err.contains("Error: No such SDB p.Nope"), p.err);
    }

    @Test
    void crejaPrintsOrWritesTheSearchPath(@TempDir Path home) throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            assertEquals("SDB/J-MODEL\n", JavaProcess.run(null, "", "Quarovan.Freja.Creja").out);
            JavaProcess.run(null, "", "Quarovan.Freja.Creja", "a", "b");
            assertEquals("a b \n", Files.readString(home.resolve(".crejapath")));
            assertEquals("a\nb\n", JavaProcess.run(null, "", "Quarovan.Freja.Creja").out);
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    void smallChecksPrintTheirResults() throws Exception {
        assertEquals("SapidSDBVersion: 41.\n",
                JavaProcess.run(null, "", "Quarovan.Freja.Version").out);
        assertEquals("First: 0\nEmpty: 0\nSync: 17\nLast: 20\n",
                JavaProcess.run(null, "", "Quarovan.Freja.FrjStatement").out);
        assertEquals("hello -> hEYo\n", JavaProcess.run(null, "",
                "Quarovan.Freja.ModifiableStringBuffer", "hello", "1", "3", "EY").out);
        assertEquals("int is equals to int.\nvoid\nint is equals to int.\nint is equals to int.\n",
                JavaProcess.run(null, "", "Quarovan.Freja.FrjType", "p/Hello").out);
    }
}
