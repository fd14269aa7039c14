/*
 * Lists the relations of one object for Syab2. setRelations records the object, puts the relation
 * whose other end is its parent in the first row, then adds the rest in table order. relations
 * mirrors the rows by index, and the stored object lets getRelatedObject find the far end of the
 * chosen row.
 */
package Quarovan.Tools;

import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjRelation;

import java.awt.List;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The list of the relations of Syab2's specified object: the relation to its parent first as
 * "[[name]]ID", the others as "[name]ID".
 */
class RelationsListBox extends List {

    private Vector relations = new Vector();
    private FrjObject object;

    RelationsListBox(Syab2 syab, int rows) {
        super(rows, false);
    }

    void setRelations(FrjObject obj) {
        deleteAllRelations();
        object = obj;
        FrjObject parent = obj.getParentObject();
        FrjRelation parentRelation = null;
        for (Enumeration e = obj.getRelations(); e.hasMoreElements(); ) {
            FrjRelation r = (FrjRelation)e.nextElement();
            // This is an identity test against getParentObject; only the first match is marked,
            // and with no parent nothing is marked.
            if (parent != null && r.getRelatedObject(obj) == parent) {
                parentRelation = r;
                addRelation(r, "[[", "]]");
                break;
            }
        }
        for (Enumeration e = obj.getRelations(); e.hasMoreElements(); ) {
            FrjRelation r = (FrjRelation)e.nextElement();
            // The marked relation is skipped by identity so it is not listed twice; when
            // parentRelation is null, every relation is listed.
            if (r != parentRelation) {
                addRelation(r, "[", "]");
            }
        }
    }

    private void addRelation(FrjRelation r, String open, String close) {
        relations.addElement(r);
        add(open + r.getRelationName() + close + Syab2.changeID(r.getID()));
    }

    /**
     * The other end of the selected relation, or null.
     */
    FrjObject getRelatedObject() {
        int index = getSelectedIndex();
        if (index < 0) {
            return null;
        }
        return ((FrjRelation)relations.elementAt(index)).getRelatedObject(object);
    }

    void deleteAllRelations() {
        relations.removeAllElements();
        object = null;
        removeAll();
    }
}
