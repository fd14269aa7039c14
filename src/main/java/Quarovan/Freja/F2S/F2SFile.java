/*
 * Renders a source-file object as text. The output is a banner comment holding the file's name, an
 * optional package line, one import line per imported package, and then each class followed by
 * each interface. Unlike class rendering, it does not sort related objects first, so the order is
 * whatever the getters return.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjFile;

import java.util.Enumeration;

public class F2SFile extends FrjFile implements F2SObject {

  public F2SFile(FrejaEntry entry, DBClassObject obj) {
    super(entry, obj);
  }
  
  public F2SFile() {
  }

  protected void create(FrejaEntry entry, DBClassObject obj) {
    new F2SFile(entry, obj);
  }


  public String toSource() {
    String str = "";

    str += "/*** " + getStr() + " ***/\n";

    if (definedPackage != null) {
      str += "package " + ((F2SQName)definedPackage).toSource();
      str += ";\n";
    }
    
    // import packages
    Enumeration qnames = getImportedPackages();
    while (qnames.hasMoreElements()) {
      F2SQName fqn = (F2SQName)qnames.nextElement();
      str += "import " + fqn.toSource() + ";\n";
    }
    
    
    // classes
    Enumeration classes = getClasses();
    // Top-level classes are rendered at their default indent level of 0, since none is set here.
    while (classes.hasMoreElements()) {
      F2SClass clss = (F2SClass)classes.nextElement();
      str += clss.toSource();
    }
    
    // interfaces
    Enumeration interfaces = getInterfaces();
    while (interfaces.hasMoreElements()) {
      F2SInterface interf = (F2SInterface)interfaces.nextElement();
      str += interf.toSource();
    }

    return str;
  }
}
