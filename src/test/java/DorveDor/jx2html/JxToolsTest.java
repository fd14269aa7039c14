/*
 * Runs the JX-reading programs in child JVMs on jx/Counter.java.xml and checks parts of their
 * output: Jx2Html's numbered, coloured and linked page, and MkOutline's outline XML with its tree
 * page. It also checks Xref's table built from outline files under a folder, MkSourceView's page
 * with its line column, and AddGlobalLink's linking of identifiers through a project table. Two
 * runs force a US-ASCII platform charset, so finding the non-ASCII comment shows that output keeps
 * the input's encoding. Stylesheet and script links are relative, and their depth follows where
 * the page lies.
 */
package DorveDor.jx2html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JX readers on jx/Counter.java.xml, a tokenized JX of package a.b's Counter.
 */
class JxToolsTest {

    /**
     * Passed with -x to the programs that take a stylesheet folder, relative to the child
     * process's working folder.
     */
    private static final String XSLT = "../../../xslt";
    // A JVM option before the main class: the platform charset is not the input's UTF-8.
    private static final String ASCII = "-Dfile.encoding=US-ASCII";
    /**
     * US-ASCII cannot encode these characters, so finding them in the US-ASCII runs shows the
     * writer did not use the platform charset.
     */
    private static final String COMMENT = "<span class=\"comment\">/** 数を数える。 */</span>";

    @Test
    void jx2HtmlWritesNumberedColouredLinkedSource(@TempDir Path dir) throws Exception {
        Path page = dir.resolve("Counter.java.html");
        JavaProcess.run(null, "", "DorveDor.jx2html.Jx2Html", "-a", "-o",
                "jx/Counter.java.xml", page.toString());
        String html = Files.readString(page);
        // The page of package a.b's Counter links two levels up for its stylesheet and script.
        assertTrue(html.contains("<link rel=\"stylesheet\" href=\"../../Jx2Html.css\""), html);
        assertTrue(html.contains("<script src=\"../../js/ref.js\""), html);
        assertTrue(html.contains("<a id=\"l7\"></a><span class=\"linenum\">   7: </span>    "
                + "<a id=\"s13\"></a><span class=\"keyword\">int</span> "
                + "<a href=\"javascript:ref('s13')\" class=\"field\">count</a>"
                + "<span class=\"op\">;</span>\n"), html);
        assertTrue(html.contains("<span class=\"linenum\">  20: </span><span class=\"op\">}</span>\n"));

        // On standard output too, the page is written in the input's encoding.
        String out = JavaProcess.run(null, "", ASCII, "DorveDor.jx2html.Jx2Html",
                "jx/Counter.java.xml").out;
        assertTrue(out.contains(COMMENT), out);
    }

    @Test
    void mkOutlineWritesTheOutlineAndItsTreePage(@TempDir Path dir) throws Exception {
        Path mid = dir.resolve("Counter.java.ol.xml");
        String page = JavaProcess.run(null, "", "DorveDor.jx2html.MkOutline", "-x", XSLT,
                "-m", mid.toString(), "jx/Counter.java.xml").out;
        // The outline is compared whole: each declaration keeps its JX id so pages can link to it,
        // and the file ends with two newlines.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<File name=\"Counter\">\n"
                + "<Package name=\"a.b\"/><Class name=\"Counter\" id=\"s11\">"
                + "<Field name=\"count\" id=\"s13\"/><Method name=\"add\" id=\"s15\"/></Class></File>\n\n",
                Files.readString(mid));
        assertTrue(page.contains("<link href=\"../../Jx2Html.css\""), page);
        // The tree page links each entry to the source page's anchor named by its id, e.g. count
        // to Counter.java.html#s13.
        assertTrue(page.contains("Counter.java :<!--Package:a.b--><ul><li>Class "
                + "<a href=\"Counter.java.html#s11\">Counter</a><ul><li>Field "
                + "<a href=\"Counter.java.html#s13\">count</a></li>"), page);
    }

    @Test
    void xrefListsTheDeclarationsOfEveryOutlineUnderTheFolder(@TempDir Path dir) throws Exception {
        // The outline is placed under a/b, the package's path, so Xref's links come out as
        // ../a/b/Counter.java.html.
        Files.createDirectories(dir.resolve("a/b"));
        JavaProcess.run(null, "", "DorveDor.jx2html.MkOutline", "-x", XSLT,
                "-m", dir.resolve("a/b/Counter.java.ol.xml").toString(), "jx/Counter.java.xml");
        String page = JavaProcess.run(null, "", "DorveDor.jx2html.Xref", "-x", XSLT,
                dir.toString()).out;
        assertTrue(page.contains("<link href=\"../Jx2Html.css\""), page);
        // Each row holds name, kind and class, and add's row comes before count's.
        assertTrue(page.contains("<body><table><tr><td><a href=\"../a/b/Counter.java.html#s15\">add</a>"
                + "</td><td>Method</td><td>Counter</td></tr><tr><td>"
                + "<a href=\"../a/b/Counter.java.html#s13\">count</a></td>"), page);
    }

    @Test
    void mkSourceViewWritesTheSourceWithALineColumn(@TempDir Path dir) throws Exception {
        String page = JavaProcess.run(null, "", ASCII, "DorveDor.jx2html.MkSourceView", "-x", XSLT,
                "jx/Counter.java.xml").out;
        // The <!--20--> comment and the absence of line21 tie the line column to the source's 20
        // lines.
        assertTrue(page.contains("  <body>\n<!--20--><pre><span class=\"keyword\">package</span> a"
                + "<span class=\"op\">.</span>b"), page);
        assertTrue(page.contains("<a id=\"line20\" class=\"line\">20:</a><br />\n    </div>"), page);
        assertFalse(page.contains("line21"));
        // The page is in the input's encoding, on standard output and in a file.
        assertTrue(page.contains(COMMENT), page);
        Path file = dir.resolve("Counter.java.html");
        JavaProcess.run(null, "", ASCII, "DorveDor.jx2html.MkSourceView", "-x", XSLT,
                "jx/Counter.java.xml", file.toString());
        // The file must hold the same text as standard output, including the non-ASCII comment.
        assertEquals(page, Files.readString(file));
    }

    @Test
    void addGlobalLinkLinksTheIdentsThatThePstFindsInTheProject(@TempDir Path dir)
            throws Exception {
        Path out = dir.resolve("out.xml");
        JavaProcess.run(null, "", "DorveDor.jx2html.AddGlobalLink", "-i", "jx/Counter.java.xml",
                "-p", "jx/Counter.pst.xml", "-o", out.toString());
        String jx = Files.readString(out);
        // Base's ident gains the defid and page file of its declaration, found through the pst
        // table.
        assertTrue(jx.contains("<Type id=\"s12\" sort=\"Object\">"
                + "<ident defid=\"c7\" file=\"a/b/Base.java.html\">Base</ident></Type>"), jx);
        // Exception's target is not in the project.
        assertTrue(jx.contains("<Type id=\"s35\" sort=\"Object\"><ident>Exception</ident>"), jx);
    }
}
