/*
 * Holds one object's relations as a Vector of FrjRelation and defines the relation names. Each
 * class's setRelatedObject compares a name with equals to decide which field gets the other end.
 * FrjRelation.load and save pass the same name to DBQuery to pick the relation file, so changing a
 * value changes both which file is read and written and which branch matches.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An object's relation table: the FrjRelation objects that link it to others.
 * The constants are the relation names, as the relation files and DBTableBase name them.
 */
public class FrjRelations extends Vector {

    /**
     * DEFINE_PACKAGE, IMPORT_PACKAGE, TYPE_QNAME and REFER_QNAME each link a QName to the object
     * that holds it, which FrjQName keeps as its holder.
     */
    public static final String DEFINE_PACKAGE = "define_package";
    public static final String IMPORT_PACKAGE = "import_package";
    public static final String DEFINE_CLASS = "define_class";
    public static final String IMPLEMENT_INTERFACE = "implement_interface";
    public static final String EXTEND_CLASS = "extend_class";
    public static final String CLASS_MODIFIER = "class_modifier";
    public static final String CLASS_VARIABLE = "class_variable";
    /**
     * CLASS_ROUTINE and INTERFACE_ROUTINE both give a routine its definer, so a routine accepts
     * either one.
     */
    public static final String CLASS_ROUTINE = "class_routine";
    public static final String CLASS_SBLOCK = "class_sblock";
    public static final String CLASS_ARGUMENT = "class_argument";
    public static final String CLASS_CLASS = "class_class";
    public static final String CLASS_INTERFACE = "class_interface";
    public static final String DEFINE_INTERFACE = "define_interface";
    public static final String EXTEND_INTERFACE = "extend_interface";
    public static final String INTERFACE_MODIFIER = "interface_modifier";
    public static final String INTERFACE_VARIABLE = "interface_variable";
    public static final String INTERFACE_ROUTINE = "interface_routine";
    public static final String INTERFACE_CLASS = "interface_class";
    public static final String INTERFACE_INTERFACE = "interface_interface";
    public static final String VARIABLE_MODIFIER = "variable_modifier";
    public static final String VARIABLE_TYPE = "variable_type";
    public static final String INITIALIZE_VARIABLE = "initialize_variable";
    public static final String PARAMETER_VARIABLE = "parameter_variable";
    public static final String RETURN_TYPE = "return_type";
    public static final String THROW_TYPE = "throw_type";
    public static final String ROUTINE_BODY = "routine_body";
    public static final String ROUTINE_MODIFIER = "routine_modifier";
    public static final String TYPE_CLASS = "type_class";
    public static final String TYPE_INTERFACE = "type_interface";
    public static final String TYPE_TYPE = "type_type";
    public static final String TYPE_QNAME = "type_qname";
    /**
     * For QNAME_QNAME the 1st object is the parent name and the 2nd is its child; FrjQName tells
     * the two ends apart by comparing its own ID with the 1st object's ID.
     */
    public static final String QNAME_QNAME = "qname_qname";
    public static final String QNAME_DOT = "qname_dot";
    public static final String SBLOCK_BODY = "sblock_body";
    public static final String LOCAL_CLASS = "local_class";
    public static final String LOCAL_VARIABLE = "local_variable";
    public static final String STATEMENT_LABEL = "statement_label";
    public static final String STATEMENT_STATEMENT = "statement_statement";
    public static final String STATEMENT_EXPRESSION = "statement_expression";
    public static final String REFER_LABEL = "refer_label";
    public static final String CASE_VALUE = "case_value";
    public static final String EXPRESSION_OPERAND = "expression_operand";
    public static final String EXPRESSION_OPERATOR = "expression_operator";
    public static final String EXPRESSION_EXPRESSION = "expression_expression";
    public static final String REFER_VARIABLE = "refer_variable";
    public static final String REFER_LITERAL = "refer_literal";
    public static final String REFER_SPECIAL = "refer_special";
    public static final String REFER_TYPE = "refer_type";
    public static final String REFER_QNAME = "refer_qname";
    public static final String HAS_TYPE = "has_type";
    public static final String INVOKE_ROUTINE = "invoke_routine";
    /**
     * Both FrjQName and FrjRoutine accept this relation and pass the other end to
     * setRelatedComment.
     */
    public static final String SYMBOL_COMMENT = "symbol_comment";

    /**
     * The other end of each relation in this table; null where that end is not loaded.
     */
    public Enumeration getRelatedObjects(FrjObject self) {
        // A fresh Vector is filled, so later changes to this table leave the returned enumeration
        // unchanged; it holds one entry per relation, in table order.
        Vector related = new Vector();
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            // If self's ID equals oid1 the 2nd end is returned, otherwise the 1st; e.g. with oid1
            // 7 and oid2 9, self 7 gives object 9.
            related.addElement(((FrjRelation)e.nextElement()).getRelatedObject(self));
        }
        return related.elements();
    }
}
