/*
 * Runs xbd3 on A.java and its element table and compares the whole XML. Tags are inserted at the
 * source's byte offsets, text between them goes into T elements, and ties of span and weight are
 * settled by table order, here Type wrapping its QName. A second run uses a table with an added ##
 * line, a blank line and a three-field row. It checks that the output is unchanged and that the
 * bad rows are reported on standard error by line number.
 */
package DorveDor.xbd3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Quarovan.JavaProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Xbd3Test {

    @Test
    void putsTheTagsIntoTheSourceByByteOffsetAndTiesInTableOrder(@TempDir Path dir)
            throws Exception {
        // The comment holds non-ASCII bytes; the Type and its QName have the same span and weight.
        String out = JavaProcess.run(null, "", "DorveDor.xbd3.xbd3",
                "xbd3/A.java", "xbd3/A.java.etb").out;
        String expected = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE File SYSTEM \"../../../../jx.dtd\">\n"
                + "<File id=\"s1\"><Package id=\"d0\"><T>package </T><QName id=\"s2\"><ident>p</ident>"
                + "</QName><T>;</T></Package><T>\n\n</T><comment id=\"s3\">/* \u00e9t\u00e9 */</comment><T>\n"
                + "</T><Class id=\"s4\" access=\"Public\"><T>public class </T><ident defid=\"s4\">A</ident>"
                + "<T> </T><Members><T>{\n    </T><Field id=\"s5\" typefirst=\"s6\">"
                + "<Type id=\"s6\" sort=\"Object\" qname=\"s7\"><QName id=\"s7\"><ident>Foo</ident></QName>"
                + "</Type><T> </T><ident defid=\"s5\">f</ident></Field><T>;\n}</T></Members></Class><T>\n"
                + "</T></File>";
        assertEquals(expected, out);

        // A "##" comment line is skipped; a blank line and one of three fields are reported and
        // skipped.
        Path table = dir.resolve("A.java.etb");
        Files.writeString(table, "## more\n" + Files.readString(Path.of("xbd3/A.java.etb"))
                + "\n12\t3\t0\n");
        JavaProcess p = JavaProcess.run(null, "", "DorveDor.xbd3.xbd3", "xbd3/A.java",
                table.toString());
        assertEquals(expected, p.out);
        // Each bad line is echoed as its parsed fields, missing ones as 0 or "", followed by its
        // line number.
        assertEquals("0,0,0,\"\",: Invalid format in l.18.\n"
                + "12,3,0,\"\",: Invalid format in l.19.\n", p.err);
    }
}
