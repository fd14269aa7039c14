/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: a view of the project XML
 * that GenProjectXML writes, with the members that GenSummaryHTML calls.
 */
package org.jtool.platform.pgstruct;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryProject extends QueryJavaElement {

    public QueryProject(Element root) {
        super(root);
    }

    public ArrayList<String> getPackageNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Element e : children("package")) {
            names.add(e.getAttribute("name"));
        }
        return names;
    }

    public ArrayList<Element> getClassNodes() {
        return all("class");
    }

    public ArrayList<Element> getInterfaceNodes() {
        return all("interface");
    }

    public ArrayList<Element> getFieldNodes() {
        return all("field");
    }

    public ArrayList<Element> getMethodNodes() {
        return all("method");
    }

    private ArrayList<Element> all(String tag) {
        ArrayList<Element> list = new ArrayList<>();
        NodeList nodes = element.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element)nodes.item(i));
        }
        return list;
    }
}
