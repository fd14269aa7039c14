/*
 * Models a static or instance initializer block as a database-backed object. A sort code picks
 * between the two kinds, and the relations passed to setRelatedObject link the block to its class,
 * its body statement and a comment. traverse visits the block and then its body. The sort is shown
 * as text in attribute lists and toString, and as a number in the sdb line.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

public class FrjSBlock extends FrjObject{

     // Initializer or static block
     //--------------------------
    public static final String CLASS_NAME = "SBlock"; 
    
    protected static String[] sortNameTable;
    
    protected FrjClass definedClass = null;
    
    protected FrjStatement body = null;

    public int sort;
    protected static final int SORT_INDEX = 5;

    protected static final int SORT_FIRST_MEMBER;
    /**
     * Counter that hands out consecutive codes: STATIC_INITIALIZER gets 0 and INSTANCE_INITIALIZER
     * gets 1, and the pre-decrement then makes SORT_LAST_MEMBER 1, the last code issued. A new
     * kind must be declared before SORT_LAST_MEMBER and given a name in the table.
     */
    protected static int _i = 0;
    public static final int STATIC_INITIALIZER = _i++;
    public static final int INSTANCE_INITIALIZER = _i++;
    protected static final int SORT_LAST_MEMBER = --_i;

    static {
        sortNameTable = new String[SORT_LAST_MEMBER + 1];
        sortNameTable[STATIC_INITIALIZER] = "Static Initializer";
        sortNameTable[INSTANCE_INITIALIZER] = "Instance Initializer";
        
        SORT_FIRST_MEMBER = STATIC_INITIALIZER;
    }
    
    public FrjSBlock(FrejaEntry entry, DBClassObject klass) {
        super(entry, klass);
    }

    public FrjSBlock(FrejaEntry entry) {
        super(entry);
        // -1 lies outside the valid range, so getSortString reports INVALID SORT until a sort is
        // set.
        this.sort       = -1;
    }

    public FrjSBlock() {
	this.sort       = -1;
    }

    public static String getClassNameStatically() {
        return CLASS_NAME;
    }
    protected void create(FrejaEntry entry, DBClassObject klass) {
        new FrjSBlock(entry, klass);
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
	// Writes the sort shifted by one, so a static initializer (0) gives 1, an instance initializer
	// gives 2 and the unset -1 gives 0. It is joined to the parent's text with no separator.
	return(str + (getSort() + 1) );
    }

    public void removeRelatedObjects() {
        super.removeRelatedObjects();
        this.definedClass = null;
	this.body = null;
    }

    protected void setRelatedObject(FrjObject obj, FrjRelation rel)
                                 throws NoSuchRelatedObjectException {
	String relationName = rel.getRelationName();
	// Relations are matched by name. An unknown name throws, and a wrong object type for a known
	// name fails the cast.
	if ( relationName.equals(FrjRelations.CLASS_SBLOCK) ) {
	    this.definedClass = (FrjClass)obj;
	} else if ( relationName.equals(FrjRelations.SBLOCK_BODY) ) {
	    this.body = (FrjStatement)obj;
	} else if ( relationName.equals(FrjRelations.SYMBOL_COMMENT) ) {
            setRelatedComment(obj);
	} else {
	    throw new NoSuchRelatedObjectException(rel);
	}
    }
    public void sortRelatedObjects(VectorSorter sorter) {
    }

    public FrjClass getDefinedClass() { return this.definedClass; }
    public FrjStatement getBody() { return this.body; }
    
    public FrjObject getParentObject() { return this.definedClass; }

    public void copyTo(FrjObject destObj) {
	super.copyTo(destObj);
	FrjSBlock dest = (FrjSBlock)destObj;
	dest.sort       = this.sort;
    }
    
    public void traverse(TraverseMethod tm) {
	tm.doBeforeTraverse(this);
	tm.doMyself(this);
	// The order is before, this block, the body subtree, then after. A block without a body visits
	// only itself.
	if (this.body != null) this.body.traverse(tm);
	tm.doAfterTraverse(this);
    }

}
