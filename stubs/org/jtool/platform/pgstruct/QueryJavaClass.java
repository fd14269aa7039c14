/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: a view of a class or interface
 * element, with the members that the genxrefxml viewers call. Related classes nest their own
 * relations, so each getter returns direct children only.
 */
package org.jtool.platform.pgstruct;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class QueryJavaClass extends QueryJavaElement {

    public QueryJavaClass(Element e) {
        super(e);
    }

    public boolean isInterface() {
        return element.getNodeName().equals("interface");
    }

    public String getName() {
        return element.getAttribute("name");
    }

    public ArrayList<Element> getSuperClassNodes() {
        return children("superclass");
    }

    public ArrayList<Element> getSubClassNodes() {
        return children("subclass");
    }

    public ArrayList<Element> getSuperInterfaceNodes() {
        return children("superinterface");
    }

    public ArrayList<Element> getSubInterfaceNodes() {
        return children("subinterface");
    }

    public ArrayList<Element> getDescendantClassNodes() {
        return children("descendant");
    }

    public ArrayList<Element> getConstructorNodes() {
        return children("constructor");
    }

    public ArrayList<Element> getInnerClassNodes() {
        return children("inner");
    }

    public ArrayList<Element> getFieldNodes() {
        return children("field");
    }

    public ArrayList<Element> getMethodNodes() {
        return children("method");
    }
}
