/*
 * Loads the objects and relations of a Freja entry in two separate stages, driven by four static
 * name lists that are filled once when the class initializes. load handles the first pair of
 * lists: files, classes, interfaces, qualified names, types, variables, routines and modifiers,
 * plus the declaration-level relations among them. It then calls setRelatedObjects on every object
 * of the entry. The static loadOthers takes the second pair (statements, expressions, labels,
 * operators, literals, specials, initializer blocks and comments, with their relations) and then
 * calls resetRelatedObjects on every object of the entry.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DefaultLoader;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjRelation;
import Quarovan.Freja.FrjRelations;
import Quarovan.Freja.Loader;

import java.util.Enumeration;
import java.util.Vector;

public class F2SExternalAccessibleLoader implements Loader {
  
  /**
   * All four Vectors are static, so every loader instance shares the same lists, and they are
   * filled only by the static block below.
   */
  static Vector classNames = new Vector();
  static Vector otherClassNames = new Vector();
  static Vector relNames = new Vector();
  static Vector otherRelNames = new Vector();

  static {

// External accessible objects

    classNames.addElement("Quarovan.Freja.F2S.F2SFile");
    // Entries are fully qualified class names stored as plain strings, so a wrong name compiles
    // fine and surfaces only when DefaultLoader processes it.
    classNames.addElement("Quarovan.Freja.F2S.F2SClass");
    classNames.addElement("Quarovan.Freja.F2S.F2SInterface");
    classNames.addElement("Quarovan.Freja.F2S.F2SQName");
    classNames.addElement("Quarovan.Freja.F2S.F2SType");
    classNames.addElement("Quarovan.Freja.F2S.F2SVariable");
    classNames.addElement("Quarovan.Freja.F2S.F2SRoutine");
    classNames.addElement("Quarovan.Freja.FrjModifier");

    // Classes loaded only by loadOthers, none of which appear in classNames, so load alone never
    // brings in statement- or expression-level objects.
    otherClassNames.addElement("Quarovan.Freja.F2S.F2SStatement");
    otherClassNames.addElement("Quarovan.Freja.F2S.F2SExpression");
    otherClassNames.addElement("Quarovan.Freja.F2S.F2SLabel");
    otherClassNames.addElement("Quarovan.Freja.FrjOperator");
    otherClassNames.addElement("Quarovan.Freja.FrjLiteral");
    otherClassNames.addElement("Quarovan.Freja.FrjSpecial");

    otherClassNames.addElement("Quarovan.Freja.FrjSBlock");
    otherClassNames.addElement("Quarovan.Freja.FrjComment");

// External accessible relations

    relNames.addElement(FrjRelations.DEFINE_PACKAGE);
    relNames.addElement(FrjRelations.IMPORT_PACKAGE);
    relNames.addElement(FrjRelations.DEFINE_CLASS);
    relNames.addElement(FrjRelations.IMPLEMENT_INTERFACE);
    relNames.addElement(FrjRelations.EXTEND_CLASS);
    relNames.addElement(FrjRelations.CLASS_MODIFIER);
    relNames.addElement(FrjRelations.CLASS_VARIABLE);
    relNames.addElement(FrjRelations.CLASS_ROUTINE);
    relNames.addElement(FrjRelations.CLASS_CLASS);
    relNames.addElement(FrjRelations.CLASS_INTERFACE);
    relNames.addElement(FrjRelations.DEFINE_INTERFACE);
    relNames.addElement(FrjRelations.EXTEND_INTERFACE);
    relNames.addElement(FrjRelations.INTERFACE_MODIFIER);
    relNames.addElement(FrjRelations.INTERFACE_VARIABLE);
    relNames.addElement(FrjRelations.INTERFACE_ROUTINE);
    relNames.addElement(FrjRelations.INTERFACE_CLASS);
    relNames.addElement(FrjRelations.INTERFACE_INTERFACE);
    relNames.addElement(FrjRelations.VARIABLE_MODIFIER);
    relNames.addElement(FrjRelations.VARIABLE_TYPE);
    relNames.addElement(FrjRelations.PARAMETER_VARIABLE);
    relNames.addElement(FrjRelations.RETURN_TYPE);
    relNames.addElement(FrjRelations.THROW_TYPE);
    relNames.addElement(FrjRelations.ROUTINE_MODIFIER);
    relNames.addElement(FrjRelations.TYPE_CLASS);
    relNames.addElement(FrjRelations.TYPE_INTERFACE);
    relNames.addElement(FrjRelations.TYPE_TYPE);
    relNames.addElement(FrjRelations.TYPE_QNAME);
    relNames.addElement(FrjRelations.QNAME_QNAME);


    // Relations used only by loadOthers: bodies, initializer blocks, local declarations, statement
    // and expression structure, references and comments.
    otherRelNames.addElement(FrjRelations.CLASS_ARGUMENT);
    otherRelNames.addElement(FrjRelations.CLASS_SBLOCK);
    otherRelNames.addElement(FrjRelations.INITIALIZE_VARIABLE);
    otherRelNames.addElement(FrjRelations.ROUTINE_BODY);
    otherRelNames.addElement(FrjRelations.QNAME_DOT);
    otherRelNames.addElement(FrjRelations.SBLOCK_BODY);
    otherRelNames.addElement(FrjRelations.LOCAL_CLASS);
    otherRelNames.addElement(FrjRelations.LOCAL_VARIABLE);
    otherRelNames.addElement(FrjRelations.STATEMENT_LABEL);
    otherRelNames.addElement(FrjRelations.STATEMENT_STATEMENT);
    otherRelNames.addElement(FrjRelations.STATEMENT_EXPRESSION);
    otherRelNames.addElement(FrjRelations.REFER_LABEL);

    otherRelNames.addElement(FrjRelations.CASE_VALUE);
    otherRelNames.addElement(FrjRelations.EXPRESSION_OPERAND);
    otherRelNames.addElement(FrjRelations.EXPRESSION_OPERATOR);
    otherRelNames.addElement(FrjRelations.EXPRESSION_EXPRESSION);
    otherRelNames.addElement(FrjRelations.REFER_VARIABLE);
    otherRelNames.addElement(FrjRelations.REFER_LITERAL);
    otherRelNames.addElement(FrjRelations.REFER_SPECIAL);
    otherRelNames.addElement(FrjRelations.REFER_TYPE);
    otherRelNames.addElement(FrjRelations.REFER_QNAME);
    otherRelNames.addElement(FrjRelations.HAS_TYPE);
    otherRelNames.addElement(FrjRelations.INVOKE_ROUTINE);

    otherRelNames.addElement(FrjRelations.SYMBOL_COMMENT);
  }

  public void load(FrejaEntry entry) {
    // Class names are loaded first and relations second; the relation call also receives a new,
    // empty FrjRelation along with the names.
    DefaultLoader.load(getClassNames(), null, entry);
    DefaultLoader.load(new FrjRelation(), getRelationNames(), null, entry);
    // Walks every object registered under this entry's Freja ID, including any loaded before this
    // call, not just the ones added here.
    for (Enumeration e = FrjExtents.getAllObjects(entry.getFrejaID()); e.hasMoreElements();) {
      FrjObject obj = (FrjObject)e.nextElement();
      obj.setRelatedObjects();
    }
  }

  public static void loadOthers(FrejaEntry entry) {
    DefaultLoader.load(getOtherClassNames(), null, entry);
    DefaultLoader.load(new FrjRelation(), getOtherRelationNames(), null, entry);
    for (Enumeration e = FrjExtents.getAllObjects(entry.getFrejaID()); e.hasMoreElements();) {
      FrjObject obj = (FrjObject)e.nextElement();
      // Unlike load, this stage calls resetRelatedObjects on each object instead of
      // setRelatedObjects.
      obj.resetRelatedObjects();
    }
  }

  /**
   * Each getter returns a new Enumeration over its static Vector on every call.
   */
  public static Enumeration getClassNames() {
    return classNames.elements();
  }

  public static Enumeration getRelationNames() {
    return relNames.elements();
  }

  public static Enumeration getOtherClassNames() {
    return otherClassNames.elements();
  }

  public static Enumeration getOtherRelationNames() {
    return otherRelNames.elements();
  }

}
