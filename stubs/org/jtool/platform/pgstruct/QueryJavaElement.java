/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: a view of one element of the
 * XML that GenFileXML and GenProjectXML write, with the members that the genxrefxml viewers call.
 */
package org.jtool.platform.pgstruct;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QueryJavaElement {

    protected final Element element;

    public QueryJavaElement(Element e) {
        element = e;
    }

    public String getId() {
        return element.getAttribute("id");
    }

    /** The place as FILE#LINE. */
    public String getAnchorText() {
        return getFileName() + "#" + getLine();
    }

    public String getFileName() {
        return element.getAttribute("file");
    }

    public String getLine() {
        return element.getAttribute("line");
    }

    public String getText() {
        return element.getTextContent();
    }

    /** For a class its qualified name, for a field its type, for a method its return type. */
    public String getFQN() {
        return element.getAttribute("fqn");
    }

    public String getModifier() {
        return element.getAttribute("modifier");
    }

    public ArrayList<Element> getReferringNodes() {
        return children("referrer");
    }

    /** The direct child elements of the tag. */
    protected ArrayList<Element> children(String tag) {
        ArrayList<Element> list = new ArrayList<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                list.add((Element)n);
            }
        }
        return list;
    }
}
