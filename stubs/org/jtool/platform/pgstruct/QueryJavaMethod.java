/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: a view of a method or
 * constructor element, with the members that the genxrefxml viewers call; getFQN gives the return
 * type. Overriding, implementing and overloading are the methods of subtypes that do so to this
 * one; overridden, implemented and overloaded, those of this type and its supertypes.
 */
package org.jtool.platform.pgstruct;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class QueryJavaMethod extends QueryJavaElement {

    public QueryJavaMethod(Element e) {
        super(e);
    }

    public String getSignature() {
        return element.getAttribute("signature");
    }

    public ArrayList<Element> getThrowsNodes() {
        return children("throws");
    }

    public ArrayList<Element> getOverridingNodes() {
        return children("overriding");
    }

    public ArrayList<Element> getOverloadingNodes() {
        return children("overloading");
    }

    public ArrayList<Element> getImplementingNodes() {
        return children("implementing");
    }

    public ArrayList<Element> getOverriddenNodes() {
        return children("overridden");
    }

    public ArrayList<Element> getOverloadedNodes() {
        return children("overloaded");
    }

    public ArrayList<Element> getImplementedNodes() {
        return children("implemented");
    }
}
