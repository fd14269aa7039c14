/*
 * Models a method or constructor loaded from an SDB. setRelatedObjects first makes empty lists,
 * and the superclass call then fills them through setRelatedObject, which files each other end by
 * relation name as definer, parameter, return type, throw type, body, modifier or caller.
 * sortRelatedObjects then orders the lists with the given sorter, and traverse walks the parts in
 * declaration order. The sort value tells a method from a constructor and is shown through
 * getSortString and the attribute array.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The class for methods and constructors.
 */
public class FrjRoutine extends FrjIdentifier {

    public static final String CLASS_NAME = "Routine";

    /**
     * Sort of this routine, METHOD or CONSTRUCTOR. It is set from the SDB by
     * reflection in the superclass constructor, so it has no initializer.
     */
    public int sort;

    // The class or interface that defines this routine.
    protected FrjClassInterface definer;
    protected Vector parameters;
    protected FrjType returnType;   // null for constructors
    protected Vector throwTypes;
    protected FrjStatement body;   // null without a body
    protected Vector invokers;     // expressions that call this routine

    /**
     * This is the slot of the superclass's attribute array that getAttrsAsString overwrites with
     * the sort.
     */
    protected final static int SORT_INDEX = 5;

    /**
     * _i numbers the sorts, and static fields initialize top to bottom: SORT_FIRST_MEMBER and
     * METHOD take 0, CONSTRUCTOR takes 1, and the final decrement leaves SORT_LAST_MEMBER at 1, so
     * a sort added above that line widens the range by itself.
     */
    protected static int _i = 0;
    protected final static int SORT_FIRST_MEMBER = _i;
    public final static int METHOD = _i++;
    public final static int CONSTRUCTOR = _i++;
    protected final static int SORT_LAST_MEMBER = --_i;

    /**
     * The table is sized SORT_LAST_MEMBER + 1, here 2, so it must stay below the counter lines;
     * each sort value indexes its own name.
     */
    protected static String[] sortNameTable = new String[SORT_LAST_MEMBER + 1];
    static {
        sortNameTable[METHOD] = "Method";
        sortNameTable[CONSTRUCTOR] = "Constructor";
    }

    public FrjRoutine(FrejaEntry fe, DBClassObject dbRootCsObj) {
        super(fe, dbRootCsObj);
    }

    public FrjRoutine(FrejaEntry entry) {
        super(entry);
        // -1 lies outside the sort range, so getSortString returns null until a real sort is set.
        sort = -1;
    }

    public FrjRoutine() {
        sort = -1;
    }

    public static String getClassNameStatically() {
        return CLASS_NAME;
    }

    protected void create(FrejaEntry entry, DBClassObject dbRootObj) {
        new FrjRoutine(entry, dbRootObj);
    }

    public String getClassName() {
        return CLASS_NAME;
    }

    public int getSort() { return sort; }

    public String getSortString() {
        // The range check keeps -1 or any unknown value from indexing the table; e.g. sort 1
        // passes and yields "Constructor".
        if (sort < SORT_FIRST_MEMBER || SORT_LAST_MEMBER < sort) {
            return null;
        }
        return sortNameTable[sort];
    }

    public FrjAttrsAsString[] getAttrsAsString() {
        FrjAttrsAsString[] prnArray = super.getAttrsAsString();
        // The superclass's entry at SORT_INDEX is replaced rather than appended, so the array
        // keeps its length.
        prnArray[SORT_INDEX] = new FrjAttrsAsString("sort", getSortString());
        return prnArray;
    }

    public String toString() {
        return super.toString() + ", sort: " + getSortString();
    }

    public void setRelatedObjects() {
        // Created before the superclass call, because setRelatedObject appends to them.
        modifiers = new Vector();
        parameters = new Vector();
        throwTypes = new Vector();
        invokers = new Vector();

        super.setRelatedObjects();
    }

    public void removeRelatedObjects() {
        // After the superclass clears its part, every list and link here is dropped, so a later
        // setRelatedObjects starts from fresh lists.
        super.removeRelatedObjects();
        definer = null;
        modifiers = null;
        parameters = null;
        returnType = null;
        throwTypes = null;
        body = null;
        invokers = null;
    }

    protected void setRelatedObject(FrjObject relatedObject,
                                   FrjRelation relation)
    throws NoSuchRelatedObjectException {
        // Each cast below expects the relation's usual kind of object, so a mismatched object
        // raises ClassCastException.
        String relationName = relation.getRelationName();

        // If more than one defining relation arrives, the last one seen wins.
        if (relationName.equals(FrjRelations.CLASS_ROUTINE) ||
                relationName.equals(FrjRelations.INTERFACE_ROUTINE)) {
            definer = (FrjClassInterface) relatedObject;
        }
        else if (relationName.equals(FrjRelations.PARAMETER_VARIABLE)) {
            parameters.addElement((FrjVariable) relatedObject);
        }
        else if (relationName.equals(FrjRelations.RETURN_TYPE)) {
            returnType = (FrjType) relatedObject;
        }
        else if (relationName.equals(FrjRelations.THROW_TYPE)) {
            throwTypes.addElement((FrjType) relatedObject);
        }
        else if (relationName.equals(FrjRelations.ROUTINE_BODY)) {
            body = (FrjStatement) relatedObject;
        }
        else if (relationName.equals(FrjRelations.ROUTINE_MODIFIER)) {
            modifiers.addElement((FrjModifier) relatedObject);
        }
        else if (relationName.equals(FrjRelations.INVOKE_ROUTINE)) {
            // Callers are kept without a cast, so any kind of object linked by INVOKE_ROUTINE is
            // accepted.
            invokers.addElement(relatedObject);
        }
        else if (relationName.equals(FrjRelations.SYMBOL_COMMENT)) {
            setRelatedComment(relatedObject);
        }
        else {
            // A relation name that a routine does not handle is reported to the caller rather than
            // ignored.
            throw new NoSuchRelatedObjectException(relation);
        }
    }

    /**
     * One sorter is aimed at each list in turn; the return type and body are single objects and
     * need no sorting.
     */
    public void sortRelatedObjects(VectorSorter arraySorter) {
        arraySorter.setVector(modifiers);
        arraySorter.sort();

        arraySorter.setVector(parameters);
        arraySorter.sort();

        arraySorter.setVector(throwTypes);
        arraySorter.sort();

        arraySorter.setVector(invokers);
        arraySorter.sort();
    }

    public FrjType getReturnType() {return returnType;}

    /**
     * Gets the parameters (FrjVariable).
     */
    public Enumeration getParameters() {
        // This is valid only between setRelatedObjects and removeRelatedObjects, since the lists
        // are null outside that span.
        return parameters.elements();
    }

    /**
     * Gets the types in the throws clause (FrjType).
     */
    public Enumeration getThrowTypes() {
        return throwTypes.elements();
    }

    public FrjStatement getBody() {return body;}

    /**
     * The types of the parameters, in source order: the counterpart of
     * FrjExpression#argument2TypeList.
     */
    public FrjTypeList parameter2TypeList() {
        // Parameters are appended in the order their relations arrive, which need not be source
        // order, so they are sorted by offset first; e.g. f(int a, String b) yields the list int,
        // String.
        VectorSorter vSorter = new SortByOffset(parameters);
        vSorter.sort();
        FrjTypeList types = new FrjTypeList();
        Enumeration enu = vSorter.getVector().elements();
        while (enu.hasMoreElements()) {
            types.addType(((FrjVariable)enu.nextElement()).getType());
        }
        return types;
    }

    // The defining class or interface.
    public FrjObject getParentObject() {return definer;}

    public void copyTo(FrjObject o) {
        // sort is this class's own field, so it is copied here after the superclass's part.
        super.copyTo(o);
        ((FrjRoutine)o).sort = sort;
    }

    /**
     * Visits the modifiers, the return type, this routine, the parameters,
     * the throw types and the body.
     */
    public void traverse(TraverseMethod tm) {
        tm.doBeforeTraverse(this);

        traverseObjects(getModifiers(), tm);
        if (returnType != null) {
            returnType.traverse(tm);
        }

        // doMyself comes after the modifiers and return type and before the parameters, which is
        // where the name stands in a declaration such as public int f(int x) throws E.
        tm.doMyself(this);

        traverseObjects(getParameters(), tm);
        traverseObjects(getThrowTypes(), tm);
        if (body != null) {
            body.traverse(tm);
        }

        tm.doAfterTraverse(this);
    }
}
