/*
 * Turns a class object back into Java source text. toSource first orders the related objects with
 * SortByOffset. It then writes the header, unless the class is anonymous, and after that the
 * member classes, member interfaces, variables, routines and initializer blocks, always in that
 * order. Each nested part gets this class's indent level plus one through setIndentLevel before
 * its own toSource runs. Indentation is per-instance state read at render time, so whoever renders
 * a class must set its level first; top-level ones keep the default 0.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjModifier;
import Quarovan.Freja.FrjSBlock;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SClass extends FrjClass implements F2SObject {
  
  public F2SClass(FrejaEntry entry, DBClassObject obj) {
    super(entry, obj);
  }
  
  public F2SClass() {
  }

  protected void create(FrejaEntry entry, DBClassObject obj) {
    new F2SClass(entry, obj);
  }

  public String toSource() {
    String str = "";
    // Runs before any of the enumerations below, so every member list is read after the
    // SortByOffset reordering.
    sortRelatedObjects(new SortByOffset());

    // an anonymous class is printed without header
    if (sort != ANONYMOUS_CLASS) {
      // header

      // indention
      str += getIndention();

      // modifier
      for (Enumeration e = getModifiers(); e.hasMoreElements();) {
        FrjModifier m = (FrjModifier)e.nextElement();
        str += m.getStr() + " ";
      }

      // type
      str += "class " + getStr() + " ";


      // extending class
      if (superClass != null) {
	// superClass must be an F2SType here, or the cast throws ClassCastException.
	str += "extends " + ((F2SType)superClass).toSource() + " ";
      }
      
      // implemented interfaces
      Enumeration interfaceNames = getInterfaceTypes();
      if (interfaceNames.hasMoreElements()) {
	str += "implements ";
	// delim starts empty so only later names get a leading comma; for interfaces A and B this
	// yields "implements A, B", with the brace appended directly after B.
	String delim = "";
	while (interfaceNames.hasMoreElements()) {
	  str += delim + ((F2SType)interfaceNames.nextElement()).toSource();
	  delim = ", ";
	}
      }
    }

    // left brace
    str += "{\n";
    

    // member classes
    Enumeration classes = getMemberClasses();
    while (classes.hasMoreElements()) {
      F2SClass clss = (F2SClass)classes.nextElement();
      // The child's level has to be set before its toSource call, because getIndention reads
      // indentLevel only while rendering.
      clss.setIndentLevel(getIndentLevel() + 1);
      str += clss.toSource() + "\n";
    }  
    
    // member interfaces
    Enumeration ifcs = getMemberInterfaces();
    while (ifcs.hasMoreElements()) {
      F2SInterface ifc = (F2SInterface)ifcs.nextElement();
      ifc.setIndentLevel(getIndentLevel() + 1);
      str += ifc.toSource() + "\n";
    }  
    
    // member variables
    Enumeration vars = getMembers();
    while (vars.hasMoreElements()) {
      // Variables get no indent level of their own; each is prefixed with this class's indention
      // plus four spaces and ends with ";".
      str += getIndention() + "    " + ((F2SVariable)vars.nextElement()).toSource() + ";\n";
    }
    
    // member routines (methods and constructors)
    Enumeration rts = getRoutines();
    while (rts.hasMoreElements()) {
      F2SRoutine rt = (F2SRoutine)rts.nextElement();
      rt.setIndentLevel(getIndentLevel() + 1);
      str += rt.toSource() + "\n";
    }
    
    // initializer blocks
    Enumeration sblocks = getSBlocks();
    while (sblocks.hasMoreElements()) {
      FrjSBlock sb = (FrjSBlock)sblocks.nextElement();
      // Only static initializers get the "static " prefix; an instance initializer prints just its
      // body block.
      if (sb.getSort() == FrjSBlock.STATIC_INITIALIZER)
	str += getIndention() + "    static ";
      F2SStatement stmt = (F2SStatement)sb.getBody();
      stmt.setIndentLevel(getIndentLevel() + 1);
      str += stmt.toSource() + "\n";
    }
    

    // right brace
    str += getIndention() + "}";
    // No trailing newline for an anonymous class, so it ends right at its brace inside the
    // enclosing expression.
    if (sort != ANONYMOUS_CLASS)
      str += "\n";

    return str;
  }


  private int indentLevel = 0;

  private int getIndentLevel() { return indentLevel; }
  void setIndentLevel(int lev) { indentLevel = lev; }
  
  /**
   * Builds getIndentLevel() * INDENT_WIDTH spaces, so level 0 gives an empty string and each extra
   * level adds INDENT_WIDTH more.
   */
  private String getIndention() {
    String indention = "";
    for (int n = getIndentLevel() * INDENT_WIDTH, i = 0; i < n; i++) {
      indention += " ";
    }
    return indention;
  }
}
