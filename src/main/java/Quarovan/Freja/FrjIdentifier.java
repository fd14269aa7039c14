/*
 * Abstract base for program elements that carry Java modifiers. It answers access and other
 * modifier questions by scanning the modifiers list of FrjModifier objects. The list starts null,
 * so a subclass must allocate and fill it before any query or getModifiers call runs.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public abstract class FrjIdentifier extends FrjObject {

  //-------------------------//
  //Related objects         //
  //-------------------------//

  protected Vector modifiers = null;

  //-------------------------//
  //Initialization          //
  //-------------------------//

  public FrjIdentifier(FrejaEntry frejaEntry, DBClassObject object) {
    super(frejaEntry, object);
  }

  public FrjIdentifier(FrejaEntry frejaEntry) {
    super(frejaEntry);
  }

  public FrjIdentifier() {
    super();
  }

  //***********************************************//
  //Section: [Relation access;]
  //***********************************************//

  public Enumeration getModifiers() {return modifiers.elements();}
  public boolean isPublic() {
    return checkModifier("public");
  }
  public boolean isProtected() {
    return checkModifier("protected");
  }
  public boolean isPrivate() {
    return checkModifier("private");
  }
  public boolean isDefaultAccess() {
    // True when none of the three access modifiers is present, for example when the list holds
    // only "static".
    return !(isPublic() || isProtected() || isPrivate());
  }
  public boolean isStatic() {
    return checkModifier("static");
  }
  public boolean isFinal() {
    return checkModifier("final");
  }
  public boolean isAbstract() {
    return checkModifier("abstract");
  }
  public boolean isNative() {
    return checkModifier("native");
  }
  public boolean isSynchronized() {
    return checkModifier("synchronized");
  }

  private boolean checkModifier(String modifier) {
    // A linear scan that compares each modifier's text exactly and case-sensitively. It returns on
    // the first match, and an empty list gives false.
    Enumeration enumu = modifiers.elements();
    FrjModifier frjModifier;
    while (enumu.hasMoreElements()) {
      frjModifier = (FrjModifier)enumu.nextElement();
      if (frjModifier.getStr().equals(modifier)) {
        return true;
      }
	}
    return false;
  }
}
