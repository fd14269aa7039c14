/*
 * Represents a special keyword item such as this, super, true, false, null or class, held in the
 * inherited str field and linked to the expression that refers to it. It has no children, so
 * traverse visits only the item itself.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

public class FrjSpecial extends FrjObject 
{
    public static final String CLASS_NAME = "Special"; 
    
    protected FrjExpression expression = null;

    public FrjSpecial(FrejaEntry entry, DBClassObject klass) {
        super(entry, klass);
    }

    public FrjSpecial(FrejaEntry entry) {
        super(entry);
    }

    public FrjSpecial() {
    }

    public static String getClassNameStatically() {
        return CLASS_NAME;
    }
    /**
     * The new object is not kept here; any lasting effect comes from the two-argument constructor
     * and its superclass.
     */
    protected void create(FrejaEntry entry, DBClassObject klass) {
        new FrjSpecial(entry, klass);
    }
    public String getClassName () {
        return CLASS_NAME;
    }

    public void removeRelatedObjects() {
        super.removeRelatedObjects();
	this.expression = null;
    }
    
    protected void setRelatedObject(FrjObject obj, FrjRelation rel)
                                 throws NoSuchRelatedObjectException {
	String relationName = rel.getRelationName();
	// The referring expression is also what getParentObject returns, so it stays null until a
	// REFER_SPECIAL relation arrives.
	if ( relationName.equals(FrjRelations.REFER_SPECIAL) ) {
	    this.expression = (FrjExpression)obj;
	} else if ( relationName.equals(FrjRelations.SYMBOL_COMMENT) ) {
            setRelatedComment(obj);
	} else {
	    throw new NoSuchRelatedObjectException(rel);
	}
    }

    public void sortRelatedObjects(VectorSorter sorter) {
    }

    public FrjExpression getExpression() { return this.expression; }
    
    public FrjObject getParentObject() { return this.expression; }

    /**
     * These are exact, case-sensitive comparisons against str, and they throw NullPointerException
     * if str is null.
     */
    public boolean isThis() { return this.str.equals("this"); }
    public boolean isSuper() { return this.str.equals("super"); }
    public boolean isTrue() { return this.str.equals("true"); }
    public boolean isFalse() { return this.str.equals("false"); }
    public boolean isNull() { return this.str.equals("null"); }
    public boolean isClass() { return this.str.equals("class"); }

    public void traverse(TraverseMethod tm) {
	tm.doBeforeTraverse(this);
	tm.doMyself(this);
	tm.doAfterTraverse(this);
    }

}
