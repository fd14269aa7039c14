/*
 * Models one source file as a node in the object graph. It records the file's character encoding
 * as an EC_* code, with a display name and a Java charset name for each code, and collects the
 * classes, interfaces, defined package and imported packages linked to it by named relations.
 * setRelatedObjects must run first, since it allocates the lists that setRelatedObject fills and
 * that the getters, sorting and traversal read; removeRelatedObjects drops them again. A file has
 * no parent, so a traverse call on it starts a walk at the top of the containment tree.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjFile extends FrjObject {

  //-------------------------//
  //Attributes              //
  //-------------------------//

  //Class name
  public final static String CLASS_NAME = "File";

  //Encoding of this file.
  //Please see the EC_* constants in this class.
  public int encoding;

  //-------------------------//
  //Related objects         //
  //-------------------------//

  //Objects imported, defined or declared in this file.
  protected Vector classes = null;          //relation.1stClass = ME 
  protected Vector interfaces = null;       //relation.1stInterface = ME
  /**
   * Holds a single package from the DEFINE_PACKAGE relation. It stays null until such a relation
   * arrives and is never sorted.
   */
  protected FrjQName definedPackage = null; //FROM PKG TO FILE.
  protected Vector importedPackages = null; //FROM FILE TO PKG

  //---------------------------------------//
  //Initialization Method                  //
  //---------------------------------------//

  public FrjFile(FrejaEntry entry, DBClassObject object) {
    // Used when rebuilding from a database record. Encoding is not assigned here; if nothing else
    // assigns it, the int field stays 0, which equals EC_UNKNOWN.
    super(entry,object);
  }

  public FrjFile(FrejaEntry parent) {
    super(parent);
    encoding = FrjFile.EC_UNKNOWN;
  }

  public FrjFile() {
    super();
    this.encoding = FrjFile.EC_UNKNOWN;
  }

  //---------------------------------------//
  //Current Class; Type name                //
  //---------------------------------------//

  public static String getClassNameStatically() {return CLASS_NAME;}

  protected void create(FrejaEntry entry, DBClassObject object) {
    // The new instance is neither stored nor returned by this method.
    new FrjFile(entry,object);
  }

  public String getClassName() {return CLASS_NAME;}

  //---------------------------------------//
  //Encoding                               //
  //---------------------------------------//

  /*  Encoding of current contents. */
  final static public int EC_UNKNOWN =    0;
  final static public int EC_ASCII =      1;
  final static public int EC_JIS =        2;
  final static public int EC_EUC =        3;
  final static public int EC_EUCORSJIS =  4;
  final static public int EC_SJIS =       5;

  /*Please keep the following relation in order to use encodingNameTable!! */
  final static protected int EC_FIRST_MEMBER = EC_UNKNOWN;
  /**
   * EC_LAST_MEMBER sizes both name tables and bounds every validity check. A new EC_* constant
   * must be numbered contiguously and this value moved to it, or its table slot will not exist.
   */
  final static protected int EC_LAST_MEMBER =  EC_SJIS;

  static protected String[] encodingNameTable;
  static protected String[] javaEncodingNameTable;
  static {
    // Each table is indexed by EC_* code, giving 6 slots for codes 0 to 5.
    encodingNameTable = new String[EC_LAST_MEMBER + 1];
    encodingNameTable[EC_UNKNOWN] =   "Unknown encoding";
    encodingNameTable[EC_ASCII] =     "ASCII";
    encodingNameTable[EC_JIS] =       "ISO-2022-JP";
    encodingNameTable[EC_EUC] =       "EUC-JP";
    encodingNameTable[EC_EUCORSJIS] = "ISO-8859-1";
    encodingNameTable[EC_SJIS] =      "Shift_JIS";

    //Encoding names as understood by Java.
    javaEncodingNameTable = new String[EC_LAST_MEMBER + 1];
    // These are names in Java's own charset-name form. For example, EC_SJIS gives "SJIS" here,
    // while encodingNameTable gives "Shift_JIS".
    javaEncodingNameTable[EC_UNKNOWN] =   "Unknown encoding";
    javaEncodingNameTable[EC_ASCII] =     "ASCII";
    javaEncodingNameTable[EC_JIS] =       "ISO2022JP";
    javaEncodingNameTable[EC_EUC] =       "EUC_JP";
    javaEncodingNameTable[EC_EUCORSJIS] = "ISO8859_1";
    javaEncodingNameTable[EC_SJIS] =      "SJIS";
  }

  public int getEncoding() {return encoding;}
  public boolean hasValidEncoding() {
    // Range check on the code: for example, 3 passes, while -1 or 6 fails. Both getters below rely
    // on it so they never index outside the tables.
    return EC_FIRST_MEMBER <= encoding && encoding <= EC_LAST_MEMBER;
  }
  public String getEncodingString() {
    return hasValidEncoding() ? encodingNameTable[encoding] : 
      "INVALID ENCODING";
  }

  public String getJavaEncodingString() {
    return hasValidEncoding() ? javaEncodingNameTable[encoding] : 
      "INVALID ENCODING";
    
  }

  static protected String getJavaEncodingStringByInt(int encodingInt) {
    // Same range check as hasValidEncoding, but for any given code, so a code can be mapped
    // without a FrjFile; for example, 2 gives "ISO2022JP".
    return EC_FIRST_MEMBER <= encodingInt && encodingInt <= EC_LAST_MEMBER ? 
      javaEncodingNameTable[encodingInt] : 
      "INVALID ENCODING";
    
  }

  //***********************************************//
  //Section: [Relation;]
  //***********************************************//

  public void setRelatedObjects() {
    // Allocated before delegating to the superclass, because setRelatedObject appends to these
    // lists and cannot run while they are null.
    classes = new Vector();
    interfaces = new Vector();
    importedPackages = new Vector();
    super.setRelatedObjects();
  }

  public void removeRelatedObjects() {
    super.removeRelatedObjects();
    // After this, the Enumeration getters and sortRelatedObjects throw NullPointerException until
    // setRelatedObjects runs again.
    classes = null;
    interfaces = null;
    definedPackage = null;
    importedPackages = null;
  }   

  protected void setRelatedObject(FrjObject frjObject,
                                  FrjRelation relation) throws NoSuchRelatedObjectException {
    String relationName = relation.getRelationName();
    // Dispatch is on the relation name. Each cast checks the other object's type, so a mismatch
    // throws ClassCastException.
    if (relationName.equals(FrjRelations.DEFINE_CLASS)) {
      classes.addElement((FrjClass)frjObject);
    } else if (relationName.equals(FrjRelations.DEFINE_INTERFACE)) {
      interfaces.addElement((FrjInterface)frjObject);
    } else if (relationName.equals(FrjRelations.DEFINE_PACKAGE)) {
      // Only one package is kept; a second DEFINE_PACKAGE relation replaces the first.
      definedPackage = (FrjQName)frjObject;
    } else if (relationName.equals(FrjRelations.IMPORT_PACKAGE)) {
      importedPackages.addElement((FrjQName)frjObject);
    } else if (relationName.equals(FrjRelations.SYMBOL_COMMENT)) {
      setRelatedComment(frjObject);
    } else {
      // Any relation name not handled above is rejected rather than ignored.
      throw new NoSuchRelatedObjectException(relation);
    }
  }

  public void sortRelatedObjects (VectorSorter sorter) {
    // The one sorter is reused for each list in turn; definedPackage is a single object and is
    // left out.
    sorter.setVector(classes);
    sorter.sort();
    sorter.setVector(interfaces);
    sorter.sort();
    sorter.setVector(importedPackages);
    sorter.sort();
  }

  public Enumeration getClasses() {return classes.elements();}
  public Enumeration getInterfaces() {return interfaces.elements();}
  public FrjQName getDefinedPackage() {return definedPackage;}
  public Enumeration getImportedPackages() {
    return importedPackages.elements();
  }

  //***********************************************//
  //Section: [Container access; parent access]
  //***********************************************//

  public FrjObject getParentObject() {
    // A file is the root of the containment chain, so it reports no parent.
    return null;
  }

  //***********************************************//
  //Section: [Obje iteration]
  //***********************************************//

  public void traverse(TraverseMethod traverseMethod) {
    // Visitors see the package and the imports before the file itself, and its classes and then
    // its interfaces after doMyself. doAfterTraverse closes the file last.
    traverseMethod.doBeforeTraverse(this);
    if (definedPackage != null) definedPackage.traverse(traverseMethod);
    traverseObjects(getImportedPackages(),traverseMethod);
    traverseMethod.doMyself(this);
    traverseObjects(getClasses(),traverseMethod);
    traverseObjects(getInterfaces(),traverseMethod);
    traverseMethod.doAfterTraverse(this);
  }
}
