/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: a view of a field element;
 * getFQN gives its type.
 */
package org.jtool.platform.pgstruct;

import org.w3c.dom.Element;

public class QueryJavaField extends QueryJavaElement {

    public QueryJavaField(Element e) {
        super(e);
    }

    public String getName() {
        return element.getAttribute("name");
    }
}
