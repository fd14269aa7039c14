/*
 * Renders a possibly qualified name by joining the sources of its child names with dots, recursing
 * down to the leaves. A node with no children prints its own string, so children a, b and c give
 * "a.b.c".
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjQName;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SQName extends FrjQName implements F2SObject {
  public F2SQName(FrejaEntry from, DBClassObject old) {
    super(from, old);
  }

  public F2SQName() { }

  protected void create(FrejaEntry from, DBClassObject old) {
    new F2SQName(from, old);
  }

  public String toSource() {
    String s = "";

    // sort related objects in the order of their offset
    sortRelatedObjects(new SortByOffset());

    // sep is empty for the first child, so the result has no leading dot.
    String sep = "";
    Enumeration e = getChildQNames();
    if (e.hasMoreElements())
      while (e.hasMoreElements()) {
        F2SQName qn = (F2SQName) e.nextElement();
        s += sep + qn.toSource();
        sep = ".";
      }
    else
      s = getStr(); // leaf

    return s;
  }

}
