/*
 * Represents one expression node in a parsed Java program model: a sort code, a left/right-value
 * code, and links to its enclosing statement, parent expression, operands, operator, referred
 * symbol, invoked routine and static type. Links are filled from named relations by
 * setRelatedObject, which needs the vectors that setRelatedObjects creates first, and are cleared
 * again by removeRelatedObjects. Type resolution is lazy and cached in myType: setType picks a
 * strategy by sort and recurses into operands, arguments and dot left sides, while setInvokeMethod
 * and setInvokeConstructor bind calls to routines found by argument types. The static setTypes,
 * setReferrees and setInvokeRoutines passes apply these steps to every expression in the extents,
 * and a resolved qualified name replaces this object with a rebuilt expression tree.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjExpression extends FrjObject {
    /**
     * Returned by both the static and the instance name getters, and used as the key when the
     * static passes fetch every expression from FrjExtents.
     */
    public static final String CLASS_NAME = "Expression";


//----------------------------------------------------------------
// Attributes
//----------------------------------------------------------------

    public int sort;
    /**
     * sort holds one of the EMPTY..REF_ARRAY_LENGTH codes and lrsort one of
     * NONE..OBJECT_OPERATION. The two constructors without a DBClassObject set sort to -1, which
     * hasValidSort reports as invalid, and lrsort keeps the int default 0, which is NONE.
     */
    public int lrsort;


//----------------------------------------------------------------
// Relations with other objects
//----------------------------------------------------------------

    protected FrjStatement statement = null;

    /**
     * Set by both EXPRESSION_OPERAND and EXPRESSION_EXPRESSION relations whenever this expression
     * is the second object of the relation.
     */
    protected FrjExpression parentExpression = null;

    protected FrjLabel caseLabel = null;

    protected FrjVariable initialized = null;

    /**
     * Created fresh in setRelatedObjects and set to null by removeRelatedObjects, so
     * getChildExpressions throws a NullPointerException outside that window.
     */
    protected Vector childExpressions = null;

    /* for sort = OPERATION */
    protected FrjExpression firstOperand = null;
    /**
     * The three operand slots are kept in ascending source-offset order by setOperand, so for a
     * conditional a ? b : c the second slot holds b.
     */
    protected FrjExpression secondOperand = null;
    protected FrjExpression thirdOperand = null;
    /**
     * Must be set for any two-operand expression, since setOperationType calls methods on it
     * without a null check.
     */
    protected FrjOperator operator = null;

    /**
     * The variable, literal, special symbol, type or qualified name this expression refers to; a
     * relation may set it at most once, and resolveReferringVariable fills it later for unresolved
     * REF_VAR expressions.
     */
    protected FrjObject referree = null;

    /* for sort = METHOD_CALL or CONSTRUCTOR_CALL */
    protected FrjRoutine routine = null;
    /**
     * Candidate routines, kept without duplicates by addMethod; like childExpressions it exists
     * only between setRelatedObjects and removeRelatedObjects.
     */
    protected Vector methods = null;

    /**
     * Filled only by a CLASS_ARGUMENT relation and read back by getArgClass.
     */
    protected FrjClass argClass = null;

    /* for sort = OPERATION, REF_QNAME, REF_TYPE, REF_VAR,
                 REF_LITERAL, REF_SPECIAL, METHOD_CALL */
    protected FrjType myType = null;



//----------------------------------------------------------------
// Translator Procedure
//----------------------------------------------------------------

    public FrjExpression(FrejaEntry entry, DBClassObject dbClassObject){
        // Leaves sort untouched, unlike the other two constructors, which mark it invalid with -1.
        super(entry, dbClassObject);
    }

    public FrjExpression(FrejaEntry entry){
        super(entry);
        // -1 lies below SORT_FIRST_MEMBER, so the expression reads as "INVALID SORT" until a
        // caller assigns a real code.
        sort = -1;
    }

    public FrjExpression(){
        sort = -1;
    }

    public static String getClassNameStatically(){
        return CLASS_NAME;
    }

    /**
     * Builds a new expression from a database record; the instance is not returned or stored here.
     */
    protected void create(FrejaEntry entry, DBClassObject dbClassObject){
        new FrjExpression(entry, dbClassObject);
    }

    public String getClassName(){
        return CLASS_NAME;
    }

    /**
     * Each constant below takes the current value of _i and then increments it, so EMPTY is 0 and
     * REF_ARRAY_LENGTH is 14. Static fields initialize in textual order, so this counter must
     * precede them.
     */
    protected static int _i = 0;
    protected static final int SORT_FIRST_MEMBER = _i;
    public final static int
        EMPTY                 = _i++,
        REF_VAR               = _i++,
        REF_ARRAY             = _i++,
        REF_LITERAL           = _i++,
        REF_TYPE              = _i++,
        REF_SPECIAL           = _i++,
        METHOD_CALL           = _i++,
        CONSTRUCTOR_CALL      = _i++,
        OPERATION             = _i++, /* for all operations */
        REF_QNAME             = _i++,
          // removed at setting type
        LISTED                = _i++,
        DIM_EXPRESSION        = _i++,
        ANONYMOUS_CLASS       = _i++,
        ANONYMOUS_ARRAY       = _i++,
        REF_ARRAY_LENGTH      = _i++; // result of setting type
    /**
     * After the last constant _i is 15; the pre-decrement makes this 14, the last code, and also
     * the highest valid index of sortNameTable, which gets 15 slots. A new code added at the end
     * needs its own table entry below, or getSortString returns null for it.
     */
    protected static final int SORT_LAST_MEMBER  = --_i;
    protected static String[] sortNameTable
        = new String[SORT_LAST_MEMBER+1];
    static {
        // Each code indexes its display name directly, so the table order need not follow the
        // declaration order.
        sortNameTable[EMPTY]                
            = "Empty";
        sortNameTable[REF_VAR]              
            = "Refer Variable";
        sortNameTable[REF_ARRAY]            
            = "Refer Array";
        sortNameTable[REF_LITERAL]          
            = "Refer Literal";
        sortNameTable[REF_TYPE]             
            = "Refer Type";
        sortNameTable[REF_SPECIAL]          
            = "Refer Special";
        sortNameTable[METHOD_CALL]          
            = "Method Call";
        sortNameTable[CONSTRUCTOR_CALL]     
            = "Constructor Call";
        sortNameTable[OPERATION]            
            = "Operation";
        sortNameTable[REF_QNAME]            
            = "Refer QName";
        sortNameTable[LISTED]               
            = "Listed Expression";
        sortNameTable[DIM_EXPRESSION]       
            = "Dimension Expression"; 
        sortNameTable[ANONYMOUS_CLASS]
            = "Anonymous Class";
        sortNameTable[ANONYMOUS_ARRAY]
            = "Anonymous Array";
        sortNameTable[REF_ARRAY_LENGTH]
            = "Refer Array Length";
    }

    public int getSort(){
        return sort;
    }

    /**
     * A plain range check, so -1 from the constructors, or any out-of-range value, fails it before
     * any table lookup.
     */
    public boolean hasValidSort(){
        return SORT_FIRST_MEMBER <= sort
                && sort <= SORT_LAST_MEMBER;
    }

    /**
     * Guards the array access so an invalid sort yields a fixed text instead of an
     * ArrayIndexOutOfBoundsException.
     */
    public String getSortString(){
        if (!hasValidSort())
            return "INVALID SORT";
        return sortNameTable[sort];
    }

    /* Left value and/or Right Value */
    protected static int _j = 0;
    /**
     * Same counting scheme as the sort codes: NONE is 0 and OBJECT_OPERATION is 4, so
     * LRSORT_LAST_MEMBER becomes 4 and lrsortNameTable gets 5 slots.
     */
    protected static final int LRSORT_FIRST_MEMBER = _j;
    public static final int 
        NONE                  = _j++,
        L_VALUE               = _j++,
        R_VALUE               = _j++,
        LR_VALUE              = _j++,
        OBJECT_OPERATION      = _j++;
    protected static final int LRSORT_LAST_MEMBER = --_j;
    protected static String[] lrsortNameTable
        = new String[LRSORT_LAST_MEMBER+1];
    static {
        lrsortNameTable[NONE]                = "NONE";
        lrsortNameTable[L_VALUE]             = "Left Value";
        lrsortNameTable[R_VALUE]             = "Right Value";
        lrsortNameTable[LR_VALUE]            = "Left and Right Value";
        lrsortNameTable[OBJECT_OPERATION]    = "Object Operation";
    }


    public int getLRSort(){
        return lrsort;
    }

    /**
     * With the default lrsort of 0 this returns true, so an expression nobody has classified reads
     * as NONE rather than invalid.
     */
    public boolean hasValidLRSort(){
        return LRSORT_FIRST_MEMBER <= lrsort
                && lrsort <= LRSORT_LAST_MEMBER;
    }

    public String getLRSortString(){
        if (!hasValidLRSort())
            return "INVALID LRSORT";
        return lrsortNameTable[lrsort];
    }


    /**
     * Fixed slots in the array returned by the base getAttrsAsString; that array must have at
     * least seven entries, and whatever the base class put at these indexes is overwritten.
     */
    protected final static int SORT_INDEX   = 5;
    protected final static int LRSORT_INDEX = 6;

    public FrjAttrsAsString[] getAttrsAsString(){
        FrjAttrsAsString[] attrs = super.getAttrsAsString();
        attrs[SORT_INDEX]
            = new FrjAttrsAsString("sort", getSortString());
        attrs[LRSORT_INDEX]
            = new FrjAttrsAsString("lrsort", getLRSortString());

        return attrs;
    }

    public String toString(){
        String str = super.toString();
        str += ", sort: " + getSortString();
        str += ", lrsort: " + getLRSortString();
        return str;
    }

    /**
     * Appends both codes shifted by one, with no separator. Example: OPERATION (8) with R_VALUE
     * (2) appends "93", and an invalid sort of -1 appends "0".
     */
    protected String toSdbline(){
        String line = super.toSdbline();

        line += (getSort()+1);
        line += (getLRSort()+1);

        return line;
    }



//----------------------------------------------------------------
// Related Object Methods
//----------------------------------------------------------------

    public void setRelatedObjects(){
        // Fresh vectors replace any earlier ones, so running this again rebuilds the children
        // instead of appending duplicates; they must exist before any relation reaches
        // setRelatedObject, which appends to childExpressions.
        childExpressions = new Vector();
        methods          = new Vector();
        super.setRelatedObjects();
    }

    /**
     * Every link field is cleared, including the cached type and routine, so the next setType or
     * getRoutine call resolves them again from scratch.
     */
    public void removeRelatedObjects(){
        super.removeRelatedObjects();

        statement         = null;
        parentExpression  = null;
        caseLabel         = null;
        initialized       = null;
        childExpressions  = null;
        firstOperand      = null;
        secondOperand     = null;
        thirdOperand      = null;
        operator          = null;
        referree          = null;
        routine           = null;
        methods           = null;
        argClass          = null;
        myType            = null;
    }

    /**
     * Dispatches on the relation name. Links that can hold only one object (referree, myType,
     * routine) throw if a second relation arrives, while the other single links are simply
     * overwritten by the latest relation. Any name not handled here throws as well.
     */
    protected void setRelatedObject(FrjObject object1,
                                    FrjRelation relation)
                      throws NoSuchRelatedObjectException {
        String relationName = relation.getRelationName();

        if (relationName.equals(FrjRelations.STATEMENT_EXPRESSION)){
            statement = (FrjStatement)object1;

        } else if (relationName.equals(FrjRelations.INITIALIZE_VARIABLE)){
            initialized = (FrjVariable)object1;

        } else if (relationName.equals(FrjRelations.CASE_VALUE)){
            caseLabel = (FrjLabel)object1;

        } else if (relationName.equals(FrjRelations.EXPRESSION_OPERAND)){
            // Operand relations can reach either end. If this expression is the relation's first
            // object, object1 is an operand; otherwise object1 is this expression's parent.
            if (relation.get1stObject().getID() == this.getID()){
                setOperand((FrjExpression)object1);

            } else {
                parentExpression = (FrjExpression)object1;
            }

        } else if (relationName.equals(FrjRelations.EXPRESSION_EXPRESSION)){
            if (relation.get1stObject().getID() == this.getID()){
                // Children are appended in arrival order; sortRelatedObjects reorders them later.
                childExpressions.addElement(object1);
            } else {
                parentExpression = (FrjExpression)object1;
            }

        } else if (relationName.equals(FrjRelations.EXPRESSION_OPERATOR)){
            operator = (FrjOperator)object1;

        } else if (relationName.equals(FrjRelations.REFER_VARIABLE)
                   || relationName.equals(FrjRelations.REFER_LITERAL)
                   || relationName.equals(FrjRelations.REFER_SPECIAL)
                   || relationName.equals(FrjRelations.REFER_TYPE)
                   || relationName.equals(FrjRelations.REFER_QNAME) ){
            // All five reference relations share the one referree slot, so an expression can refer
            // to only one object.
            if (this.referree != null){
                String mes = "Expression already referes to other object.\n";
                mes += "  this: " + this + "\n";
                mes += "  old: " + this.referree + "\n";
                mes += "  new: " + object1;

                throw new NoSuchRelatedObjectException(mes);
            }
            this.referree = object1;

        } else if (relationName.equals(FrjRelations.HAS_TYPE)){
            // A second HAS_TYPE is rejected, which is why setType returns early once myType is
            // set.
            if (myType != null){
                String mes = "Expression already referes to other object.\n";
                mes += "  this: " + this + "\n";
                mes += "  old: " + myType + "\n";
                mes += "  new: " + object1;

                throw new NoSuchRelatedObjectException(mes);
            }
            myType = (FrjType)object1;

        } else if (relationName.equals(FrjRelations.INVOKE_ROUTINE)){
            if (routine != null){
                String mes = "Expression already referes to other object.\n";
                mes += "  this: " + this + "\n";
                mes += "  old: " + routine + "\n";
                mes += "  new: " + object1;

                throw new NoSuchRelatedObjectException(mes);
            }
            routine = (FrjRoutine)object1;

        } else if (relationName.equals(FrjRelations.CLASS_ARGUMENT)) {
            argClass = (FrjClass)object1;

        } else if (relationName.equals(FrjRelations.SYMBOL_COMMENT)) {
            // Comments attached to this symbol are passed to the base class to store.
            setRelatedComment(object1);

        } else {
            throw new NoSuchRelatedObjectException(relation);
        }
    }

    /**
     * Only the child expressions are reordered; the ordering comes from the sorter passed in, for
     * example SortByOffset as used in argument2TypeList.
     */
    public void sortRelatedObjects(VectorSorter sorter){
        sorter.setVector(childExpressions);
        sorter.sort();
    }


//----------------------------------------------------------------
// Operational Methods
//----------------------------------------------------------------


    public FrjStatement getStatement(){
        return statement;
    }

    public FrjExpression getParentExpression(){
        return parentExpression;
    }

    public FrjVariable getInitializedVariable(){
        return initialized;
    }

    public FrjLabel getCaseLabel(){
        return caseLabel;
    }

    public Enumeration getChildExpressions(){
        return childExpressions.elements();
    }

    /**
     * Builds a new vector on each call and skips empty slots, so a unary expression yields one
     * element, in first, second, third order.
     */
    public Enumeration getOperands(){
        Vector vector = new Vector();
        if (firstOperand != null)  vector.addElement(firstOperand);
        if (secondOperand != null) vector.addElement(secondOperand);
        if (thirdOperand != null)  vector.addElement(thirdOperand);
        return vector.elements();
    }

    public FrjExpression get1stOperand(){
        return firstOperand;
    }

    public FrjExpression get2ndOperand(){
        return secondOperand;
    }

    public FrjExpression get3rdOperand(){
        return thirdOperand;
    }

    public FrjOperator getOperator(){
        return operator;
    }

    public FrjObject getReferree(){
        return referree;
    }

    public FrjRoutine getRoutine(){
        // Resolves the routine lazily on first access; for sorts other than the two call sorts, or
        // when no match is found, it still returns null.
        if (routine == null) setInvokeRoutine();
        return routine;
    }

    protected void addMethod(FrjRoutine method){
        // Duplicates are detected with Vector.contains, so equality follows the routine's equals
        // method.
        if (!methods.contains(method))
            methods.addElement(method);
    }

    public Enumeration getMethods(){
        return methods.elements();
    }

    /**
     * Inserts the operand so the slots stay in ascending offset order, however the relations
     * arrive. Example: with a first operand at offset 10, a new operand at offset 4 becomes first
     * and the old one moves to second.
     */
    private void setOperand(FrjExpression operand){
        if (firstOperand == null) {
            firstOperand = operand;

        } else if (secondOperand == null) {
            // The first else below belongs to the inner offset comparison. When the first operand
            // has no valid offset, the new operand comes second, in the order they arrive.
            if (firstOperand.hasValidOffset())
                if (firstOperand.getOffset() < operand.getOffset()){
                    secondOperand = operand;

                } else {
                    secondOperand = firstOperand;
                    firstOperand = operand;
                }
            else
                secondOperand = operand;
        } else {
            // Insertion into two sorted slots when both existing offsets are valid. Example:
            // operands at 2 and 8 with a new one at 5 give third = 8, then second = 5, and first
            // stays 2.
            if (firstOperand.hasValidOffset() && secondOperand.hasValidOffset())
                if (secondOperand.getOffset() < operand.getOffset()){
                    thirdOperand = operand;
                } else {
                    thirdOperand = secondOperand;
                    if (firstOperand.getOffset() < operand.getOffset()){
                        secondOperand = operand;
                    } else {
                        secondOperand = firstOperand;
                        firstOperand = operand;
                    }
                }
        }
    }

    /**
     * Only meaningful for ANONYMOUS_CLASS: referree is read as the type being instantiated, and
     * the class is taken from that type.
     */
    public FrjClass getAnonymousClass(){
        if (sort != ANONYMOUS_CLASS)
            return null;
        FrjType type = (FrjType)referree;
        if (type == null) {
            FrjWorld.warning("FrjExpression is ANONYMOUS_CLASS,"
                            + "but it has no class.");
            return null;
        }
        return (FrjClass)type.getReferringClassInterface();
    }

    public FrjClass getArgClass(){
        return argClass;
    }

    public FrjType getType(){
        return myType;
    }



//----------------------------------------------------------------
// Other Operational Methods
//----------------------------------------------------------------

    public void setType() {
        if (myType != null)
            return;

        if (sort == REF_VAR) {
            // A REF_VAR may not be bound yet, so the variable is resolved first; if it stays
            // unbound, myType stays null.
            resolveReferringVariable();
            if (referree != null)
                myType = ((FrjVariable)referree).getType();
        } else if (sort == REF_LITERAL) {
            // This local sort is the literal's own code and shadows the field sort for the rest of
            // this branch.
            int sort = ((FrjLiteral)referree).getSort();
            if (sort == FrjLiteral.CHAR || sort == FrjLiteral.UNICODE) {
                myType = new FrjType(entry, "char");

            } else if (sort == FrjLiteral.STRING) {
                myType = new FrjType(entry, "String", "java.lang");
                
            } else if (sort == FrjLiteral.INT) {
                myType = new FrjType(entry, "int");

            } else if (sort == FrjLiteral.DOUBLE){
                myType = new FrjType(entry, "double");

            } else {
                // Literal sorts other than the four handled here leave myType null after reporting
                // an error.
                FrjWorld.error("LITERAL is crazy");
            }
        } else if (sort == REF_TYPE){
            myType = (FrjType)referree;

        } else if (sort == REF_SPECIAL){
            setSpecialType();

        } else if (sort == METHOD_CALL){
            // Binds the routine first; the expression's type is then the routine's return type, or
            // null if no routine matched.
            setInvokeMethod();
            if (routine == null)
                myType = null;
            else
                myType = routine.getReturnType();

        } else if (sort == CONSTRUCTOR_CALL){
            // setInvokeConstructor assigns myType itself, from the constructed type or from
            // this/super.
            setInvokeConstructor();

        } else if (sort == OPERATION){
            setOperationType();

        } else if (sort == REF_QNAME){
            setQNameType();
            // setQNameType replaces this expression with a rebuilt one and attaches the type
            // there, so the type copy and HAS_TYPE step below must not run for this object.
            return;// setTypes()が処理する
        
        } else if (sort == LISTED){
            myType = null;
            
        } else if (sort == DIM_EXPRESSION){
            myType = null;

        } else if (sort == REF_ARRAY_LENGTH){
        }

        // A type owned by another entry is copied into this entry. The head type is copied and
        // each element of its getChildType chain gets a copy linked by TYPE_TYPE. Example: a head
        // whose chain holds one child type yields two new types joined by one relation. The
        // expression then links only to types of its own entry.
        if (myType != null){
            if (myType.getFrejaEntry() != entry){
                FrjType parent = new FrjType(entry, myType.getStr(),
                                             myType.getPackageName());
                FrjType child = parent;
                FrjType childType = myType.getChildType();
                while (childType != null){
                    FrjType nextChild = new FrjType(entry,
                                                    childType.getStr(),
                                                    childType.getPackageName());
                    FrjRelation r
                        = new FrjRelation(FrjRelations.TYPE_TYPE,
                                          child, nextChild);
                    child = nextChild;
                    childType = childType.getChildType();
                }
                myType = parent;
            }
            FrjRelation r = new FrjRelation(FrjRelations.HAS_TYPE,
                                            this, myType);
            // Refreshes the type's relation fields so it reflects the new HAS_TYPE link to this
            // expression.
            myType.resetRelatedObjects();
        }
    }

    /**
     * Replaces the type only when one is already set; on an expression whose myType is still null
     * this call has no effect.
     */
    private void setType(FrjType type){
        if (myType != null){
            myType = type;
            FrjRelation r = new FrjRelation(FrjRelations.HAS_TYPE,
                                            this, myType);
            myType.resetRelatedObjects();
        }
    }

    /**
     * Operand types are read with getType, which only returns the cached field, so an operand
     * whose setType has not run yet contributes null here.
     */
    private void setOperationType(){
        if (myType != null)
            return;
        if (sort != OPERATION)
            return;
        if (thirdOperand != null){
            // For three operands the result is the middle operand's type, which for a ? b : c is
            // the type of b.
            myType = secondOperand.getType();

        } else if (secondOperand != null){
            FrjType type1 = firstOperand.getType();
            FrjType type2 = secondOperand.getType();
            // The dot check comes first, so member access never reaches the arithmetic conversion
            // below.
            if (operator.isDot()){
                if (type1 == null){
                    myType = null;
                } else if ("length".equals(secondOperand.getStr())
                           && type1.getSort() == FrjType.ARRAY) {
                    myType = new FrjType(entry, "int");
                    secondOperand.myType = myType;
                    secondOperand.sort = REF_ARRAY_LENGTH;
                } else {
                    myType = type2;
                }
            } else if (type1 == null){
                myType = null;
            } else if (operator.getSort() == FrjOperator.REFER_DIM){
                // Array indexing yields the element type, taken as the child of the array type.
                myType = type1.getChildType();
            } else if (operator.isAssignment()){
                myType = type1;
            } else if (operator.isConditional()){
                myType = new FrjType(entry, "boolean");
            } else if (operator.isBitwise()){
                // Bitwise operators on booleans stay boolean if either side is boolean; otherwise
                // the left type is used.
                if ("boolean".equals(type1.getStr())){
                    myType = type1;
                } else if (type2 != null && "boolean".equals(type2.getStr())){
                    myType = type2;
                } else {
                    myType = type1;
                }
            } else if (operator.getSort() == FrjOperator.CAST){
                // For a cast (T) x the type operand has the lower offset, so it sits in the first
                // slot and is the result.
                myType = type1;
            } else {
                try {
                    // All other binary operators combine both operand types through convert; a
                    // failed conversion is logged and leaves the type null.
                    myType = type1.convert(type2);
                } catch (TypesNotConvertableException e) {
                    FrjWorld.warning(e.getMessage());
                    myType = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    myType = null;
                }
            }
        } else if (firstOperand != null){
            // A single operand, as in a unary or parenthesized form, passes its type through
            // unchanged.
            myType = firstOperand.getType();
        } else {
            FrjWorld.error("No operand is set in " + this);
        }
    }

    /**
     * Resolves a qualified name, for example a.b.c, by finding its longest prefix that names a
     * class. That prefix becomes a type reference, the remaining names become field accesses, and
     * this expression is replaced by the rebuilt one. If no prefix names a class, it falls back to
     * a member of the defining class.
     */
    private void setQNameType(){
        if (myType != null)
            return;
        if (sort != REF_QNAME)
            return;

        // Without auto-loading, qualified names are left unresolved and untyped.
        if (FrjWorld.isAutoLoading() == false)
            return;

        // The enclosing file supplies the package and the imports used to look class names up.
        FrjFile fa = (FrjFile)getAncestorObject(FrjFile.getClassNameStatically());
        if (fa == null){
            FrjWorld.vwarning(this + ": Expression has no parent.\n");
            return;
        }

	    FrjQName qname = (FrjQName)referree;
        Vector   variableNames = new Vector();

        // Each pass tries the whole current name as a class. On failure it moves to the prefix
        // child and records the last segment, so a.b.c tries a.b.c, then a.b, then a, while
        // variableNames grows from [c] to [b, c].
        while (qname != null) {
            String str = qname.getFullString();

            // ｸﾗｽの型は一意につきるのでqnameから求めることにする。
            FrejaEntry fe = Creja.getFrejaEntry(fa.getDefinedPackage(),
                                                fa.getImportedPackages(),
                                                str);
            if (fe == null) {
                VectorSorter vSorter
                    = new SortByOffset(qname.getChildQNames());
                vSorter.sort();
                Enumeration enu = vSorter.getEnumeration();
                // A name that has children is expected to have exactly a prefix and a last segment
                // in offset order, since two elements are taken; a name without children ends the
                // search with qname null.
                if (enu.hasMoreElements()){
                    qname = (FrjQName)enu.nextElement();
                    variableNames.insertElementAt((FrjQName)enu.nextElement(), 0);
                } else {
                    qname = null;
                }
            } else {
	            // The class's entry must be loaded before its members can be searched.
	            if (FrjExtents.isLoaded(fe)) {
	                fe = FrjExtents.getLoadedFrejaEntry(fe);
                } else {
                    FrjWorld.load(fe);
                }
                FrjWorld.debug(debug, "QName referring class " + str);

                FrjQName typeQName = null;
                FrjQName firstQName = null;
                String qnameStr = null;
                FrjOperator dot = qname.getDot();
                // A simple name is its own type name; a dotted name is split into its prefix, used
                // as the package string, and its last segment, used as the type name.
                if (dot == null) {
                    firstQName = qname;
                } else {
                    VectorSorter vSorter = new SortByOffset(qname.getChildQNames());
                    vSorter.sort();
                    Enumeration enu = vSorter.getEnumeration();
                    if (enu.hasMoreElements()){
                        typeQName = (FrjQName)enu.nextElement();
                        firstQName = (FrjQName)enu.nextElement();
                        qnameStr = typeQName.getFullString();
                    }
                }

		        // The new type takes its source position from the simple-name part, and its
		        // package string stays null when the name has no dot.
		        FrjType type = new FrjType(getFrejaEntry(), firstQName.getStr(), qnameStr);
		        type.offset = firstQName.getOffset();
		        type.length = firstQName.getLength();
		        if (dot != null){
		            FrjRelation r = new FrjRelation(FrjRelations.TYPE_QNAME, type, typeQName);
                    typeQName.resetRelatedObjects();
		        }

                FrjRelation r = new FrjRelation(FrjRelations.HAS_TYPE, this, type);
                type.setRelatedObjects();

                FrjOperator op = null;
		        FrjExpression parent = null;

		        // Remaining names become REF_VAR expressions typed by looking each one up as a
		        // member of the class of the expression before it. Each step wraps the chain so
		        // far and the next name in a new OPERATION with a dot operator taken from the
		        // qualified names.
		        if (variableNames.size() > 0) {
		            FrjWorld.debug(debug, "QName has variable " + str);
                    Enumeration enu = variableNames.elements();
                    FrjQName q = (FrjQName)enu.nextElement();
		            parent = new FrjExpression(getFrejaEntry());
		            parent.str = q.getStr();
		            parent.offset = q.getOffset();
		            parent.length = q.getLength();
                    parent.sort = REF_VAR;
                    FrjClassInterface ci = type.getReferringClassInterface();
		            FrjVariable vari = ci.search4Member(parent.getStr());
		            if (vari != null) {
		                FrjType variType = vari.getType();
                        // A member's type from another entry is copied into this expression's
                        // entry before it is linked.
                        if (variType.getFrejaEntry() != parent.entry) {
                            variType = new FrjType(parent.entry,
                                                   variType.getStr(),
                                                   variType.getPackageName());
                        }
	 	                r = new FrjRelation(FrjRelations.HAS_TYPE,
                                            parent, variType);
	 	                parent.resetRelatedObjects();
		            } else {
		                FrjWorld.warning("No such variable " + parent.getStr()
                                        +" defined in "
                                        + getClassInterfaceType(ci));
                    }

		            op = q.getParentQName().getDot();
                    op.removeRelatedObjects();
		            // Each consumed name and its dot's links are removed as the chain is built, so
		            // the old qualified-name objects do not remain beside the new expressions.
		            q.remove();
		            while (enu.hasMoreElements()) {
                        q = (FrjQName)enu.nextElement();
                        FrjExpression lOperand = parent;
                        FrjExpression rOperand = new FrjExpression(getFrejaEntry());
                        rOperand.str = q.getStr();
                        rOperand.offset = q.getOffset();
                        rOperand.length = q.getLength();
                        rOperand.sort = REF_VAR;
                        ci = lOperand.getType().getReferringClassInterface();
                        vari = ci.search4Member(rOperand.getStr());
                        FrjType variType = null;
                        if (vari != null) {
                            variType = vari.getType();
                            if (variType.getFrejaEntry() != rOperand.entry) {
                                variType = new FrjType(rOperand.entry, variType.getStr());
                            }
                            r = new FrjRelation(FrjRelations.HAS_TYPE,
                                                rOperand, variType);
                        } else {
                            FrjWorld.warning("No such variable " + rOperand.getStr()
                                            + " defined in "
                                            + getClassInterfaceType(ci));
                        }

		                parent = new FrjExpression(getFrejaEntry());
                        parent.sort = OPERATION;
                        r = new FrjRelation(FrjRelations.EXPRESSION_OPERAND,
                                            parent, lOperand);
                        r = new FrjRelation(FrjRelations.EXPRESSION_OPERAND,
                                            parent, rOperand);
                        r = new FrjRelation(FrjRelations.EXPRESSION_OPERATOR,
                                            parent, op);
		                // The new operation takes the type of its rightmost field, which is null
		                // when that field was not found.
		                r = new FrjRelation(FrjRelations.HAS_TYPE, parent, variType);
		                lOperand.resetRelatedObjects();
		                rOperand.setRelatedObjects();

                        op = q.getParentQName().getDot();
                        op.removeRelatedObjects();
                        q.remove();
		            }
		            parent.resetRelatedObjects();
                }
		        // The HAS_TYPE link made above is undone on both sides, because the type belongs
		        // to the replacement expression built next.
		        try {
                    removeRelatedObject(type);
                    type.removeRelatedObject(this);
		        } catch (NoSuchRelatedObjectException nSROE) {
                    nSROE.printStackTrace();
	            }
                // qname has moved to a prefix when trailing names were peeled off; the original
                // full name in referree is then removed separately.
                if (qname != referree) {
		            referree.remove();
                }
	            qname.remove();
                if (dot != null) {
                    firstQName.remove();
                    dot.remove();
                }

		        // The replacement copies this expression's base data and codes, is handed to
		        // FrjExtents.replaceObject, and is then rebuilt as a type reference or as a dot
		        // operation.
		        FrjExpression current = new FrjExpression(getFrejaEntry());
		        copyTo(current);
		        FrjExtents.replaceObject(current);

		        // With no trailing names the whole expression is just a reference to the class;
		        // otherwise a type-reference operand is joined with the field chain.
		        if (parent == null) {
	                current.sort = REF_TYPE;
	                r = new FrjRelation(FrjRelations.REFER_TYPE, current, type);
                } else {
		            FrjExpression lOperand = new FrjExpression(getFrejaEntry());
                    lOperand.offset = type.getOffset();
                    lOperand.length = type.getLength();
                    lOperand.sort = REF_TYPE;
                    r = new FrjRelation(FrjRelations.HAS_TYPE, lOperand, type);
                    r = new FrjRelation(FrjRelations.REFER_TYPE, lOperand, type);
		            current.sort = OPERATION;
                    r = new FrjRelation(FrjRelations.EXPRESSION_OPERAND,
                                        current, lOperand);
                    r = new FrjRelation(FrjRelations.EXPRESSION_OPERAND,
                                        current, parent);
                    r = new FrjRelation(FrjRelations.EXPRESSION_OPERATOR,
                                        current, op);
                }
                // The replacement and every object related to it refresh their fields so the new
                // relations are visible from both ends.
                current.resetRelatedObjects();
                Enumeration enu = current.getRelatedObjects();
                while (enu.hasMoreElements()) {
                    FrjObject obj = (FrjObject)enu.nextElement();
                    if (obj == null) {
                        continue;
                    }
                    obj.resetRelatedObjects();
                }
                type.resetRelatedObjects();

		        // Returning here keeps the member-lookup fallback below for names in which no
		        // prefix names a class.
		        return;

            }
        }

        // no class found: try a member of the defining class
        FrjQName referreeQName = (FrjQName)referree;
        String fullString = referreeQName.getFullString();
        // Only an undotted name is tried as a member of the defining class or interface; its type
        // is used as it stands, without the copy into this entry that setType does.
        if (fullString.indexOf(".") < 0) {
            FrjVariable variable
                = getDefinerClassInterface().search4Member(referreeQName.getStr());
            if (variable != null) {
                myType = variable.getType();
                FrjWorld.debug(debug, "QName " + fullString + " is super class "
                               + variable.getDefinerClassInterface().getStr()
                               + "'s member and type is "
                               + myType.getStr() + ".");
            } else {
                FrjWorld.vwarning("Undefined QName \"" + fullString + "\".");
            }
        } else {
            FrjWorld.vwarning("Undefined QName \"" + fullString + "\".");
        }
    }

    /**
     * Types a this, super, true, false, null or class symbol.
     */
    private void setSpecialType(){
        FrjClassInterface referringClassInterface
            = getDefinerClassInterface();
	    FrjSpecial sp = (FrjSpecial)referree;

        if (sp.isThis()) {
            // For a qualified this, as in Outer.this, the left operand of the dot gives the type;
            // a plain this takes the defining class's type in this entry.
            FrjExpression parent = getParentExpression();
            if (parent != null
                && parent.getSort() == OPERATION
                && parent.getOperator().isDot()) {

                FrjExpression lOperand = parent.get1stOperand();
                if (lOperand == this){
                    myType = getClassInterfaceType(referringClassInterface);
                } else {
                    lOperand.setType();
                    myType = parent.get1stOperand().getType();
                }
            } else {
                myType = getClassInterfaceType(referringClassInterface);
            }
        } else if (sp.isSuper()) {
            // The first listed supertype is used; with none listed, Object is assumed unless the
            // class itself is named Object.
            Enumeration enu = referringClassInterface.getSuperClassInterfaceTypes();
            if (enu.hasMoreElements()){
                myType = (FrjType)enu.nextElement();
            } else {
                // classによる不安。interfaceはどうする？
            	if (!getDefinerClassInterface().getStr().equals("Object")) {
 		            myType = new FrjType(entry, "Object");
                } else {
                    FrjWorld.warning("No extended class");
                    myType = null;
                }
            }
        } else if (sp.isTrue() || sp.isFalse()) {
            myType = new FrjType(entry, "boolean");
        } else if (sp.isNull()) {
            myType = new FrjType(entry, "null");
        } else if (sp.isClass()) {
            // For X.class the left side is typed, this symbol becomes Class, and the enclosing dot
            // expression is retyped to Class as well, provided it already had a type.
            FrjExpression parent = getParentExpression();
            if (parent != null
                && parent.getSort() == OPERATION
                && parent.getOperator().isDot()) {
                parent.get1stOperand().setType();
                myType = new FrjType(getFrejaEntry(), "Class");
                parent.setType(myType);
            } else {
                FrjWorld.warning("illegal class literal: " + this);
            }
        } else {
     	    FrjWorld.error("No such special symbol " + sp.getStr() + ".");
        }
    }

    /**
     * A class or interface can own several type objects; only the one in this expression's entry
     * is returned, and null when there is none.
     */
    protected FrjType getClassInterfaceType(FrjClassInterface ci) {
        Enumeration enu = ci.getTypes();
        while (enu.hasMoreElements()){
            FrjType type = (FrjType)enu.nextElement();
            if (type.getFrejaEntry() == getFrejaEntry()) {
                return type;
            }
        }
        return null;
    }

    /**
     * Binds an unresolved REF_VAR by searching for its name as a member, starting from a chosen
     * class and moving outward through enclosing classes.
     */
    private void resolveReferringVariable() {
        // 変数がわかるならここにくるはずはない。わからないなら、
        // 継承関係からクラスインタフェースをたどればいいじゃない。
        if (getSort() != REF_VAR)
            return;

        if (referree == null) {
            FrjExpression parent = getParentExpression();
            FrjClassInterface referringClassInterface = null;
            // On the right of a dot, the search starts from the class of the left operand's type;
            // otherwise it starts from the class that defines this expression.
            if (parent != null
                && parent.getSort() == OPERATION
                && parent.getOperator().isDot()) {
                FrjExpression lOperand = parent.get1stOperand();
                if (lOperand != this) {
                    lOperand.setType();
                    FrjType type = lOperand.getType();
                    if (type == null) {
                        referringClassInterface = null;
                    } else {
                        referringClassInterface = type.getReferringClassInterface();
                        // arr.length has no class to search; it is left unbound, and the parent's
                        // setOperationType types it as int.
                        if (referringClassInterface == null
                            && type.getSort() == FrjType.ARRAY
                            && getStr().equals("length")) {
                            // java.lang.Arrayがいい
                            return;
                        }
                    }
                } else {
                    referringClassInterface = getDefinerClassInterface();
                }
            } else {
                referringClassInterface = getDefinerClassInterface();
            }
	        // After each failed lookup, the search moves to the parent object only while that
	        // parent is an FrjClass, which covers nested classes; a null start skips the loop and
	        // only the warning is issued.
	        while (referringClassInterface != null) {
                referree = referringClassInterface.search4Member(getStr());
                if (referree != null) {
                    FrjRelation r = new FrjRelation(FrjRelations.REFER_VARIABLE,
                                                    this, referree);
                    referree.resetRelatedObjects();
                    return;
                }
                FrjObject parea = referringClassInterface.getParentObject();
                if (parea instanceof FrjClass){
                    referringClassInterface = (FrjClass)parea;
                } else {
                    referringClassInterface = null;
                }
	        }
            FrjWorld.vwarning("FrjExpression#resolveReferringVariable(): "
                +this +": Can't get type of class.\n");
        }
    }

    /**
     * Linear search of one entry for a class, then for an interface, whose simple name equals str;
     * the first match wins, and its type in this expression's entry is returned.
     */
    private FrjType searchEntry4Type(FrejaEntry fe, String str){

        Enumeration enu
            = FrjExtents.getObjects(fe.getFrejaID(), FrjClass.getClassNameStatically());

        while (enu.hasMoreElements()){
            FrjClass cla = (FrjClass)enu.nextElement();
            if (cla.getStr().equals(str)) {
                FrjWorld.debug(debug, "QName " + str + " is class "
                               + cla.getStr());
                return getClassInterfaceType(cla);
            }
        }

        enu = FrjExtents.getObjects(fe.getFrejaID(),
                                    FrjInterface.getClassNameStatically());
        while (enu.hasMoreElements()){
            FrjInterface face = (FrjInterface)enu.nextElement();
            if (face.getStr().equals(str)) {
                FrjWorld.debug(debug, "QName " + str + " is interface "
                               + face.getStr());
                return getClassInterfaceType(face);
            }
        }

        FrjWorld.warning("QName " + str + " must be class, but unknown.");

        return null;
    }

    public static void setTypes(){
        setTypes(FrjExtents.getObjects(CLASS_NAME),
                 FrjExtents.getObjects("File"));

    }

    public static void setTypes(FrejaEntry entry){
        setTypes(FrjExtents.getObjects(entry, CLASS_NAME),
                 FrjExtents.getObjects(entry, "File"));
    }

    /**
     * Both enumerations are fetched before any work starts. Qualified-name expressions are
     * rewritten first, then each file's tree is walked with a TypeSetter.
     */
    protected static void setTypes(Enumeration enu1, Enumeration enu2){
        while (enu1.hasMoreElements()){
            FrjExpression expression = (FrjExpression)enu1.nextElement();
            if (expression.getSort() == REF_QNAME) {
                expression.setType();
            }
        }
        
        while (enu2.hasMoreElements()) {
            FrjObject aFile = (FrjObject) enu2.nextElement();
            aFile.traverse(new TypeSetter());
        }
    }

    /**
     * Only an unbound REF_VAR is resolved; all other expressions are left as they are.
     */
    public void setReferree(){
        if (sort == REF_VAR) {
            if (referree == null) {
                resolveReferringVariable();
            }
        }
    }

    public static void setReferrees(){
        setReferrees(FrjExtents.getObjects(CLASS_NAME));
    }

    public static void setReferrees(FrejaEntry entry){
        setReferrees(FrjExtents.getObjects(entry, CLASS_NAME));
    }

    protected static void setReferrees(Enumeration enu){
        while (enu.hasMoreElements()){
            FrjExpression expression = (FrjExpression)enu.nextElement();
            expression.setReferree();
        }
    }

    public static void setInvokeRoutines(){
        setInvokeRoutines(FrjExtents.getObjects(CLASS_NAME));
    }

    public static void setInvokeRoutines(FrejaEntry entry){
        setInvokeRoutines(FrjExtents.getObjects(entry, CLASS_NAME));
    }

    /**
     * Each expression is bound according to its sort; expressions of other sorts are skipped.
     */
    protected static void setInvokeRoutines(Enumeration enu){
        while (enu.hasMoreElements()){
            FrjExpression expression = (FrjExpression)enu.nextElement();
            if (expression.getSort() == METHOD_CALL) {
                expression.setInvokeMethod();
                
            } else if (expression.getSort() == CONSTRUCTOR_CALL) {
                expression.setInvokeConstructor();
            }
        }
    }

    public void setInvokeRoutine(){
        if (getSort() == METHOD_CALL) {
            setInvokeMethod();
        } else if (getSort() == CONSTRUCTOR_CALL) {
            setInvokeConstructor();
        }
    }

    public static void setInvokeMethods(){
        setInvokeMethods(FrjExtents.getObjects(CLASS_NAME));
    }

    public static void setInvokeMethods(FrejaEntry entry){
        setInvokeMethods(FrjExtents.getObjects(entry, CLASS_NAME));
    }

    protected static void setInvokeMethods(Enumeration enu){
        while (enu.hasMoreElements()){
            FrjExpression expression = (FrjExpression)enu.nextElement();
            if (expression.getSort() == METHOD_CALL) {
                expression.setInvokeMethod();
            }
        }
    }

    /**
     * Skipped for other sorts and when a routine is already bound. Arguments are typed first,
     * because the method is chosen by name and argument types.
     */
    public void setInvokeMethod(){
        if (getSort() != METHOD_CALL)
            return;
        if (routine != null)
            return;

        Enumeration enu = getChildExpressions();
        while (enu.hasMoreElements()){
            FrjExpression arg = (FrjExpression)enu.nextElement();
            arg.setType();
        }

        FrjClassInterface referringClassInterface;
        argument2TypeList();

        FrjExpression parent = getParentExpression();
        // A call on the right of a dot is looked up in the class of the left operand's type; any
        // other call is looked up in the defining class.
        if (parent != null
                && parent.getSort() == OPERATION
                && parent.getOperator().isDot()) {

            FrjExpression lOperand = parent.get1stOperand();
            if (lOperand != this){
                lOperand.setType();
                FrjType type = lOperand.getType();
                if (type == null)
                    referringClassInterface = null;
                else
                    referringClassInterface = type.getReferringClassInterface();

            } else {
                referringClassInterface=getDefinerClassInterface();
            }
        } else {
            referringClassInterface=getDefinerClassInterface();
        }
        if (referringClassInterface == null) {
            FrjWorld.vwarning("FrjExpression#setInvokeMethod(): Can't get type of class.\n"
                             +"  method: "+this);
            return;
        }
		// The type list is null when any argument is untyped, and that null is passed to the
		// search as is.
		FrjRoutine method = referringClassInterface.search4Method(getStr(),
 				                                            argument2TypeList());
		if (method != null) {
            FrjRelation r = new FrjRelation(FrjRelations.INVOKE_ROUTINE,
                                        this, method);
            resetRelatedObjects();
            method.resetRelatedObjects();
		} else {
            FrjWorld.vwarning("FrjExpression#setInvokeMethod(): Can't specify invoked method.\n"
                             +"  method: "+this);
            return;
		}
    }

    /**
     * Determines the constructed type first, then binds the constructor whose parameters match the
     * argument types.
     */
    public void setInvokeConstructor(){
        if (getSort() != CONSTRUCTOR_CALL) return;
        if (routine != null) return;

        if (myType == null){
            // this(...) and super(...) calls construct the current class or its first supertype;
            // for new T(...) the referree is the type T itself.
            if (referree instanceof FrjSpecial){
                FrjSpecial sp = (FrjSpecial)referree;
                FrjClassInterface definerClassInterface
                    = getDefinerClassInterface();
                if (sp.isThis()) {
                    myType = getClassInterfaceType(definerClassInterface);

                } else if (sp.isSuper()) {
                    Enumeration enu = definerClassInterface.getSuperClassInterfaceTypes();
                    if (enu.hasMoreElements()){
                        myType = (FrjType)enu.nextElement();
                    } else {
                        // classによる不安。interfaceはどうする？
                        if (!getDefinerClassInterface().getStr().equals("Object")) {
                            // 同上
                            myType = new FrjType(entry, "Object");
                        } else {
                            FrjWorld.warning("No extended class");
                            myType = null;
                        }
                    }
                } else {
                    FrjWorld.error("No such special symbol " + sp.getStr() + ".");
                }
            } else {
                myType = (FrjType) referree;
            }
        }

        if (myType != null) {
            FrjClassInterface referringCI = myType.getReferringClassInterface();
            FrjRoutine method = null;
            if (referringCI != null) {
                FrjTypeList methodArguments = argument2TypeList();
                method = referringCI.search4Constructor(methodArguments);
            }
    		if (method != null) {
                FrjRelation r = new FrjRelation(FrjRelations.INVOKE_ROUTINE, this, method);
                // myType was assigned directly rather than through a HAS_TYPE relation, so it is
                // saved and restored around resetRelatedObjects.
                FrjType type = myType;
                resetRelatedObjects();
                method.resetRelatedObjects();
                myType = type;
		     } else {
                FrjWorld.vwarning("FrjExpression#setType(): Can't specify constructor.\n"
                                +"  constructor: " + this);
            }
        }
    }

    /**
     * Checks the owners in a fixed order: statement, then parent expression, then initialized
     * variable, then case label, which may be null.
     */
    public FrjObject getParentObject() {
        if (statement != null) return statement;
        if (parentExpression !=null) return parentExpression;
        if (initialized != null) return initialized;
        return caseLabel;
    }

    /**
     * Returns null for non-call sorts and whenever any argument's type cannot be found, so callers
     * cannot tell an unresolved call from a non-call; a call without arguments yields an empty
     * list.
     */
    public FrjTypeList argument2TypeList(){
        if (getSort() != METHOD_CALL
            && getSort() != CONSTRUCTOR_CALL)
            return null;
        // Arguments are ordered by source offset, so the list follows the parameter order whatever
        // order the relations arrived in.
        VectorSorter vSorter = new SortByOffset(getChildExpressions());
        vSorter.sort();
        FrjTypeList methodArguments = new FrjTypeList();
        Enumeration enu = vSorter.getVector().elements();
        while (enu.hasMoreElements()){
            FrjExpression arg = (FrjExpression)enu.nextElement();
            arg.setType();
            FrjType type = arg.getType();
            if (type == null) {
                if (FrjWorld.isVerbose()) {
                    FrjWorld.error("FrjExpression#argumnet2TypeList:Can't set type \n"
                                  +"  method: "+this+"\n"
                                  +"  arg:    "+arg);
                }
                return null;
            } else {
                methodArguments.addType(type);
            }
        }
        return methodArguments;
    }

    /**
     * Copies only the two codes beyond the base data; links such as operands, referree and type
     * are not copied by this override.
     */
    public void copyTo(FrjObject newObj){
        super.copyTo(newObj);
        ((FrjExpression)newObj).sort   = sort;
        ((FrjExpression)newObj).lrsort = lrsort;
    }


    /**
     * Visits this node, then its children, then its operands and operator, then its referree, and
     * calls doAfterTraverse last.
     */
    public void traverse(TraverseMethod tMethod){

        tMethod.doBeforeTraverse(this);
        tMethod.doMyself(this);

        // child expression
        traverseObjects(getChildExpressions(), tMethod);

        // operand
        if (operator != null) {
            // Operands are visited only when an operator is linked; an expression with operands
            // but no operator skips them.
            traverseObjects(getOperands(), tMethod);
            operator.traverse(tMethod);
        }

        // referree
        if (referree != null
            && !(referree instanceof FrjVariable)) { // to avoid call infinite Loop
            referree.traverse(tMethod);
        }

        tMethod.doAfterTraverse(this);
    }

 // Debug Flag
 public static boolean debug = false;

}
