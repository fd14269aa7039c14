/*
 * Builds, in its constructor, a fixed description of tables as two lists. The first holds named
 * entity tables, each with a SymSort class id and a list of typed attributes. The second holds
 * named relations, each with a list of columns that point at one of those class ids. Nothing is
 * read from outside, since every descriptor comes from string literals and constants in SdbSort
 * and SymSort, so the schema changes only by editing this constructor. The constructor adds 17
 * entity tables first, then 52 relations with exactly two columns each, and callers read both
 * through the public fields.
 */
package Quarovan.Freja.DBAccess;

import java.util.Vector;

public class DBTableBase{
  /**
   * Holds one DBClass per entity table, in the order the constructor adds them, so File is at
   * index 0 and Wildcard, added last, is at index 16. The field is public and the Vector is raw,
   * so any code holding this object can add, remove or replace entries.
   */
  public Vector dbClassTables;
  /**
   * Holds one DBRel per relation, from define_package at index 0 to symbol_comment at index 51.
   * Like dbClassTables, it is public and raw.
   */
  public Vector dbRelTables;
  
  /**
   * Creates both Vectors before anything else, because every later step appends to them. Each
   * construction builds new lists and new descriptor objects, so two instances share no
   * descriptors. All entity tables are added before any relation, so every class id a relation
   * names is already in dbClassTables when that relation is appended.
   */
  public DBTableBase(){
    dbClassTables = new Vector();
    dbRelTables = new Vector();
    
    // attribute kind: SPD_DBT_INT for numeric attributes, SPD_DBT_STR for string attributes
    Vector v_file = new Vector();{
      // Every non-empty entity table starts with the integer attribute id and ends with the string
      // attribute str. Attribute order is kept as added, and it is not the same in every table, as
      // Statement shows further down.
      v_file.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_file.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_file.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_file.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      // File carries encoding in the slot where Class and most other tables carry sort.
      v_file.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "encoding"));
      v_file.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    // The DBClass pairs the table name with the SymSort id that relation columns below use to
    // point at this table. File's id is the target of the file column in define_package,
    // import_package, define_class and define_interface.
    dbClassTables.add(new DBClass("File", SymSort.SPD_CID_J_FILE, v_file));
    
    Vector v_class = new Vector();{
      // Class, Interface, Variable, Routine, SBlock and Literal all use this same six-attribute
      // list in this order: id, offset, length, strOffset, sort, str.
      v_class.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_class.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_class.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_class.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_class.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_class.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Class", SymSort.SPD_CID_J_CLASS, v_class));
    
    Vector v_interface = new Vector();{
      v_interface.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_interface.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_interface.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_interface.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_interface.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_interface.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    
    dbClassTables.add(new DBClass("Interface", SymSort.SPD_CID_J_INTERFACE, v_interface));
    
    Vector v_variable = new Vector(); {
      v_variable.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_variable.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_variable.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_variable.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_variable.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_variable.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Variable", SymSort.SPD_CID_J_VARIABLE, v_variable));
    
    Vector v_routine = new Vector();{
      v_routine.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_routine.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_routine.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_routine.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_routine.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_routine.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Routine", SymSort.SPD_CID_J_ROUTINE, v_routine));
    
    // Type is the only table with two string attributes, pkgName before str. It also moves sort to
    // the second slot, giving id, sort, offset, length, strOffset, pkgName, str.
    Vector v_type = new Vector();{
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "pkgName"));
      v_type.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Type", SymSort.SPD_CID_J_TYPE, v_type));
    
    // Modifier has no sort attribute. QName, Special and Comment below use this same
    // five-attribute list: id, offset, length, strOffset, str.
    Vector v_modifier = new Vector();{
      v_modifier.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_modifier.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_modifier.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_modifier.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_modifier.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Modifier", SymSort.SPD_CID_J_MODIFIER, v_modifier));
  
    Vector v_sblock = new Vector();{
      v_sblock.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_sblock.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_sblock.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_sblock.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_sblock.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_sblock.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("SBlock", SymSort.SPD_CID_J_SBLOCK, v_sblock));
  
    // Statement, Operator and Label place length and sort before offset, giving id, length, sort,
    // offset, strOffset, str. Code that finds an attribute by position rather than by name would
    // read a different field here than in File or Class.
    Vector v_statement = new Vector();{
      v_statement.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_statement.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_statement.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_statement.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_statement.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));	
      v_statement.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Statement", SymSort.SPD_CID_J_STATEMENT, v_statement));
  
    Vector v_expression = new Vector();{
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      // lrsort is an extra integer attribute found only in Expression, placed just before str.
      // This makes Expression one of the two seven-attribute tables, along with Type.
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "lrsort"));
      v_expression.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Expression", SymSort.SPD_CID_J_EXPRESSION, v_expression));
  
    Vector v_literal = new Vector();{
      v_literal.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_literal.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_literal.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_literal.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_literal.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_literal.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Literal", SymSort.SPD_CID_J_LITERAL, v_literal));
  
    Vector v_operator = new Vector();{
      v_operator.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_operator.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_operator.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_operator.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_operator.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_operator.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Operator", SymSort.SPD_CID_J_OPERATOR, v_operator));
  
    Vector v_qname = new Vector();{
      v_qname.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_qname.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_qname.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_qname.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_qname.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("QName", SymSort.SPD_CID_J_QNAME, v_qname));
    
    Vector v_special = new Vector();{
      v_special.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_special.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_special.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_special.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_special.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));

    }
    dbClassTables.add(new DBClass("Special", SymSort.SPD_CID_J_SPECIAL, v_special));
  
    Vector v_label = new Vector();{
      v_label.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_label.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_label.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "sort"));
      v_label.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_label.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_label.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Label", SymSort.SPD_CID_J_LABEL, v_label));
    
    Vector v_comment = new Vector();{
      v_comment.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "id"));
      v_comment.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "offset"));
      v_comment.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "length"));
      v_comment.add(new DBClassAttr(SdbSort.SPD_DBT_INT, "strOffset"));
      v_comment.add(new DBClassAttr(SdbSort.SPD_DBT_STR, "str"));
    }
    dbClassTables.add(new DBClass("Comment", SymSort.SPD_CID_J_COMMENT, v_comment));
    
    // The Wildcard block is empty, so this DBClass is registered with zero attributes. Its id is
    // still used as the target of the symbol column in symbol_comment at the end.
    Vector v_wildcard = new Vector(); {
    }
    dbClassTables.add(new DBClass("Wildcard", SymSort.SPD_CID_J_WILDCARD, v_wildcard));
    
    
    
    // Each relation is built the same way from here on: a Vector of exactly two DBRelAttr columns,
    // then a DBRel that pairs it with the relation name.
    Vector v_define_package = new Vector();
    {
      // From here on, every DBRelAttr passes SPD_DBT_INT as its first argument, and only the column
      // name and the target class id vary.
      v_define_package.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "file", SymSort.SPD_CID_J_FILE));
      v_define_package.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "package", SymSort.SPD_CID_J_QNAME));
    }
    // Unlike DBClass, a DBRel takes no SymSort id of its own, so relations are told apart only by
    // their name string.
    dbRelTables.add(new DBRel("define_package", v_define_package));
  
    Vector v_import_package = new Vector();
    {
      v_import_package.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "file", SymSort.SPD_CID_J_FILE));
      v_import_package.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "package", SymSort.SPD_CID_J_QNAME));
    }
    // import_package has the same columns and targets as define_package, so the two descriptors
    // differ only in their name.
    dbRelTables.add(new DBRel("import_package", v_import_package));
  
    Vector v_define_class = new Vector();
    {
      v_define_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "file", SymSort.SPD_CID_J_FILE));
      v_define_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
    }
    dbRelTables.add(new DBRel("define_class", v_define_class));

    Vector v_implement_interface = new Vector();
    {
      v_implement_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      // The implemented interface points at the Type table, not at Interface. type_interface
      // further down is the relation that links a Type entry to an Interface entry.
      v_implement_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("implement_interface", v_implement_interface));

    Vector v_extend_class= new Vector();
    {
      v_extend_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "subClass",	SymSort.SPD_CID_J_CLASS));
      // superClass likewise targets Type while subClass targets Class, and extend_interface below
      // follows the same split.
      v_extend_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "superClass", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("extend_class", v_extend_class));

    Vector v_class_modifier= new Vector();
    {
      v_class_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      v_class_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "modifier", SymSort.SPD_CID_J_MODIFIER));
    }
    dbRelTables.add(new DBRel("class_modifier", v_class_modifier));

    Vector v_class_variable= new Vector();
    {
      v_class_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      v_class_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
    }
    dbRelTables.add(new DBRel("class_variable", v_class_variable));

    Vector v_class_routine= new Vector();
    {
      v_class_routine.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      v_class_routine.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine", SymSort.SPD_CID_J_ROUTINE));
    }
    dbRelTables.add(new DBRel("class_routine", v_class_routine));

    Vector v_class_sblock= new Vector();
    {
      v_class_sblock.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      v_class_sblock.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "sblock", SymSort.SPD_CID_J_SBLOCK));
    }
    dbRelTables.add(new DBRel("class_sblock", v_class_sblock));

    Vector v_class_argument= new Vector();
    {
      v_class_argument.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      v_class_argument.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression", SymSort.SPD_CID_J_EXPRESSION));
    }
    dbRelTables.add(new DBRel("class_argument", v_class_argument));
    
    Vector v_class_class= new Vector();
    {
      v_class_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      // Both columns carry the same name and target id, so only their order in the Vector tells
      // them apart. interface_interface below has the same shape.
      v_class_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class", SymSort.SPD_CID_J_CLASS));
    }
    dbRelTables.add(new DBRel("class_class", v_class_class));
    
    Vector v_class_interface= new Vector();
    {
      v_class_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class",	SymSort.SPD_CID_J_CLASS));
      // class_interface targets Interface directly, unlike implement_interface above, which goes
      // through Type.
      v_class_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
    }
    dbRelTables.add(new DBRel("class_interface", v_class_interface));
    
    Vector v_define_interface= new Vector();
    {
      v_define_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "file",		SymSort.SPD_CID_J_FILE));
      // define_interface mirrors define_class, with Interface in place of Class as the second
      // target.
      v_define_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface",	SymSort.SPD_CID_J_INTERFACE));
    }
    dbRelTables.add(new DBRel("define_interface", v_define_interface));
    
    Vector v_extend_interface= new Vector();
    {
      v_extend_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "subInterface", SymSort.SPD_CID_J_INTERFACE));
      // superInterface targets Type rather than Interface, matching superClass in extend_class.
      v_extend_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "superInterface", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("extend_interface", v_extend_interface));
    
    Vector v_interface_modifier= new Vector();
    {
      v_interface_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
      v_interface_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "modifier", SymSort.SPD_CID_J_MODIFIER));
    }
      dbRelTables.add(new DBRel("interface_modifier", v_interface_modifier));
    
    Vector v_interface_variable= new Vector();
    {
      v_interface_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
      v_interface_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
    }
    dbRelTables.add(new DBRel("interface_variable", v_interface_variable));
    
    Vector v_interface_routine= new Vector();
    {
      v_interface_routine.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
      v_interface_routine.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine", SymSort.SPD_CID_J_ROUTINE));
    }
    dbRelTables.add(new DBRel("interface_routine", v_interface_routine));
    
    Vector v_interface_class= new Vector();
    {
      v_interface_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
      v_interface_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class", SymSort.SPD_CID_J_CLASS));
    }
    dbRelTables.add(new DBRel("interface_class", v_interface_class));
    
    Vector v_interface_interface= new Vector();
    {
      v_interface_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
      v_interface_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
    }
    dbRelTables.add(new DBRel("interface_interface", v_interface_interface));
     
    Vector v_variable_modifier = new Vector();
    {
      v_variable_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
      v_variable_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "modifier", SymSort.SPD_CID_J_MODIFIER));
    }
    dbRelTables.add(new DBRel("variable_modifier", v_variable_modifier));

    Vector v_variable_type = new Vector();
    {
      v_variable_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
      // The type column targets Type, the same table that return_type, throw_type and has_type
      // point at below.
      v_variable_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "type", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("variable_type", v_variable_type));
    
    Vector v_initialize_variable = new Vector();
    {
      v_initialize_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
      v_initialize_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "initializer", SymSort.SPD_CID_J_EXPRESSION));
    }
    dbRelTables.add(new DBRel("initialize_variable", v_initialize_variable));
    
    Vector v_parameter_variable = new Vector();
    {
      // parameter_variable puts routine first and variable second, the reverse of
      // variable_modifier and variable_type, where the variable column comes first.
      v_parameter_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine", SymSort.SPD_CID_J_ROUTINE));
      v_parameter_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
    }
    dbRelTables.add(new DBRel("parameter_variable", v_parameter_variable));
    
    Vector v_return_type = new Vector();
    {
      v_return_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine",			SymSort.SPD_CID_J_ROUTINE));
      // return_type and throw_type both link a Routine to a Type entry, so only their names and
      // second column names tell them apart.
      v_return_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "returnType",	SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("return_type", v_return_type));
    
    Vector v_throw_type = new Vector();
    {
      v_throw_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine",			SymSort.SPD_CID_J_ROUTINE));
      v_throw_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "throwType",	SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("throw_type", v_throw_type));
    
    Vector v_routine_body = new Vector();
    {
      v_routine_body.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine",			SymSort.SPD_CID_J_ROUTINE));
      // routine_body and sblock_body both point their body column at Statement.
      v_routine_body.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "body", SymSort.SPD_CID_J_STATEMENT));
    }
    dbRelTables.add(new DBRel("routine_body", v_routine_body));
    
    Vector v_routine_modifier = new Vector();
    {
      v_routine_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine",			SymSort.SPD_CID_J_ROUTINE));
      v_routine_modifier.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "modifier",	SymSort.SPD_CID_J_MODIFIER));
    }
    dbRelTables.add(new DBRel("routine_modifier", v_routine_modifier));
    
    Vector v_type_class = new Vector();
    {
        // type_class and type_interface resolve a Type entry to the Class or Interface entry it
        // names, and type_qname does the same toward QName.
        v_type_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "type",  SymSort.SPD_CID_J_TYPE));
        v_type_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class", SymSort.SPD_CID_J_CLASS));
    }
    dbRelTables.add(new DBRel("type_class", v_type_class));
    
    Vector v_type_interface = new Vector();
    {
        v_type_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "type",  SymSort.SPD_CID_J_TYPE));
        v_type_interface.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "interface", SymSort.SPD_CID_J_INTERFACE));
    }
    dbRelTables.add(new DBRel("type_interface", v_type_interface));
    
    Vector v_type_type = new Vector();
    {
        // Both columns target Type, so one Type entry can point at another as its child.
        v_type_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "parentType",  SymSort.SPD_CID_J_TYPE));
        v_type_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "childType", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("type_type", v_type_type));
    
    Vector v_type_qname = new Vector();
    {
        v_type_qname.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "type",  SymSort.SPD_CID_J_TYPE));
        v_type_qname.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "qname", SymSort.SPD_CID_J_QNAME));
    }
    dbRelTables.add(new DBRel("type_qname", v_type_qname));

    Vector v_qname_qname = new Vector();
    {
        // Both columns target QName, so one QName entry can point at another.
        v_qname_qname.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "parentQName",  SymSort.SPD_CID_J_QNAME));
        v_qname_qname.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "chidlQName", SymSort.SPD_CID_J_QNAME));
    }
    dbRelTables.add(new DBRel("qname_qname", v_qname_qname));
    
    Vector v_qname_dot = new Vector();
    {
      v_qname_dot.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "qname",		SymSort.SPD_CID_J_QNAME));
      // dot points at Operator. The only other column that targets that table is operator in
      // expression_operator.
      v_qname_dot.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "dot",	SymSort.SPD_CID_J_OPERATOR));
    }
      dbRelTables.add(new DBRel("qname_dot", v_qname_dot));

    Vector v_sblock_body = new Vector();
    {
      v_sblock_body.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "sblock",		SymSort.SPD_CID_J_SBLOCK));
      v_sblock_body.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "body", SymSort.SPD_CID_J_STATEMENT));
    }
    dbRelTables.add(new DBRel("sblock_body", v_sblock_body));
    
    Vector v_local_class = new Vector();
    {
      v_local_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "statement",		SymSort.SPD_CID_J_STATEMENT));
      // local_class and local_variable both put the statement column first, then the declared
      // Class or Variable.
      v_local_class.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "class", SymSort.SPD_CID_J_CLASS));
    }
    dbRelTables.add(new DBRel("local_class", v_local_class));

    Vector v_local_variable = new Vector();
    {
      v_local_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "statement",		SymSort.SPD_CID_J_STATEMENT));
      v_local_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
    }
      dbRelTables.add(new DBRel("local_variable", v_local_variable));

    Vector v_statement_label = new Vector();
    {
      v_statement_label.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "statement",	SymSort.SPD_CID_J_STATEMENT));
      v_statement_label.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "label", SymSort.SPD_CID_J_LABEL));
    }
    dbRelTables.add(new DBRel("statement_label", v_statement_label));

    Vector v_statement_statement = new Vector();
    {
      v_statement_statement.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "outerStatement",	SymSort.SPD_CID_J_STATEMENT));
      // Both columns target Statement, and only the names outerStatement and innerStatement fix
      // which side is which.
      v_statement_statement.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "innerStatement", SymSort.SPD_CID_J_STATEMENT));
    }
    dbRelTables.add(new DBRel("statement_statement", v_statement_statement));

    Vector v_statement_expression = new Vector();
    {
      v_statement_expression.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "statement",	SymSort.SPD_CID_J_STATEMENT));
      v_statement_expression.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression", SymSort.SPD_CID_J_EXPRESSION));
    }
    dbRelTables.add(new DBRel("statement_expression", v_statement_expression));

    Vector v_refer_label = new Vector();
    {
      // Both referer and referee target Label, so a Label entry can point at another Label entry.
      v_refer_label.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "referer",	SymSort.SPD_CID_J_LABEL));
      v_refer_label.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "referee", SymSort.SPD_CID_J_LABEL));
    }
    dbRelTables.add(new DBRel("refer_label", v_refer_label));

    Vector v_case_value = new Vector();
    {
      v_case_value.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "label",	SymSort.SPD_CID_J_LABEL));
      // case_value links a Label entry to an Expression entry.
      v_case_value.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression", SymSort.SPD_CID_J_EXPRESSION));
    }
    dbRelTables.add(new DBRel("case_value", v_case_value));
    
    Vector v_expression_operand = new Vector();
    {
      v_expression_operand.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      // expression_operand and expression_expression both link two Expression entries, and only
      // their relation and column names tell them apart.
      v_expression_operand.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "operandExpression", SymSort.SPD_CID_J_EXPRESSION));
    }
    dbRelTables.add(new DBRel("expression_operand", v_expression_operand));

    Vector v_expression_operator= new Vector();
    {
      v_expression_operator.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      v_expression_operator.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "operator", SymSort.SPD_CID_J_OPERATOR));
    }
    dbRelTables.add(new DBRel("expression_operator", v_expression_operator));

    Vector v_expression_expression= new Vector();
    {
      v_expression_expression.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "parentExpression",	SymSort.SPD_CID_J_EXPRESSION));
      v_expression_expression.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "childExpression", SymSort.SPD_CID_J_EXPRESSION));
    }
    dbRelTables.add(new DBRel("expression_expression", v_expression_expression));

    Vector v_refer_variable= new Vector();
    {
      // refer_variable through refer_qname share one pattern: an expression column targeting
      // Expression, then a column targeting the table being referred to.
      v_refer_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      v_refer_variable.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "variable", SymSort.SPD_CID_J_VARIABLE));
    }
    dbRelTables.add(new DBRel("refer_variable", v_refer_variable));

    Vector v_refer_literal= new Vector();
    {
      v_refer_literal.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      v_refer_literal.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "literal", SymSort.SPD_CID_J_LITERAL));
    }
    dbRelTables.add(new DBRel("refer_literal", v_refer_literal));

    Vector v_refer_special= new Vector();
    {
      v_refer_special.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      v_refer_special.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "special", SymSort.SPD_CID_J_SPECIAL));
    }
    dbRelTables.add(new DBRel("refer_special", v_refer_special));

    Vector v_refer_type= new Vector();
    {
      v_refer_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      v_refer_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "type", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("refer_type", v_refer_type));

    Vector v_refer_qname= new Vector();
    {
      v_refer_qname.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      v_refer_qname.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "qname", SymSort.SPD_CID_J_QNAME));
    }
    dbRelTables.add(new DBRel("refer_qname", v_refer_qname));

    Vector v_has_type= new Vector();
    {
      v_has_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      // has_type has the same two targets as refer_type, Expression then Type, so the relation
      // name alone separates the two.
      v_has_type.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "type", SymSort.SPD_CID_J_TYPE));
    }
    dbRelTables.add(new DBRel("has_type", v_has_type));
    
    
    Vector v_invoke_routine = new Vector();
    {
      v_invoke_routine.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "expression",	SymSort.SPD_CID_J_EXPRESSION));
      // invoke_routine links an Expression entry to the Routine entry it names.
      v_invoke_routine.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "routine",		SymSort.SPD_CID_J_ROUTINE));
    }
    dbRelTables.add(new DBRel("invoke_routine", v_invoke_routine));

    Vector v_symbol_comment = new Vector();
    {
      // The symbol column targets the Wildcard id, the table registered with no attributes, while
      // comment targets Comment.
      v_symbol_comment.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "symbol",		SymSort.SPD_CID_J_WILDCARD));
      v_symbol_comment.add(new DBRelAttr(SdbSort.SPD_DBT_INT, "comment",		SymSort.SPD_CID_J_COMMENT));
    }
    // This final append leaves dbRelTables with 52 relations. A relation whose target id had no
    // DBClass registered above would point at no table in dbClassTables.
    dbRelTables.add(new DBRel("symbol_comment", v_symbol_comment));
  }
}
