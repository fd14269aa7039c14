/*
 * Renders a label as source text, with the form chosen by its sort field: a declared label
 * followed by a colon, a bare name, a case clause with its value, or a default clause.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjLabel;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.SortByOffset;

public class F2SLabel extends FrjLabel implements F2SObject {
  public F2SLabel(FrejaEntry from, DBClassObject old) {
    super(from, old);
  }

  public F2SLabel() { }

  protected void create(FrejaEntry from, DBClassObject old) {
    new F2SLabel(from, old);
  }

  public String toSource() {
    String s = "";

    // sort related objects in the order of their offset
    sortRelatedObjects(new SortByOffset());

    // DEFINED ends with ": " and no newline, so whatever follows continues on the same line;
    // REFERRED writes only the name, with no indentation.
    if (sort == DEFINED)
      s += getIndention() + getStr() + ": ";
    else if (sort == REFERRED)
      s += getStr();
    else if (sort == CASE) {
      // The level is lowered only for the indention call and restored right after, so at level 3
      // the case line gets 8 spaces and the label still holds level 3 afterwards.
      setIndentLevel(getIndentLevel() - 1);
      s += getIndention() + "case " + ((F2SExpression) getCaseValue()).toSource() + ":\n";
      setIndentLevel(getIndentLevel() + 1);
    } else if (sort == DEFAULT) {
      setIndentLevel(getIndentLevel() - 1);
      // The default clause writes getStr() rather than a fixed keyword.
      s += getIndention() + getStr() + ":\n";
      setIndentLevel(getIndentLevel() + 1);
    } else
      FrjWorld.error("No such Label sort " + this);

    return s;
  }

  // if indentLevel == 0 then don't indent
  private int indentLevel = 0;
  private int getIndentLevel() { return indentLevel; }
  void setIndentLevel(int level) { indentLevel = level; }
  private String getIndention() {
    String s = "";

    int num = getIndentLevel() * INDENT_WIDTH;
    for (int i = 0; i < num; i++)
      s += " ";
    return s;
  }
}
