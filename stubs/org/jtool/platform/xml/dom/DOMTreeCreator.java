/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: the member that the
 * genxrefxml viewers call.
 */
package org.jtool.platform.xml.dom;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DOMTreeCreator {

    /**
     * Parses XML text into a DOM document; text that is not XML is an IllegalArgumentException.
     */
    public static Document create(String xmlText) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xmlText)));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
