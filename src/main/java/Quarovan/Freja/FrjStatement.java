/*
 * Models one statement as a database-backed object whose sort code names its kind, from Empty to
 * Assert. The relations passed to setRelatedObject fill its links: the parent statement or the
 * owning routine or initializer, child statements, expressions, local variables, labels and a
 * local class. setRelatedObjects must run first, because it creates the vectors that those links
 * go into and that the getters enumerate; removeRelatedObjects drops them again. traverse walks
 * the labels, the statement itself and then its contents in a fixed order.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjStatement extends FrjObject {

    public static final String CLASS_NAME = "Statement";

    // Inclusion of the definition of Constants listed below
    // namely, sort, sortNameTable, SORT_FIRST_MEMBER, SORT_INDEX and
    // SORT_LAST_MEMBER.
    //-----------------------------------------------------------------
    protected static String[] sortNameTable;
    public int sort;
    /**
     * Slot of the superclass attribute array that getAttrsAsString replaces with the sort text, so
     * that array needs at least six entries.
     */
    protected static final int SORT_INDEX = 5;
    protected static final int SORT_FIRST_MEMBER;
    /**
     * Each constant takes the next counter value, so EMPTY is 0, SYNCHRONIZED is 17 and ASSERT is
     * 20, and the pre-decrement after ASSERT sets SORT_LAST_MEMBER to 20. A new kind must go
     * before SORT_LAST_MEMBER and get a table entry, or getSortString returns null for it.
     */
    protected static int _i = 0;
    
    public static final int EMPTY = _i++;
    public static final int EXPRESSION = _i++;
    public static final int BLOCK = _i++;
    public static final int DEF_VAR = _i++;
    public static final int IF = _i++;
    public static final int SWITCH = _i++;
    public static final int WHILE = _i++;
    public static final int DO = _i++;
    public static final int FOR = _i++;
    public static final int BREAK = _i++;
    public static final int CONTINUE = _i++;
    public static final int RETURN = _i++;
    public static final int THROW = _i++;
    public static final int EXCEPTION = _i++;
    public static final int TRY = _i++;
    public static final int CATCH = _i++;
    public static final int FINALLY = _i++;
    public static final int SYNCHRONIZED = _i++;
    public static final int SWITCH_LABELED_EMPTY = _i++; // For switch {;;;}
    public static final int DEF_LOCAL_CLASS = _i++;
    public static final int ASSERT = _i++;
    
    protected static final int SORT_LAST_MEMBER = --_i;

    static {
        sortNameTable = new String[SORT_LAST_MEMBER + 1];
        sortNameTable[EMPTY] = "Empty";
        sortNameTable[EXPRESSION] = "Expression";
        sortNameTable[BLOCK] = "Block";
        sortNameTable[DEF_VAR] = "Define Variable";
        sortNameTable[IF] = "If";
        sortNameTable[SWITCH] = "Switch";
        sortNameTable[WHILE] = "While";
        sortNameTable[DO] = "Do";
        sortNameTable[FOR] = "For";
        sortNameTable[BREAK] = "Break";
        sortNameTable[CONTINUE] = "Continue";
        sortNameTable[RETURN] = "Return";
        sortNameTable[THROW] = "Throw";
        sortNameTable[EXCEPTION] = "Exception";
        sortNameTable[TRY] = "Try";
        sortNameTable[CATCH] = "Catch";
        sortNameTable[FINALLY] = "Finally";
        sortNameTable[SYNCHRONIZED] = "Synchronized";
        sortNameTable[SWITCH_LABELED_EMPTY] = "Switch Labeled Empty";
        sortNameTable[DEF_LOCAL_CLASS] = "Define Local Class";
        sortNameTable[ASSERT] = "Assert";

        SORT_FIRST_MEMBER = EMPTY;
    }

    protected FrjObject possessor = null;
    protected FrjStatement parentStatement = null;
    // for block statement
    protected Vector/*<FrjStatement>*/ childStatements = null;
    // for expression statement
    protected Vector/*<FrjExpression>*/ expressions = null;
    protected Vector/*<FrjVariable>*/ variables = null;
    // for labeled statement
    protected Vector/*<FrjLabel>*/ labels = null;
    // for local class statement
    protected FrjClass localClass = null;

    public FrjStatement(FrejaEntry entry, DBClassObject klass) {
        super(entry, klass);
    }

    public FrjStatement(FrejaEntry entry) {
        super(entry);
        // -1 is below SORT_FIRST_MEMBER, so an object built this way reports INVALID SORT until
        // its sort is set.
        this.sort       = -1;
    }

    public FrjStatement() {
	this.sort       = -1;
    }

    public static String getClassNameStatically() {
        return CLASS_NAME;
    }
    protected void create(FrejaEntry entry, DBClassObject klass) {
        new FrjStatement(entry, klass);
    }

    public String getClassName () {
        return CLASS_NAME;
    }

    public int getSort() { return this.sort; }
    public boolean hasValidSort() {
        return SORT_FIRST_MEMBER <= this.sort && this.sort <= SORT_LAST_MEMBER;
    }
    public String getSortString() {
        if (!hasValidSort()) return "INVALID SORT";
        return sortNameTable[this.sort];
    }
    
    public FrjAttrsAsString[] getAttrsAsString() {
	FrjAttrsAsString[] args = super.getAttrsAsString();
	args[SORT_INDEX] = new FrjAttrsAsString("sort", this.getSortString() );
	return args;
    }
    
    public String toString() {
	String str = super.toString();
	return(str + ", sort: " + getSortString() );
    }

    protected String toSdbline() {
	String str = super.toSdbline();
	// Adds the sort plus one with no separator: Empty (0) writes 1, Assert (20) writes 21 and the
	// unset -1 writes 0.
	return(str + (getSort() + 1) );
    }

    public void setRelatedObjects() {
	// The vectors are created before the superclass call so that any setRelatedObject call it
	// leads to can append to them; appending to a null vector would throw.
	this.childStatements = new Vector/*<FrjStatement>*/();
	this.expressions = new Vector/*<FrjExpression>*/();
        this.variables = new Vector/*<FrjVariable>*/();
        this.labels = new Vector/*<FrjLabel>*/();
        super.setRelatedObjects();
    }

    public void removeRelatedObjects(){
	super.removeRelatedObjects();
	this.possessor = null;
	this.parentStatement = null;
        this.childStatements = null;
	this.expressions = null;
	this.variables = null;
	this.labels = null;
	this.localClass = null;
    }

    protected void setRelatedObject(FrjObject obj, FrjRelation rel)
			      throws NoSuchRelatedObjectException {
	// Dispatches by relation name. Unknown names throw NoSuchRelatedObjectException, and a
	// mismatched object type fails the cast.
	String relationName = rel.getRelationName();
        if ( relationName.equals(FrjRelations.LOCAL_CLASS) ) {
	    this.localClass = (FrjClass)obj;
	} else if ( relationName.equals(FrjRelations.LOCAL_VARIABLE) ) {
	    this.variables.addElement(obj);
        } else if ( relationName.equals(FrjRelations.STATEMENT_LABEL) ) {
	    this.labels.addElement(obj);
	} else if ( relationName.equals(FrjRelations.STATEMENT_STATEMENT) ) {
	    // The same relation links both ends of a nesting. When this statement is the first object
	    // it is the outer one and obj is a child; otherwise obj is its parent.
	    if ( rel.get1stObject().getID() == this.getID() ) {
		this.childStatements.addElement(obj);
	    } else {
		this.parentStatement = (FrjStatement)obj;
	    }
	} else if ( relationName.equals(FrjRelations.STATEMENT_EXPRESSION ) ) {
	    this.expressions.addElement(obj);
	} else if ( relationName.equals(FrjRelations.ROUTINE_BODY) ||
		    relationName.equals(FrjRelations.SBLOCK_BODY) ) {
	    // Set when this statement is linked as the body of a routine or of an initializer block,
	    // the latter matching the body relation in FrjSBlock.
	    this.possessor = obj;
	} else if ( relationName.equals(FrjRelations.SYMBOL_COMMENT) ) {
            setRelatedComment(obj);
	} else {
	    throw new NoSuchRelatedObjectException(rel);
	}
    }

    public void sortRelatedObjects(VectorSorter sorter){
        // Labels are not sorted. The three vectors are sorted one after another through the same
        // sorter, so this must not be called before setRelatedObjects.
        sorter.setVector(this.childStatements);
        sorter.sort();
        sorter.setVector(this.expressions);
        sorter.sort();
        sorter.setVector(this.variables);
        sorter.sort();
    }
    
    public FrjStatement getParentStatement() { return this.parentStatement; }
    public Enumeration/*<FrjStatement>*/ getChildStatements() {
        // Like the other enumerating getters, this throws NullPointerException before
        // setRelatedObjects or after removeRelatedObjects, since the vector is null then.
        return this.childStatements.elements();
    }

    public Enumeration/*<FrjExpression>*/ getExpressions() {
        return this.expressions.elements();
    }

    public Enumeration/*<FrjVariable>*/ getLocalVariables() {
        return this.variables.elements();
    }

    public Enumeration/*<FrjLabel>*/ getLabels() {
        return this.labels.elements();
    }

    public FrjObject getPossessor() { return this.possessor; }
    public FrjClass getLocalClass() { return this.localClass; }

    public FrjObject getParentObject() {
        // A nested statement reports its parent statement. Only a statement without a parent falls
        // back to the possessor, which may also be null.
        if (this.parentStatement != null) return this.parentStatement;
        else                              return this.possessor;
    }

    public void copyTo(FrjObject destObj) {
	super.copyTo(destObj);
	FrjStatement dest = (FrjStatement)destObj;
	dest.sort       = this.sort;
    }
    
    public void traverse(TraverseMethod tm) {
	tm.doBeforeTraverse(this);
        // Labels are visited before doMyself, so visitors see a label ahead of the statement it
        // marks. After the statement come the children, local variables, expressions and the local
        // class, then doAfterTraverse.
        Enumeration labels = getLabels();
        while (labels.hasMoreElements()) {
            ((FrjLabel)labels.nextElement()).traverse(tm);
        }
	tm.doMyself(this);
        traverseObjects(getChildStatements(), tm);
        traverseObjects(getLocalVariables(), tm);
        traverseObjects(getExpressions(), tm);
        if (this.localClass != null) this.localClass.traverse(tm);
	tm.doAfterTraverse(this);
    }

    public static void main(String[] args) {
	// Prints the range bounds and two codes as a quick check of the counter, giving 0, 0, 17 and
	// 20.
	System.out.println("First: " + SORT_FIRST_MEMBER);
	System.out.println("Empty: " + EMPTY);
	System.out.println("Sync: " + SYNCHRONIZED);
	System.out.println("Last: " + SORT_LAST_MEMBER);
    }

}
