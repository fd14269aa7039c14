/*
 * Runs the system javadoc tool in this JVM with the HostDoclet from the class path on package p
 * from src, writing into a temporary directory. It then checks that each source page links
 * declarations to the doc page, that each doc page links back to the source lines, and that the
 * stylesheet is written.
 */
package Quarovan.Tools.jspie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JspieTest {

    @Test
    void writesTheDocPagesAndTheSourcePagesLinkedBothWays(@TempDir Path out) throws Exception {
        // Null streams make the tool use the standard streams, and status 0 means it ran without
        // errors.
        int status = ToolProvider.getSystemDocumentationTool().run(null, null, null,
                "-doclet", "com.sun.javadoc.HostDoclet",
                "-docletpath", System.getProperty("java.class.path"),
                "-d", out.toString(), "-sourcepath", "src", "-package", "p");
        assertEquals(0, status);
        String source = Files.readString(out.resolve("p/Hello.java.html"));
        String doc = Files.readString(out.resolve("p/Hello.html"));
        // Each declaration links to its doc page, a constructor to <init>.
        assertTrue(source.contains("<SPAN CLASS = \"linenumColor\"> 12 :\t</SPAN>    "
                + "<SPAN CLASS = \"typeColor\">void</SPAN> <A NAME=\"run(int)\"></A>"
                + "<A HREF=\"./../p/Hello.html#run(int)\"><SPAN CLASS = \"methodColor\">run</SPAN></A>"),
                source);
        // The constructor's link target is <init> URL-encoded as %3Cinit%3E, while the doc page
        // writes the same id HTML-escaped as &lt;init&gt;.
        assertTrue(source.contains("<A NAME=\"Hello()\"></A><A HREF=\"./../p/Hello.html#%3Cinit%3E()\">"),
                source);
        assertTrue(doc.contains("<section class=\"detail\" id=\"&lt;init&gt;()\">"), doc);
        // Each doc page links to the source lines, within the member's own section.
        String run = doc.substring(doc.indexOf("<section class=\"detail\" id=\"run(int)\">"));
        assertTrue(run.substring(0, run.indexOf("</section>")).contains(
                "<p><A HREF = \"./../p/Hello.java.html#run(int)\">Hello.java(line : 12)</A></p>"), run);
        assertTrue(doc.contains("</h1>\n<p><A HREF = \"./../p/Hello.java.html#p.Hello\">"
                + "Hello.java(line : 6)</A></p>"), doc);
        // An interface's field is linked as a class's is.
        String greeter = Files.readString(out.resolve("p/Greeter.java.html"));
        assertTrue(greeter.contains("<A NAME=\"N\"></A><A HREF=\"./../p/Greeter.html#N\">"
                + "<SPAN CLASS = \"memberVariableColor\">N</SPAN></A>"), greeter);
        // The stylesheet must define linenumColor, the class used on the source pages' line-number
        // spans.
        assertTrue(Files.readString(out.resolve("jspie.css")).contains(".linenumColor"));
    }
}
