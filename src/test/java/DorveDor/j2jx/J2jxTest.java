/*
 * Runs j2jx on three sample classes to write element tables and feeds each table with its source
 * to xbd3, checking that the output parses as XML whose text is the source exactly. It then checks
 * that Hello's table holds the given tab-separated rows, and that j2jx exits with code 1 and an
 * error naming the path when the output is a folder.
 */
package DorveDor.j2jx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class J2jxTest {

    @Test
    void writesTheElementTableThatXbd3TurnsIntoXml(@TempDir Path dir) throws Exception {
        // Each class goes through both tools in turn, and its table is written to the temporary
        // folder under the class name.
        for (String cls : new String[] {"Hello", "Greeter", "Loud"}) {
            Path table = dir.resolve(cls + ".etb");
            JavaProcess.run(null, "", "DorveDor.j2jx.j2jx", "p/" + cls, table.toString());
            String xml = JavaProcess.run(null, "", "DorveDor.xbd3.xbd3",
                    "src/p/" + cls + ".java", table.toString()).out;
            // Well-formed, and every byte of the source is inside the File element.
            String text = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getTextContent();
            // getTextContent joins every text node, so equality shows the tags neither added nor
            // dropped any source text.
            assertEquals(Files.readString(Path.of("src/p/" + cls + ".java")), text);
        }
        String hello = Files.readString(dir.resolve("Hello.etb"));
        // Rows are matched whole, newline included, so a row cannot match as the prefix of a
        // longer one; the first two numbers agree with the offset and length that the STB dump
        // gives for the same objects.
        for (String line : new String[] {
            "63\t140\t10\tClass id=\"s5091885057\" access=\"Public\"\n",
            "100\t22\t10\tCtor id=\"s5104467969\" access=\"Public\"\n",
            "128\t73\t10\tMethod id=\"s5104467970\" typefirst=\"s5108662274\"\n",
            "133\t3\t0\tident defid=\"s5104467970\"\n",
            "88\t5\t10\tField id=\"s5100273665\" typefirst=\"s5108662273\"\n",
            "92\t1\t0\tident defid=\"s5100273665\"\n",
            "173\t7\t8\tStmt id=\"s5121245188\" sort=\"EXPR\"\n",
            "173\t6\t4\tExpr id=\"s5125439490\" sort=\"MethodCall\"\n"}) {
            assertTrue(hello.contains(line), line + " in\n" + hello);
        }

        // An output path that cannot be written is an error.
        JavaProcess p = JavaProcess.run(null, "", "DorveDor.j2jx.j2jx", "p/Hello", dir.toString());
        // dir is an existing folder, so writing the table to that path fails.
        assertEquals(1, p.exitCode);
        assertTrue(p.err.startsWith("Error: " + dir), p.err);
    }
}
