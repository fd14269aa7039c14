package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The class for variables.
 * This is also used for parameters of methods.
 */
public
class FrjVariable extends FrjIdentifier {

    /**
     * Name returned by getClassName and getClassNameStatically for every variable, whatever its
     * sort.
     */
    public static final String CLASS_NAME = "Variable";
    /**
     * Display names of the variable sorts,
     * indexed by the sort value.
     */
    protected static String[] sortNameTable;

    //----------------------------------------------------
    // Related objects of this variable
    /**
     * The object that defines this variable
     * (set by the class, interface, parameter or
     * local variable relations).
     */
    protected FrjObject definer;
    protected FrjType type;
    protected Vector referrers;
    protected FrjExpression initializer;

    /**
     * Slot that this class overwrites in the array built by the superclass's getAttrsAsString, so
     * that array needs at least six entries.
     */
    protected final static int SORT_INDEX = 5;
    /**
     * Counter used only while the sort constants below are set up. These static fields run in
     * textual order, so FIRST is 0, the four sorts are 0 to 3, and the final --_i leaves LAST at
     * 3.
     */
    protected static int _i = 0;
    protected final static int SORT_FIRST_MEMBER =
        _i;
    public final static int CLASS_MEM = _i++;
    public final static int INTERFACE_MEM = _i++;
    public final static int PARAMETER = _i++;
    public final static int LOCAL_VAR = _i++;
    protected final static int SORT_LAST_MEMBER =
        --_i;

    /**
     * Valid range is SORT_FIRST_MEMBER to SORT_LAST_MEMBER. The two non-database constructors set
     * -1, meaning not set yet.
     */
    public int sort;

    static {
        // Sized from SORT_LAST_MEMBER, so it holds one entry per sort (4 here). A new sort
        // constant needs a name added below.
        sortNameTable = new String[SORT_LAST_MEMBER + 1];
        sortNameTable[CLASS_MEM] = "Class Member";
        sortNameTable[INTERFACE_MEM] = "Interface Member";
        sortNameTable[PARAMETER] = "Parameter";
        sortNameTable[LOCAL_VAR] = "Local variable";
    }


    public FrjVariable(FrejaEntry fe,
                     DBClassObject dbRootCsObj) {
        super(fe, dbRootCsObj);
    }

    /**
     * Creates the skeleton object for this class.
     */
    public FrjVariable(FrejaEntry entry) {
        super(entry);

        // sort is not set yet
        sort = -1;
    }

    /**
     * Creates a FrjVariable without parameters
     */
    public FrjVariable() {

        // sort is not set yet
        sort = -1;
    }

    public static String getClassNameStatically() {
        return CLASS_NAME;
    }

    /**
     * Creates an object of this FrjVariable.
     */
    protected void create(FrejaEntry entry,
                          DBClassObject dbRootObj) {
        // The new object is not kept here.
        new FrjVariable(entry, dbRootObj);
    }

    public String getClassName() {
        return CLASS_NAME;
    }


    public int getSort() { return sort; }

    /**
     * Returns true if this FrjVariable has correct
     * sort value, which is stored in the JPD files.
     */
    public boolean hasValidSort() {
        // False for the initial -1 and for any value outside 0 to 3.
        return (SORT_FIRST_MEMBER <= sort &&
                sort <= SORT_LAST_MEMBER);
    }

    /**
     *
     * @return Variables type name; <code>null</code> if
     *         set a wrong sort value.
     */
    public String getSortString() {
        if (!hasValidSort()) {
            return null;
        }
        return sortNameTable[sort];
    }

    public FrjAttrsAsString[] getAttrsAsString() {
        FrjAttrsAsString[] prnArray;

        prnArray = super.getAttrsAsString();

        // sort
        prnArray[SORT_INDEX] =
            new FrjAttrsAsString("sort",
                    getSortString());

        return prnArray;
    }

    public String toString() {
        String str;

        str = super.toString();
        str += ", sort: " + getSortString();
        return str;
    }

    protected String toSdbline() {
        String str;

        str = super.toSdbline();

        // add sort
        str += (getSort() + 1);

        return str;
    }

    public void setRelatedObjects() {
        // These are created before the superclass call because setRelatedObject appends to them.
        modifiers = new Vector();
        referrers = new Vector();

        super.setRelatedObjects();
    }

    /**
     * After this, getReferrers and sortRelatedObjects fail with a NullPointerException until
     * setRelatedObjects runs again.
     */
    public void removeRelatedObjects() {
        super.removeRelatedObjects();
        definer = null;
        type = null;
        referrers = null;
        initializer = null;
        modifiers = null;
    }

    protected void setRelatedObject(FrjObject relatedObject,
                                   FrjRelation relation)
    throws NoSuchRelatedObjectException {
        String relationName = relation.getRelationName();

        if (relationName.equals(FrjRelations.VARIABLE_TYPE)) {
            // The cast throws ClassCastException if the relation is bound to an object of another
            // class. Each repeated relation overwrites the previous value.
            type = (FrjType) relatedObject;
        }
        else if (relationName.equals(FrjRelations.VARIABLE_MODIFIER)) {
            modifiers.addElement((FrjModifier) relatedObject);
        }
        else if (relationName.equals(FrjRelations.INITIALIZE_VARIABLE)) {
            initializer = (FrjExpression) relatedObject;
        }
        else if (relationName.equals(FrjRelations.CLASS_VARIABLE) ||
                relationName.equals(FrjRelations.INTERFACE_VARIABLE) ||
                relationName.equals(FrjRelations.PARAMETER_VARIABLE) ||
                relationName.equals(FrjRelations.LOCAL_VARIABLE)) {

            // A variable can have only one definer.
            if (definer != null) {
                String msg = "Variable " + this + " has already defined.\n";
                msg += "old: " + definer + " new: " + relatedObject;
                throw new NoSuchRelatedObjectException(msg);
            }
            definer = relatedObject;
        }
        else if (relationName.equals(FrjRelations.REFER_VARIABLE)) {
            referrers.addElement(relatedObject);
        }
        else if (relationName.equals(FrjRelations.SYMBOL_COMMENT)) {
            setRelatedComment(relatedObject);
        }
        else {
            // unknown relation
            throw new NoSuchRelatedObjectException(relation);
        }
    }

    /**
     * Requires setRelatedObjects to have run, because both vectors must exist.
     */
    public void sortRelatedObjects(VectorSorter arraySorter) {
        arraySorter.setVector(modifiers);
        arraySorter.sort();

        arraySorter.setVector(referrers);
        arraySorter.sort();

        // do nothing for
        // "comment"
        // "type"
        // "definer"
    }

    /**
     * Gets the object that defines this variable.
     */
    public FrjObject getDefiner() {return definer;}

    /**
     * Gets the type of this variable.
     */
    public FrjType getType() {return type;}

    /**
     * Gets a Enumeration object of the objects that
     * refer to this variable.
     */
    public Enumeration getReferrers() {
        return referrers.elements();
    }

    /**
     * Gets a initial value for this variable.
     */
    public FrjExpression getInitializer() {return initializer;}

    // Get a parent object for building FrjObject's Tree
    public FrjObject getParentObject() {return definer;}

    /**
     * o must be a FrjVariable, or the cast throws. Only the sort is copied at this level.
     */
    public void copyTo(FrjObject o) {
        super.copyTo(o);

        ((FrjVariable)o).sort = sort;

    }

    /**
     * Visit order is before-hook, modifiers, type, this variable, initializer, after-hook. type
     * must be set, while a missing initializer is skipped.
     */
    public void traverse(TraverseMethod tm) {
        tm.doBeforeTraverse(this);

        traverseObjects(getModifiers(), tm);

        type.traverse(tm);

        tm.doMyself(this);

        if (initializer != null) {
            initializer.traverse(tm);
        }

        tm.doAfterTraverse(this);
    }
}
