package DorveDor.pspie;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MakePSpieXmlTest {

    @Test
    void writesHeadsBodiesAndLineNumbers(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("Counter.pspie.xml");
        JavaProcess.run(null, "", "DorveDor.pspie.MakePSpieXml", "jx/Counter.java.xml",
                out.toString());
        String xml = Files.readString(out);
        assertTrue(xml.startsWith("<?xml version='1.0'?><!DOCTYPE File SYSTEM \"pSPIE.dtd\"><File>"
                + "<Body line=\"1\"><kw>package</kw><source> a.b;</source>\n<linenum line=\"2\"/>"), xml);
        assertTrue(xml.contains("<Method line=\"9\"><Head><kw>public</kw><source> </source>"
                + "<kw>int</kw><source> add</source><Param><kw>int</kw><source> n</source></Param>"
                + "<source> </source></Head><Body line=\"9\"><source>{</source>\n"
                + "<linenum line=\"10\"/><kw>synchronized</kw>"), xml);
        // The class's closing brace, after the method, is on line 20.
        assertTrue(xml.endsWith("</Body></Method><Body line=\"20\"><source>}</source></Body>"
                + "</Class></File>"), xml);
    }
}
