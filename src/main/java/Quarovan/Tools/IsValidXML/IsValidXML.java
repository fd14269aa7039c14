/*
 * Parses the file named by the first argument with a validating SAX parser, passing parse problems
 * to TestHandler, and then prints the elapsed time.
 */
package Quarovan.Tools.IsValidXML;

import Quarovan.util.Stopwatch;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class IsValidXML {

    public static void main(String[] args) throws Exception {
        Stopwatch sw = new Stopwatch().start();
        InputSource src = new InputSource(new FileInputStream(args[0]));
        // The system ID lets relative DTD or entity paths resolve against the file's own
        // directory.
        src.setSystemId(new File(args[0]).toURI().toString());
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        SAXParser parser = factory.newSAXParser();
        parser.parse(src, new TestHandler());
        sw.printTimeProf("IsValidXML");
    }
}
