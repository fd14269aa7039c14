/*
 * Renders a routine declaration as source: modifiers, an optional return type, the name, the
 * parameter list, an optional throws clause, and then either the body statement or a terminating
 * semicolon. The indent level is set by the enclosing type, and the body statement receives that
 * same level.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjModifier;
import Quarovan.Freja.FrjRoutine;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SRoutine extends FrjRoutine implements F2SObject {
  public F2SRoutine(FrejaEntry from, DBClassObject old) {
    super(from, old);
  }

  public F2SRoutine() { }

  protected void create(FrejaEntry from, DBClassObject old) {
    new F2SRoutine(from, old);
  }

  public String toSource() {
    // method indention
    String s = getIndention();

    // sort related objects in the order of their offset
    sortRelatedObjects(new SortByOffset());

    // modifiers
    String sep = "";
    {
      Enumeration e = getModifiers();
      while (e.hasMoreElements()) {
        FrjModifier fm = (FrjModifier) e.nextElement();
        s += fm.getStr() + " ";
      }
    }

    // return type
    if (returnType != null) {
      F2SType frt = (F2SType) returnType;
      s += frt.toSource() + " ";
    }

    // method name
    s += getStr();

    // parameters
    {
      // sep is still empty from its declaration, so the first parameter gets no comma; two
      // parameters give "(int a, int b) ".
      s += "(";
      Enumeration e = getParameters();
      while (e.hasMoreElements()) {
        F2SVariable f2sv = (F2SVariable) e.nextElement();
        s += sep + f2sv.toSource();
        sep = ", ";
      }
      s += ") ";
    }
    // exceptions
    {
      Enumeration e = getThrowTypes();
      if (e.hasMoreElements()) {
        s += "throws ";
        // sep is reset because the parameter loop left it as ", ".
        sep = "";
        while (e.hasMoreElements()) {
          F2SType f2st = (F2SType) e.nextElement();
          s += sep + f2st.toSource();
          sep = ", ";
        }
      }
    }

    // body
    if (body != null) {
      F2SStatement fss = (F2SStatement) body;
      // The body receives the routine's own level rather than level plus one.
      fss.setIndentLevel(getIndentLevel());
      s += fss.toSource();
    } else
      s += ";\n";

    return s;
  }

  // if indentLevel == 0 then don't indent
  private int indentLevel = 0;
  private int getIndentLevel() { return indentLevel; }
  void setIndentLevel(int level) { indentLevel = level; }
  private String getIndention() {
    String s = "";

    // Level 1 gives 4 spaces; at level 0 the string is empty.
    int num = getIndentLevel() * INDENT_WIDTH;
    for (int i = 0; i < num; i++)
      s += " ";
    return s;
  }
}
