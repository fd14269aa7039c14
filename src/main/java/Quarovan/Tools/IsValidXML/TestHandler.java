package Quarovan.Tools.IsValidXML;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * No use to notify the result to caller.
 * This class outputs error messages if the XML file is invalid.
 */
class TestHandler extends DefaultHandler {

    /**
     * Prints without rethrowing, so the parser keeps going and every validity error is reported as
     * l.<line>, c.<column>.
     */
    public void error(SAXParseException exp) throws SAXException {
        System.err.print("Error: ");
        System.err.print("l." + Integer.toString(exp.getLineNumber()) + ", ");
        System.err.print("c." + Integer.toString(exp.getColumnNumber()) + ": ");
        System.err.println(exp.getMessage());
    }
}
