/*
 * Represents a literal node whose kind is held in the int field sort: the stored-tuple constructor
 * fills the fields reflectively, and the other constructors set sort to -1. The sort codes index
 * sortNameTable, and getSortString turns a code into a name for attribute slot 5 and for toString.
 * setRelatedObject links the owning expression, which getParentObject then returns, and sends
 * comments to the inherited list. toSdbline writes sort after the base fields.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

public class FrjLiteral extends FrjObject {
    public static final String CLASS_NAME = "Literal";

    public int sort;
    protected FrjExpression expression = null;

    protected final static int SORT_INDEX = 5;

    /**
     * The counter is consumed in declaration order: CHAR=0 up to DOUBLE=4, so a new kind must be
     * declared before SORT_LAST_MEMBER.
     */
    protected static int _i = 0;
    protected final static int SORT_FIRST_MEMBER = _i;
    public final static int CHAR = _i++;
    public final static int STRING = _i++;
    public final static int UNICODE = _i++;
    public final static int INT = _i++;
    public final static int DOUBLE = _i++;
    /**
     * After DOUBLE the counter is 5, and the pre-decrement brings it back to 4, the last valid
     * code.
     */
    protected final static int SORT_LAST_MEMBER = --_i;

    protected static String[] sortNameTable =
	new String[SORT_LAST_MEMBER + 1];
    static {
	sortNameTable[CHAR] = "Char";
	sortNameTable[STRING] = "String";
	sortNameTable[UNICODE] = "Unicode";
	sortNameTable[INT] = "Int";
	sortNameTable[DOUBLE] = "Double";
    }
    /**
     * The superclass constructor copies each int attribute of the tuple by name, so a stored
     * "sort" value lands in the public field.
     */
    public FrjLiteral(FrejaEntry entry, DBClassObject obj) {
	super(entry, obj);
    }
    public FrjLiteral() {
	super();
	// -1 is outside the valid range, so getSortString yields null until a sort is set.
	sort = -1;
    }
    public FrjLiteral(FrejaEntry entry) {
	super(entry);
	sort = -1;
    }
    public static String getClassNameStatically() {
	return CLASS_NAME;
    }
    /**
     * load calls this once per stored tuple, and the constructor registers the object in
     * FrjExtents, so the new instance need not be kept.
     */
    protected void create(FrejaEntry entry, DBClassObject obj) {
	new FrjLiteral(entry, obj);
    }
    public String getClassName() {
	return CLASS_NAME;
    }
    public int getSort() {
	return sort;
    }
    public boolean hasValidSort() {
	return (SORT_FIRST_MEMBER <= sort && sort <= SORT_LAST_MEMBER);
    }
    public String getSortString() {
	if (!hasValidSort()) return null;
	return sortNameTable[sort];
    }
    public FrjAttrsAsString[] getAttrsAsString() {
	FrjAttrsAsString[] attrs =
	    super.getAttrsAsString();
	// Slot 5 is the first slot left null by the base attributes.
	attrs[SORT_INDEX] =
	    new FrjAttrsAsString("sort", getSortString());
	return attrs;
    }
    public String toString() {
	String s = super.toString();
	s += ", sort: " + getSortString();
	return s;
    }
    protected String toSdbline() {
	String s = super.toSdbline();
	// Shifted by one, so an unset -1 is written as 0 and CHAR as 1.
	s += getSort()+1;
        return s;
    }
    public void removeRelatedObjects() {
	super.removeRelatedObjects();
	expression = null;
    }
    protected void setRelatedObject(FrjObject related, FrjRelation rel)
	throws NoSuchRelatedObjectException
    {
	String relname = rel.getRelationName();
	if (relname.equals(FrjRelations.REFER_LITERAL)) {
	    // A related object that is not an FrjExpression raises ClassCastException here.
	    expression = (FrjExpression)related;
	} else if (relname.equals(FrjRelations.SYMBOL_COMMENT)) {
	    setRelatedComment(related);
	} else {
	    throw new NoSuchRelatedObjectException(rel);
	}
    }
    public void sortRelatedObjects(VectorSorter sorter) { }
    public FrjExpression getExpression() {
	return expression;
    }
    public FrjObject getParentObject() {
	return expression;
    }
    public void copyTo(FrjObject to) {
	super.copyTo(to);
	((FrjLiteral)to).sort = sort;
    }
    /**
     * A literal has no children, so only this node is visited.
     */
    public void traverse(TraverseMethod method) {
	method.doBeforeTraverse(this);
	method.doMyself(this);
	method.doAfterTraverse(this);
    }
}
