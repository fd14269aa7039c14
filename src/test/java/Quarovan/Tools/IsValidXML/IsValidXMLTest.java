/*
 * Writes a DTD and a document that breaks it into a temporary directory, then runs IsValidXML
 * there in a child JVM. It checks that each error is reported on stderr with its line and column,
 * followed by a timing line.
 */
package Quarovan.Tools.IsValidXML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IsValidXMLTest {

    @Test
    void reportsEachValidityErrorWithItsPlaceAndGoesOn(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("doc.dtd"),
                "<!ELEMENT doc (item*)>\n<!ELEMENT item (#PCDATA)>\n");
        Files.writeString(dir.resolve("doc.xml"), "<?xml version=\"1.0\"?>\n"
                + "<!DOCTYPE doc SYSTEM \"doc.dtd\">\n<doc>\n<item>x</item>\n<bad/>\n</doc>\n");
        JavaProcess p = JavaProcess.run(dir.toFile(), "",
                "Quarovan.Tools.IsValidXML.IsValidXML", "doc.xml");
        // Validity errors do not change the exit code; checking still runs to the end and exits 0.
        assertEquals(0, p.exitCode);
        String[] lines = p.err.split("\n");
        assertEquals(3, lines.length, p.err);
        assertTrue(lines[0].startsWith("Error: l.5, c.7: "), lines[0]);
        assertTrue(lines[1].startsWith("Error: l.6, c.7: "), lines[1]);
        // The last stderr line gives the elapsed time, so it is matched by pattern and not by
        // text.
        assertTrue(lines[2].matches("IsValidXML: \\d+ ms"), lines[2]);
    }
}
