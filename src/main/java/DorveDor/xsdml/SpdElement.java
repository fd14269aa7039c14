/*
 * Wraps a DOM Element so that navigation sees only elements: the child, sibling and parent methods
 * skip text and other nodes, and getPreceding and getFollowing step backward and forward in
 * document order. Every call builds new SpdElement wrappers, so two wrappers of one node are
 * different objects. getLine scans back with getPreceding to the nearest "nl" marker element and
 * reads its line attribute.
 */
package DorveDor.xsdml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpdElement {
    /**
     * Tag name of the marker element that carries a line number in its ATTLINE attribute; getLine
     * depends on both names.
     */
    static final String ELMNL = "nl";
    static final String ATTLINE = "line";

    public Element domelm = null;

    public SpdElement(Element i_domelm) {
        domelm = i_domelm;
    }

    public String getName() {
        return domelm.getTagName();
    }

    public String getID() {
        return domelm.getAttribute("id");
    }

    public String getSort() {
        return domelm.getAttribute("sort");
    }

    /**
     * Joins text-node values in document order and recurses into child elements; CDATA sections
     * and comments are skipped because their node types differ. Example: <a>x<b>y</b>z</a> yields
     * "xyz".
     */
    public String getText() {
        String rslt = "";
        NodeList nodelist = domelm.getChildNodes();
        Node n_node = null;
        for (int i_i = 0; i_i < nodelist.getLength(); ++i_i) {
            n_node = nodelist.item(i_i);
            if (n_node.getNodeType() == Node.ELEMENT_NODE) {
                rslt +=
                        ((new SpdElement((Element) n_node))
                                .getText());
            }

            if (n_node.getNodeType() == Node.TEXT_NODE) {
                rslt += (n_node.getNodeValue());
            }
        }
        return rslt;
    }

    public SpdElementList getChildren() {
        SpdElementList rslt_list = new SpdElementList();
        NodeList nodelist = domelm.getChildNodes();
        Node n_node = null;
        for (int i_i = 0; i_i < nodelist.getLength(); ++i_i) {
            n_node = nodelist.item(i_i);
            if (n_node.getNodeType() == Node.ELEMENT_NODE) {
                rslt_list.add(new SpdElement((Element) n_node));
            }
        }
        return rslt_list;
    }

    /**
     * Returns null for a negative index or one at or past the child count. The child list is
     * rebuilt on each call, so looping over all indices costs quadratic time.
     */
    public SpdElement getChild(int i_no) {
        if (i_no < 0)
            return null;
        SpdElementList t_children = getChildren();
        if (t_children.count() <= i_no)
            return null;
        return t_children.getElementAt(i_no);
    }

    /**
     * The root element gets null, because its parent is the Document node and not an Element.
     */
    public SpdElement getParent() {
        Node parentNode = domelm.getParentNode();
        if (parentNode == null) {
            return null;
        } else if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
            return new SpdElement((Element) parentNode);
        } else {
            return null;
        }
    }

    public SpdElement getNextSibling() {
        Node t_node = domelm.getNextSibling();
        while (t_node != null) {
            if (t_node.getNodeType() == Node.ELEMENT_NODE) {
                return new SpdElement((Element) t_node);
            }
            t_node = t_node.getNextSibling();
        }
        return null;
    }

    public SpdElement getPreviousSibling() {
        Node t_node = domelm.getPreviousSibling();
        while (t_node != null) {
            if (t_node.getNodeType() == Node.ELEMENT_NODE) {
                return new SpdElement((Element) t_node);
            }
            t_node = t_node.getPreviousSibling();
        }
        return null;
    }

    /**
     * Pre-order, without this element: each element is added before its own descendants. Example:
     * from a in <a><b><c/></b><d/></a> the list is b, c, d.
     */
    public SpdElementList getDecendant() {
        return getDecendantR(new SpdElementList());
    }

    private SpdElementList getDecendantR(SpdElementList i_list) {
        NodeList nodelist = domelm.getChildNodes();
        Node n_node = null;
        for (int i_i = 0; i_i < nodelist.getLength(); ++i_i) {
            n_node = nodelist.item(i_i);
            if (n_node.getNodeType() == Node.ELEMENT_NODE) {
                SpdElement t_elm = new SpdElement((Element) n_node);
                i_list.add(t_elm);
                t_elm.getDecendantR(i_list);
            }
        }
        return i_list;
    }

    /**
     * Previous element in document order. With a previous sibling, it follows last children down
     * to that sibling's deepest last descendant; without one, it returns the parent. Example: for
     * d in <a><b><c/></b><d/></a> it returns c.
     */
    public SpdElement getPreceding() {

        SpdElement t_elm = getPreviousSibling();
        if (t_elm == null)
            return getParent();
        for (; ; ) {
            SpdElement t_dec = t_elm.getChildren().last();
            if (t_dec == null)
                return t_elm;
            t_elm = t_dec;
        }

    }

    /**
     * Next element in document order: the first child if there is one, else the next sibling of
     * this element or of the nearest ancestor that has one. It returns null after the last
     * element.
     */
    public SpdElement getFollowing() {
        SpdElement t_elm = getChildren().first();
        if (t_elm == null) {
            SpdElement t_thiselm = this;
            for (; ; ) {
                SpdElement t_parelm = t_thiselm.getNextSibling();
                if (t_parelm != null) {
                    return t_parelm;
                } else {
                    t_thiselm = t_thiselm.getParent();
                    if (t_thiselm == null) break;
                }
            }
            return null;
        } else {
            return t_elm;
        }
    }

    /**
     * An nl element returns its own line attribute. Any other element returns the nearest
     * preceding nl's line plus one, or 1 if there is none. Example: after <nl line="4"/> the
     * result is 5. A missing attribute is read as "", and Integer.valueOf then throws
     * NumberFormatException.
     */
    public int getLine() {
        if (getName().equals(ELMNL)) {
            return Integer.valueOf(domelm.getAttribute(ATTLINE)).intValue();
        }

        SpdElement t_elm = this;
        for (; ; ) {
            t_elm = t_elm.getPreceding();
            if (t_elm == null) return 1;
            if (t_elm.getName().equals(ELMNL)) {
                return (Integer.valueOf(
                        t_elm.domelm.getAttribute(ATTLINE))
                        .intValue() + 1);
            }
        }

    }

}
