/*
 * List model of the relations of one selected object, kept in step with a parallel ArrayList so
 * that a list index maps back to its FrjRelation. setRelations puts the relation that leads to the
 * object's parent first, in double brackets, then every other relation in single brackets, each
 * followed by its full ID from DataModel. getRelatedObject turns a selected index into the object
 * at the other end of that relation.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjRelation;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultListModel;

public class RelationsListModel extends DefaultListModel {

    private ArrayList listRelations = new ArrayList();
    private FrjObject specifiedObject;

    public void setRelations(FrjObject targetObject) {
        specifiedObject = targetObject;
        removeAllRelations();
        FrjObject startObject = targetObject.getParentObject();
        FrjRelation parentRelation = null;

        Enumeration e = targetObject.getRelations();

        // First find the relation to the parent object, and display it at top of the list.
        while (e.hasMoreElements()) {
            FrjRelation r = (FrjRelation)e.nextElement();
            // Only the first relation that reaches the parent is promoted; if none does,
            // parentRelation stays null and every relation is listed in enumeration order.
            if (r.getRelatedObject(targetObject).equals(startObject)) {
                parentRelation = r;
                addParentRelation(parentRelation);
                break;
            }
        }
        // display relations without parent.
        e = targetObject.getRelations();
        while (e.hasMoreElements()) {
            FrjRelation r = (FrjRelation)e.nextElement();
            // The identity comparison skips exactly the promoted relation, which already sits at
            // index 0.
            if (r == parentRelation) {
                continue;
            }
            addRelation(r);
        }
    }

    protected void addParentRelation(FrjRelation relation) {
        if (relation != null) {
            listRelations.add(relation);
            addElement("[[" + relation.getRelationName() + "]]" + DataModel.convertToFullID(relation.getID()));
        }
    }

    protected void addRelation(FrjRelation relation) {
        if (relation != null) {
            listRelations.add(relation);
            addElement("[" + relation.getRelationName() + "]" + DataModel.convertToFullID(relation.getID()));
        }
    }

    public void removeAllRelations() {
        listRelations.clear();
        removeAllElements();
    }

    public FrjObject getRelatedObject(int index) {
        if (index < 0 || index >= listRelations.size()) {
            return null;
        }
        return ((FrjRelation)listRelations.get(index)).getRelatedObject(specifiedObject);
    }
}
