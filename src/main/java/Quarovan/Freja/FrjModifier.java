/*
 * Represents a modifier node tied to any number of modified objects. setRelatedObjects builds a
 * fresh vector, and the inherited relation walk then appends each non-comment partner to it
 * through setRelatedObject. The first of these partners serves as the parent.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjModifier extends FrjObject {
    public static final String CLASS_NAME = "Modifier";
    protected Vector modifiereds = null;
    public FrjModifier(FrejaEntry entry, DBClassObject obj) {
	super(entry, obj);
    }
    public FrjModifier(FrejaEntry entry) {
	super(entry);
    }
    public FrjModifier() {
	super();
    }
    public static String getClassNameStatically() {
	return CLASS_NAME;
    }
    protected void create(FrejaEntry entry, DBClassObject obj) {
	new FrjModifier(entry, obj);
    }
    public String getClassName() {
	return CLASS_NAME;
    }
    public void setRelatedObjects() {
	// The vector must exist before the superclass walk, because that walk calls setRelatedObject,
	// which appends to it.
	modifiereds = new Vector();
	super.setRelatedObjects();
    }
    public void removeRelatedObjects() {
	super.removeRelatedObjects();
	modifiereds = null;
    }
    protected void setRelatedObject(FrjObject related, FrjRelation rel)
	throws NoSuchRelatedObjectException
    {
	if (rel.getRelationName().equals(FrjRelations.SYMBOL_COMMENT)) {
	    setRelatedComment(related);
	} else {
	    // Any relation name other than the comment one is accepted, so nothing is thrown here.
	    modifiereds.addElement(related);
	}
    }
    public void sortRelatedObjects(VectorSorter sorter) {
	sorter.setVector(modifiereds);
	sorter.sort();
    }
    /**
     * modifiereds is null before setRelatedObjects and after removeRelatedObjects.
     */
    public Enumeration getModifiereds() {
	return modifiereds.elements();
    }
    public FrjObject getParentObject() {
	if (modifiereds == null) return null;
	// An empty vector makes nextElement throw NoSuchElementException.
	return (FrjObject)getModifiereds().nextElement();
    }
    public void traverse(TraverseMethod method) {
	method.doBeforeTraverse(this);
	method.doMyself(this);
	method.doAfterTraverse(this);
    }
}
