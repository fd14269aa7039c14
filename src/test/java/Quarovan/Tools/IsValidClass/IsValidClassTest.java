/*
 * Runs IsValidClass in a child JVM and checks that the status it prints and its exit code agree.
 */
package Quarovan.Tools.IsValidClass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Quarovan.JavaProcess;
import org.junit.jupiter.api.Test;

class IsValidClassTest {

    private static void check(int status, String... args) throws Exception {
        JavaProcess p = JavaProcess.run(null, "", "Quarovan.Tools.IsValidClass.IsValidClass", args);
        assertEquals(Integer.toString(status), p.out.trim());
        // An exit code keeps only the low 8 bits of the status, so -1 is expected as -1 & 0xff =
        // 255.
        assertEquals(status & 0xff, p.exitCode);
    }

    @Test
    void printsAndExitsWithWhetherTheClassLoads() throws Exception {
        check(1, "java.lang.String");
        check(0, "no.such.Klass");
        // With no argument the expected status is -1.
        check(-1);
    }
}
