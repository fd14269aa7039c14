/*
 * Parses an XML file into a DOM document and wraps it in an SpdDocument, the starting point for
 * SpdElement navigation. Parse and configuration failures are printed to standard output instead
 * of thrown, so the caller gets an SpdDocument whose DOM may be null, and then getFileElement
 * returns null.
 */
package DorveDor.xsdml;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Repository {
    Vector m_v_xsdml;

    /**
     * i_isvalid turns DTD validation on or off; i_fname goes to DocumentBuilder.parse(String),
     * which reads it as a URI.
     */
    public SpdDocument loadXSDML(String i_fname, boolean i_isvalid) {
        Document domdoc = null;
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = null;

        try {
            dbf = DocumentBuilderFactory.newInstance();
            // Validation and entity settings must be applied before the builder is created.
            dbf.setValidating(i_isvalid);
            // setFeature throws ParserConfigurationException if the factory does not support a
            // feature; that exception is caught below like a parse failure.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            db = dbf.newDocumentBuilder();
            domdoc = db.parse(i_fname);
        } catch (IOException ex) {
            System.out.println("IOException:" + ex.getMessage());
        } catch (SAXException ex) {
            System.out.println("SAXException:" + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            System.out.println("IllegalArgumentException:" + ex.getMessage());
        } catch (ParserConfigurationException ex) {
            System.out.println("ParserConfigurationException:" + ex.getMessage());
        }

        // Also reached after any caught exception, when domdoc is still null.
        return new SpdDocument(domdoc);
    }
}
