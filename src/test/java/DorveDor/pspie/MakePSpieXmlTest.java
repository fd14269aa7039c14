/*
 * Converts the JX of Counter and of Helper to pSPIE XML and checks its structure. Comments and
 * bodies carry their starting line, a linenum element follows each newline, and a method is split
 * into Head and Body. The Counter run uses a US-ASCII platform charset to show the non-ASCII
 * comment survives. The Helper output must parse as XML, and its bodyless interface method ends
 * with a closed Head.
 */
package DorveDor.pspie;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MakePSpieXmlTest {

    @Test
    void writesHeadsBodiesAndLineNumbers(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("Counter.pspie.xml");
        // A JVM option before the main class: the platform charset is not UTF-8.
        JavaProcess.run(null, "", "-Dfile.encoding=US-ASCII", "DorveDor.pspie.MakePSpieXml",
                "jx/Counter.java.xml", out.toString());
        String xml = Files.readString(out);
        assertTrue(xml.contains("<comment line=\"5\">/** 数を数える。 */</comment>"), xml);
        assertTrue(xml.startsWith("<?xml version='1.0'?><!DOCTYPE File SYSTEM \"pSPIE.dtd\"><File>"
                + "<Body line=\"1\"><kw>package</kw><source> a.b;</source>\n<linenum line=\"2\"/>"), xml);
        assertTrue(xml.contains("<Method line=\"9\"><Head><kw>public</kw><source> </source>"
                + "<kw>int</kw><source> add</source><Param><kw>int</kw><source> n</source></Param>"
                + "<source> </source></Head><Body line=\"9\"><source>{</source>\n"
                + "<linenum line=\"10\"/><kw>synchronized</kw>"), xml);
        // The class's closing brace, after the method, is on line 20.
        assertTrue(xml.endsWith("</Body></Method><Body line=\"20\"><source>}</source></Body>"
                + "</Class></File>"), xml);

        // An interface method has no body: its Head is closed before the Method ends.
        Path helper = dir.resolve("Helper.pspie.xml");
        JavaProcess.run(null, "", "DorveDor.pspie.MakePSpieXml", "jx/Helper.java.xml",
                helper.toString());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With this Xerces feature off, the parse needs no pSPIE.dtd and checks only that the file
        // is well-formed.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.newDocumentBuilder().parse(helper.toFile());
        assertTrue(Files.readString(helper).contains("<Method line=\"4\"><Head><kw>int</kw>"
                + "<source> help</source><Param><kw>int</kw><source> k</source></Param>"
                + "<source>;</source></Head></Method>"), Files.readString(helper));
    }
}
