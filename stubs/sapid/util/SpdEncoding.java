/*
 * Stand-in for sapid.util.SpdEncoding, outside code that cannot be had: only the member that the
 * jx2html tools call, handing the work on to commons-io's XmlStreamReader.
 */
package sapid.util;

import java.io.File;

import org.apache.commons.io.input.XmlStreamReader;

public class SpdEncoding {

    /**
     * The charset that the XML file is written in, from its BOM or XML declaration; UTF-8 when
     * neither says.
     */
    public static String getEncoding(String path) throws Exception {
        try (XmlStreamReader reader = new XmlStreamReader(new File(path))) {
            return reader.getEncoding();
        }
    }
}
