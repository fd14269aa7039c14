/*
 * Ordered list of SpdElement wrappers backed by a Vector; child and descendant queries return it.
 */
package DorveDor.xsdml;

import java.util.Vector;

public class SpdElementList {
    protected Vector m_elementvec = null;

    public SpdElementList() {
        m_elementvec = new Vector(10);
    }

    public void add(SpdElement i_elm) {
        m_elementvec.addElement(i_elm);
    }

    /**
     * Removes only the first equal entry. SpdElement does not override equals, so the match is by
     * identity and a newly built wrapper of the same node is not found.
     */
    public void remove(SpdElement i_elm) {
        m_elementvec.removeElement(i_elm);
    }

    public int count() {
        return m_elementvec.size();
    }

    public boolean isEmpty() {
        return (0 == count());
    }

    public void invokeForEach(SpdElementHandler i_hdl) {
        for (int i_i = 0; i_i < m_elementvec.size(); ++i_i) {
            i_hdl.action(((SpdElement) m_elementvec.get(i_i)));
        }
    }

    /**
     * first, last and getElementAt return null on an empty list or an out-of-range index instead
     * of throwing.
     */
    public SpdElement first() {
        if (isEmpty()) return null;
        return (SpdElement) m_elementvec.firstElement();
    }

    public SpdElement last() {
        if (isEmpty()) return null;
        return (SpdElement) m_elementvec.lastElement();
    }

    public SpdElement getElementAt(int i_no) {
        if (i_no >= 0 && i_no < count())
            return (SpdElement) m_elementvec.get(i_no);
        else
            return null;
    }
}
