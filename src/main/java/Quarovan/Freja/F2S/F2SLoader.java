/*
 * Loads one entry's stored objects and relations into memory and links them together. load runs
 * three steps in a fixed order: objects for the listed class names, then every relation name
 * FrjExtents knows, then setRelatedObjects on each object of this entry. That last step runs only
 * after both objects and relations are present.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DefaultLoader;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjRelation;
import Quarovan.Freja.Loader;

import java.util.Enumeration;
import java.util.Vector;

public class F2SLoader implements Loader {
  /**
   * Fully qualified class names handed to DefaultLoader. The F2S subclasses stand in for their Frj
   * bases, so loaded objects can be cast to F2S types inside toSource; the last six entries load
   * Frj classes directly.
   */
  static Vector classNames = new Vector();
  static {
    classNames.addElement("Quarovan.Freja.F2S.F2SFile");
    classNames.addElement("Quarovan.Freja.F2S.F2SClass");
    classNames.addElement("Quarovan.Freja.F2S.F2SInterface");
    classNames.addElement("Quarovan.Freja.F2S.F2SQName");
    classNames.addElement("Quarovan.Freja.F2S.F2SType");
    classNames.addElement("Quarovan.Freja.F2S.F2SVariable");
    classNames.addElement("Quarovan.Freja.F2S.F2SRoutine");
    classNames.addElement("Quarovan.Freja.F2S.F2SStatement");
    classNames.addElement("Quarovan.Freja.F2S.F2SExpression");
    classNames.addElement("Quarovan.Freja.F2S.F2SLabel");
    classNames.addElement("Quarovan.Freja.FrjOperator");
    classNames.addElement("Quarovan.Freja.FrjLiteral");
    classNames.addElement("Quarovan.Freja.FrjSpecial");
    classNames.addElement("Quarovan.Freja.FrjModifier");
    classNames.addElement("Quarovan.Freja.FrjSBlock");
    classNames.addElement("Quarovan.Freja.FrjComment");
  }
  public void load(FrejaEntry entry) {
    // Load objects
    DefaultLoader.load(F2SLoader.getClassNames(), null, entry);

    // Load relations
    Enumeration relNames = FrjExtents.getRelationNames();
    DefaultLoader.load(new FrjRelation(), relNames, null, entry);

    // Set relations to the objects
    Enumeration objects = FrjExtents.getAllObjects(entry.getFrejaID());
    while (objects.hasMoreElements())
      ((FrjObject) objects.nextElement()).setRelatedObjects();
  }

  /**
   * Each call returns a new enumeration over the same shared static list.
   */
  public static Enumeration getClassNames() {
    return classNames.elements();
  }
}
