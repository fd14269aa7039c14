/*
 * Regenerates Java source text for an interface declaration from its loaded object graph. toSource
 * first sorts related objects by offset, then writes the modifiers, the name, an optional extends
 * clause and a braced body. The body holds member classes, member interfaces, variables and
 * routines, in that order. Nested classes, interfaces and routines are set to this object's indent
 * level plus one before their own toSource runs, so indentation grows with nesting depth. The
 * level is state stored on each object, and the parent must set it before rendering.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjInterface;
import Quarovan.Freja.FrjModifier;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SInterface extends FrjInterface implements F2SObject {
  public F2SInterface(FrejaEntry from, DBClassObject old) {
    super(from, old);
  }

  public F2SInterface() { }

  protected void create(FrejaEntry from, DBClassObject old) {
    new F2SInterface(from, old);
  }

  public String toSource() {
    // Indentation is taken from the level a parent set; at the default level 0 it is empty, so a
    // top-level interface starts at column 0.
    String s = getIndention();

    // sort related objects in the order of their offset
    sortRelatedObjects(new SortByOffset());

    // modifiers
    {
      Enumeration e = getModifiers();
      while (e.hasMoreElements()) {
        FrjModifier e1 = (FrjModifier) e.nextElement();
        s = s + e1.getStr() + " ";
      }
    }

    s += "interface " + getStr() + " ";

    // Super-interfaces
    {
      Enumeration e = getSuperInterfaceTypes();
      // The extends keyword is written only when at least one super-interface exists; sep is empty
      // for the first type, so two types give "extends A, B ".
      if (e.hasMoreElements()) {
        s += "extends ";
        String sep = "";
        while (e.hasMoreElements()) {
          F2SType si = (F2SType) e.nextElement();
          s += sep + si.toSource();
          sep = ", ";
        }
      }
    }
    s += "{\n";

    // member classes
    {
      Enumeration e = getMemberClasses();
      while (e.hasMoreElements()) {
        F2SClass fc = (F2SClass) e.nextElement();
        // Member types are rendered one level deeper: at level 1 the child gets level 2, which is
        // 8 spaces with INDENT_WIDTH 4.
        fc.setIndentLevel(getIndentLevel() + 1);
        s += fc.toSource() + "\n";
      }
    }
    // member interfaces
    {
      Enumeration e = getMemberInterfaces();
      while (e.hasMoreElements()) {
        F2SInterface fi = (F2SInterface) e.nextElement();
        fi.setIndentLevel(getIndentLevel() + 1);
        s += fi.toSource() + "\n";
      }
    }

    // member variables
    {
      Enumeration e = getMembers();
      while (e.hasMoreElements()) {
        // Variables get no indent level of their own; this interface's indention plus four spaces
        // is prefixed, and the semicolon is added here rather than by the variable.
        s = s + getIndention() + "    " + ((F2SVariable) e.nextElement()).toSource() + ";\n";
      }
    }

    // member routines
    {
      Enumeration e = getRoutines();
      while (e.hasMoreElements()) {
        F2SRoutine fr = (F2SRoutine) e.nextElement();
        fr.setIndentLevel(getIndentLevel() + 1);
        s += fr.toSource() + "\n";
      }
    }

    s += getIndention() + "}\n";

    return s;
  }

  // if indentLevel == 0 then don't indent
  private int indentLevel = 0;
  private int getIndentLevel() { return indentLevel; }
  void setIndentLevel(int level) { indentLevel = level; }
  private String getIndention() {
    String s = "";

    // Width is level times INDENT_WIDTH, so level 2 gives 8 spaces; a level of 0 or below gives an
    // empty string because the loop never runs.
    int num = getIndentLevel() * INDENT_WIDTH;
    for (int i = 0; i < num; i++)
      s += " ";
    return s;
  }
}
