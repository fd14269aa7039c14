/*
 * Represents an operator node: sort holds its syntactic form and str holds its token text. The
 * token predicates and getOperandPriority read str to classify the operator and to choose an
 * evaluation direction. Relations link the operator either to an owning expression or to a
 * qualified name through a dot. getParentObject prefers the expression over the qualified name. As
 * in the other node types, the sort name goes into attribute slot 5, and the value written by
 * toSdbline is shifted by one.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

public class FrjOperator extends FrjObject {
    public static final String CLASS_NAME = "Operator";

    public int sort;
    protected FrjExpression expression = null;
    protected FrjQName qname = null;

    protected final static int SORT_INDEX = 5;

    /**
     * Codes follow declaration order, PREFIX=0 through REFER_DIM=9, and the pre-decrement makes
     * SORT_LAST_MEMBER 9.
     */
    protected static int _i = 0;
    protected final static int SORT_FIRST_MEMBER = _i;
    public final static int PREFIX = _i++;
    public final static int POSTFIX = _i++;
    public final static int BINARY = _i++;
    public final static int TERNARY = _i++;
    public final static int PAREN = _i++;
    public final static int CAST = _i++;
    public final static int NEW_ARRAY = _i++;
    public final static int NEW_OBJECT = _i++;
    public final static int ALLOCATE_DIM = _i++;
    public final static int REFER_DIM = _i++;
    protected final static int SORT_LAST_MEMBER = --_i;

    protected static String[] sortNameTable =
	new String[SORT_LAST_MEMBER + 1];
    static {
	sortNameTable[PREFIX] = "Prefix";
	sortNameTable[POSTFIX] = "Postfix";
	sortNameTable[BINARY] = "Binary";
	sortNameTable[TERNARY] = "Ternary";
	sortNameTable[PAREN] = "Paren";
	sortNameTable[CAST] = "Cast";
	sortNameTable[NEW_ARRAY] = "New Array";
	sortNameTable[NEW_OBJECT] = "New Object";
	sortNameTable[ALLOCATE_DIM] = "Allocate Dimension";
	sortNameTable[REFER_DIM] = "Refer Dimension";
    }
    /**
     * This is a separate counter for direction codes: LEFT_RIGHT=0, RIGHT_LEFT=1, UNKNOWN=2,
     * NO_SENSE=3.
     */
    protected static int _j = 0;
    public final static int LEFT_RIGHT = _j++;
    public final static int RIGHT_LEFT = _j++;
    public final static int UNKNOWN = _j++;
    public final static int NO_SENSE = _j++;
    public FrjOperator(FrejaEntry entry, DBClassObject obj) {
	super(entry, obj);
    }
    public FrjOperator(FrejaEntry entry) {
	super(entry);
	sort = -1;
    }
    public FrjOperator() {
	super();
	sort = -1;
    }
    public static String getClassNameStatically() {
	return CLASS_NAME;
    }
    protected void create(FrejaEntry entry, DBClassObject obj) {
	new FrjOperator(entry, obj);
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
	attrs[SORT_INDEX] =
	    new FrjAttrsAsString("sort", getSortString());
	return attrs;
    }
    /**
     * str must be non-null. A one-character token counts only when it is "="; longer tokens ending
     * in "=" count unless they are comparisons, so "+=" and "<<=" are true while "==" and ">=" are
     * false.
     */
    public boolean isAssignment() {
	if (str.length() == 1)
	    return (str.equals("="));
	else
	    return (str.endsWith("=")
		&& !(str.equals("=="))
		&& !(str.equals("!="))
		&& !(str.equals("<="))
		&& !(str.equals(">=")));
    }
    /**
     * startsWith("!") matches both "!" and "!=", so "!=" needs no test of its own.
     */
    public boolean isConditional() {
	return (str.equals("==")
	    || str.equals("<")
	    || str.equals(">")
	    || str.equals("<=")
	    || str.equals(">=")
	    || str.startsWith("!")
	    || str.equals("&&")
	    || str.equals("||")
	    || str.equals("instanceof"));
    }
    public boolean isBitwise() {
	return (str.equals("&")
	    || str.equals("^")
	    || str.equals("|"));
    }
    public boolean isDot() {
	return (str.equals("."));
    }
    /**
     * The result depends on both sort and str: "a += b" (BINARY, assignment) gives RIGHT_LEFT, "a
     * - b" gives LEFT_RIGHT, and a PREFIX "-" gives NO_SENSE.
     */
    public int getOperandPriority() {
	if (getSort() == BINARY) {
	    if (isAssignment())
		return RIGHT_LEFT;
	    return LEFT_RIGHT;
	} else if (getSort() == TERNARY) {
	    return LEFT_RIGHT;
	} else if (getSort() == REFER_DIM) {
	    return RIGHT_LEFT;
	} else {
	    return NO_SENSE;
	}
    }
    public String toString() {
	String s = super.toString();
	s += ", sort: " + getSortString();
	return s;
    }
    protected String toSdbline() {
	String s = super.toSdbline();
	// The unset value -1 is written as 0 and PREFIX as 1.
	s += getSort()+1;
        return s;
    }
    public void removeRelatedObjects() {
	super.removeRelatedObjects();
	expression = null;
	qname = null;
    }
    protected void setRelatedObject(FrjObject related, FrjRelation rel)
	throws NoSuchRelatedObjectException
    {
	String relname = rel.getRelationName();
	// A related object must match the class expected by its relation name, or the cast fails with
	// ClassCastException.
	if (relname.equals(FrjRelations.EXPRESSION_OPERATOR)) {
	    expression = (FrjExpression)related;
	} else if (relname.equals(FrjRelations.QNAME_DOT)) {
	    qname = (FrjQName)related;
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
    public FrjQName getQName() {
	return qname;
    }
    public FrjObject getParentObject() {
	// Either link may be set; the expression wins when both are present, and null is returned when
	// neither is.
	if (expression != null)
	    return expression;
	return qname;
    }
    public void copyTo(FrjObject to) {
	super.copyTo(to);
	((FrjOperator)to).sort = sort;
    }
    public void traverse(TraverseMethod method) {
	method.doBeforeTraverse(this);
	method.doMyself(this);
	method.doAfterTraverse(this);
    }
}
