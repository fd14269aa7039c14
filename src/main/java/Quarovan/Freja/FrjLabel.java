/*
 * Models a statement label, whose sort code marks it as a defined, referred, case or default
 * label. setRelatedObject links it to the labeled statement, to the label it refers to or the
 * labels that refer to it, and to a case value expression. setRelatedObjects must allocate the
 * referrers list first. During traversal, only the case value is visited below the label, and the
 * labeled statement serves as its parent.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjLabel extends FrjObject {

    //-------------------------//
    //Attributes              //
    //-------------------------//

    //Class name
    public final static String CLASS_NAME = "Label";

    //Sort ID of this object.
    public int sort;  //SORT_FIRST_MEMBER <= sort <= SORT_LAST_MEMBER.

    //-------------------------//
    //Related objects         //
    //-------------------------//

    protected FrjLabel referree = null; //relation.1stElment = ME
    /**
     * The only collection in this class and the only one sortRelatedObjects reorders. It accepts
     * any FrjObject without a cast.
     */
    protected Vector referrers = null;  //relation.2ndElement = ME
    protected FrjStatement statement = null; 
    /**
     * Set only for labels linked by a CASE_VALUE relation; traverse skips it while it is null.
     */
    protected FrjExpression caseValue = null; 

    //-------------------------//
    //Initialization Method   //
    //-------------------------//

    /*Note that the followiong init is called when an FrjLabel is
      recovered from a DataBase. */
    public FrjLabel(FrejaEntry entry, DBClassObject object) {
        // Sort is not assigned here. If the superclass leaves it alone, the int field stays 0,
        // which is DEFINED.
        super(entry,object);
    }

    public FrjLabel(FrejaEntry parent) {
        super(parent);
        // -1 leaves the sort invalid until it is assigned.
        sort = -1;
    }

    public FrjLabel() {
        super();
        sort = -1;
    }

    //---------------------------------------//
    //Current Class; Type name                //
    //---------------------------------------//

    public static String getClassNameStatically() {return CLASS_NAME;}

    protected void create(FrejaEntry entry, DBClassObject object) {
        new FrjLabel(entry,object);
    }

    public String getClassName() {return CLASS_NAME;}

    //---------------------------------------//
    //Sort                                   //
    //---------------------------------------//

    //***********************************************//
    //Section: [Sort constants;]
    //***********************************************//

    final static protected int SORT_INDEX = 5;
    static protected int _i = 0;

    final static protected int SORT_FIRST_MEMBER = _i;
    /**
     * These are numbered 0 to 3 in declaration order through _i++. The pre-decrement below then
     * sets SORT_LAST_MEMBER to 3.
     */
    final static public int DEFINED =              _i++;
    final static public int REFERRED =             _i++;
    final static public int CASE =                 _i++;
    final static public int DEFAULT =              _i++;

    //Please keep the following relation in order to use sortNameTable!!
    final static protected int SORT_LAST_MEMBER =  --_i;

    /**
     * Four slots, one per sort code.
     */
    static protected String[] sortNameTable = new String[SORT_LAST_MEMBER + 1];
    static {
        sortNameTable[DEFINED] =    "Defined Label";
        sortNameTable[REFERRED] =   "Referred Label";
        sortNameTable[CASE] =       "Case Label";
        sortNameTable[DEFAULT] =    "Default Label";
    }

    //***********************************************//
    //Section: [Sort accessor;]
    //***********************************************//

    public int getSort() {return sort;}
    public boolean hasValidSort() {
        return SORT_FIRST_MEMBER <= sort && sort <= SORT_LAST_MEMBER;
    }
    public String getSortString() {
        // For example, sort 2 gives "Case Label", while -1 or 4 gives "INVALID SORT".
        return ! hasValidSort() ? "INVALID SORT" : sortNameTable[sort];
    }
    public FrjAttrsAsString[] getAttrsAsString() {
        // Section: [Getting return value;]
        FrjAttrsAsString[] attrsAsString = super.getAttrsAsString();
        // Overwrites slot 5 of the inherited attribute array, which must have at least 6 entries.
        attrsAsString[SORT_INDEX] = new FrjAttrsAsString("sort", getSortString());
        return attrsAsString;
    }

    public String toString() {
        String str = super.toString();
        return str + ", sort: " + getSortString();
    }

    protected String toSdbline() {
        String str = super.toSdbline();
        // The sort is written 1-based: CASE (2) becomes 3, and an unset -1 becomes 0.
        return str + (getSort() + 1);
    }

    //***********************************************//
    //Section: [Relation;]
    //***********************************************//

    public void setRelatedObjects() {
        // Only referrers needs allocating before the superclass call; the other links are single
        // references that setRelatedObject fills.
        referrers = new Vector();
        super.setRelatedObjects();
    }

    public void removeRelatedObjects() {
        super.removeRelatedObjects();
        referree = null;
        referrers = null;
        statement = null;
        caseValue = null;
    }

    protected void setRelatedObject(FrjObject frjObject,
                                    FrjRelation relation) throws NoSuchRelatedObjectException {
        String relationName = relation.getRelationName();
        if (relationName.equals(FrjRelations.STATEMENT_LABEL)) {
            statement = (FrjStatement)frjObject;
        } else if (relationName.equals(FrjRelations.REFER_LABEL)) {
            // REFER_LABEL is directional. When this label is the relation's first object, the
            // other label is the one it refers to. Otherwise the other object is one of its
            // referrers, and several can accumulate.
            if (relation.get1stObject().getID() == getID()) {
                referree = (FrjLabel)frjObject;
            } else {
                referrers.addElement(frjObject);
            }
        } else if (relationName.equals(FrjRelations.CASE_VALUE)) {
            caseValue = (FrjExpression)frjObject;
        } else if (relationName.equals(FrjRelations.SYMBOL_COMMENT)) {
            setRelatedComment(frjObject);
        } else {
            // Unknown relation names are rejected with an exception.
            throw new NoSuchRelatedObjectException(relation);
        }
    }

    public void sortRelatedObjects (VectorSorter sorter) {
        sorter.setVector(referrers);
        sorter.sort();
    }

    public FrjStatement getStatement() {return statement;}
    public FrjExpression getCaseValue() {return caseValue;}

    public FrjLabel getReferree() {return referree;}
    public Enumeration getReferrers() {return referrers.elements();}

    //***********************************************//
    //Section: [Container access; parent access]
    //***********************************************//

    //Returns the labeled statement.
    public FrjObject getParentObject() {
        // Returns null when no STATEMENT_LABEL relation has been set.
        return (FrjObject) statement; 
    }

    //***********************************************//
    //Section: [Obje iteration]
    //***********************************************//

    public void copyTo(FrjObject obj) {
        // obj must be an FrjLabel for the cast after this call to succeed.
        super.copyTo(obj);
        ((FrjLabel)obj).sort = sort;
    }

    public void traverse(TraverseMethod traverseMethod) {
        // The statement, referree and referrers are not visited, so a walk that starts at a label
        // never climbs back to its statement or follows label references.
        traverseMethod.doBeforeTraverse(this);
        traverseMethod.doMyself(this);
        if (caseValue != null) caseValue.traverse(traverseMethod);
        traverseMethod.doAfterTraverse(this);
    }
}
