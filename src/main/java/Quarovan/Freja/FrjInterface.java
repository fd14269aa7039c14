/*
 * Models an interface declaration. On top of its class-or-interface base, it adds a sort code that
 * tells package members from nested top-level interfaces, plus the list of interfaces it extends.
 * Related objects arrive by relation name through setRelatedObject, which fills the lists
 * allocated in setRelatedObjects and records the containing file, class or interface that
 * getParentObject reports. The types list links the interface to FrjType objects that refer to it.
 * getTypes creates one such type if none exists, and getSubInterfaces and getImplementedClasses
 * derive their answers from those types' parents.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjInterface extends FrjClassInterface {

  //-------------------------//
  //Attributes              //
  //-------------------------//

  //Class name
  public final static String CLASS_NAME = "Interface";

  //Sort ID of this object.
  public int sort;  //SORT_FIRST_MEMBER <= sort <= SORT_LAST_MEMBER.

  //-------------------------//
  //Related objects         //
  //-------------------------//

  protected Vector superInterfaces = null; //relation.1stInterface = ME

  //-------------------------//
  //Initialization Method   //
  //-------------------------//

  /*Note that the followiong init is called when an FrjInterface is
    recovered from a DataBase. */
  public FrjInterface(FrejaEntry entry, DBClassObject object) {
    // Sort is not assigned here. If the superclass leaves it alone, the int field stays 0, which
    // is PACKAGE_MEMBER.
    super(entry,object);
  }

  public FrjInterface(FrejaEntry parent) {
    super(parent);
    // -1 marks the sort as unset, so getSortString reports "INVALID SORT" until it is assigned.
    sort = -1;
  }

  public FrjInterface() {
    super();
    sort = -1;
  }

  //---------------------------------------//
  //Current Class; Type name                //
  //---------------------------------------//

  public static String getClassNameStatically() {return CLASS_NAME;}

  protected void create(FrejaEntry entry, DBClassObject object) {
    new FrjInterface(entry,object);
  }

  public String getClassName() {return CLASS_NAME;}

  //---------------------------------------//
  //Sort                                   //
  //---------------------------------------//

  //***********************************************//
  //Section: [Sort constants;]
  //***********************************************//

  final static protected int SORT_INDEX = 5;
  /**
   * A counter used during static initialization to number the sort constants in declaration order,
   * so the constants below must stay in this order.
   */
  static protected int _i = 0;

  final static protected int SORT_FIRST_MEMBER = _i;
  /**
   * _i++ yields the old value, so PACKAGE_MEMBER is 0 and NESTED_TOPLEVEL is 1, leaving _i at 2.
   */
  final static public int PACKAGE_MEMBER =     _i++;
  final static public int NESTED_TOPLEVEL =    _i++;

  //Please keep the following relation in order to use sortNameTable!!
  final static protected int SORT_LAST_MEMBER =  --_i;

  /**
   * The pre-decrement above made SORT_LAST_MEMBER 1, so this table has 2 slots, one per sort.
   */
  static protected String[] sortNameTable = new String[SORT_LAST_MEMBER + 1];
  static {
    sortNameTable[PACKAGE_MEMBER] = "Pakage Member";
    sortNameTable[NESTED_TOPLEVEL] = "Nested Top Level";
  }

  //***********************************************//
  //Section: [Sort accessor;]
  //***********************************************//

  public int getSort() {return sort;}
  public boolean hasValidSort() {
    return SORT_FIRST_MEMBER <= sort && sort <= SORT_LAST_MEMBER;
  }
  public String getSortString() {
    return ! hasValidSort() ? "INVALID SORT" : sortNameTable[sort];
  }
  public FrjAttrsAsString[] getAttrsAsString() {
    // Section: [Getting return value;]
    FrjAttrsAsString[] attrsAsString = super.getAttrsAsString();
    // Overwrites slot 5 of the superclass's array, which must therefore have at least 6 entries.
    attrsAsString[SORT_INDEX] = new FrjAttrsAsString("sort", getSortString());
    return attrsAsString;
  }

  public String toString() {
    String str = super.toString();
    return str + ", sort: " + getSortString();
  }

  protected String toSdbline() {
    String str = super.toSdbline();
    // The sort is written 1-based: NESTED_TOPLEVEL becomes 2, and an unset -1 becomes 0.
    return str + (getSort() + 1);
  }

  //***********************************************//
  //Section: [Relation;]
  //***********************************************//

  public void setRelatedObjects() {
    // Allocated before the superclass call, because setRelatedObject appends to each of these
    // lists.
    memberClasses = new Vector();
    memberInterfaces = new Vector();
    routines = new Vector();
    members = new Vector();
    modifiers = new Vector();
    superInterfaces = new Vector();
    super.setRelatedObjects();
  }

    public void removeRelatedObjects() {
      super.removeRelatedObjects();
      file = null;
      memberClasses = null;
      memberInterfaces = null;
      routines = null;
      members = null;
      modifiers = null;
      superInterfaces = null;
    }

  protected void setRelatedObject(FrjObject frjObject,
                                  FrjRelation relation) throws NoSuchRelatedObjectException {
    String relationName = relation.getRelationName();
    if (relationName.equals(FrjRelations.INTERFACE_CLASS)) {
      memberClasses.addElement((FrjClass)frjObject);
    } else if (relationName.equals(FrjRelations.INTERFACE_INTERFACE)) {
      if (relation.get1stObject().getID() == getID()) {
        //I am the enclosing interface.
        memberInterfaces.addElement((FrjInterface)frjObject);
      } else {
        //I am nested in the other interface.
        outerInterface = (FrjInterface)frjObject;
      }
    } else if (relationName.equals(FrjRelations.CLASS_INTERFACE)) {
      outerClass = (FrjClass)frjObject;
    } else if (relationName.equals(FrjRelations.DEFINE_INTERFACE)) {
      file = (FrjFile)frjObject;
    } else if (relationName.equals(FrjRelations.EXTEND_INTERFACE)) {
      // Each extended interface goes into both superInterfaces and the inherited
      // superClassInterfaceTypes list.
      superInterfaces.addElement((FrjType)frjObject);
      superClassInterfaceTypes.addElement(frjObject);
    } else if (relationName.equals(FrjRelations.INTERFACE_ROUTINE)) {
      routines.addElement((FrjRoutine)frjObject);
    } else if (relationName.equals(FrjRelations.INTERFACE_VARIABLE)) {
      members.addElement((FrjVariable)frjObject);
    } else if (relationName.equals(FrjRelations.INTERFACE_MODIFIER)) {
      modifiers.addElement((FrjModifier)frjObject);
    } else if (relationName.equals(FrjRelations.TYPE_INTERFACE)) {
      types.addElement(frjObject);
    } else if (relationName.equals(FrjRelations.SYMBOL_COMMENT)) {
      setRelatedComment(frjObject);
    } else {
      // Relation names not handled above throw rather than being dropped.
      throw new NoSuchRelatedObjectException(relation);
    }
  }

  public void sortRelatedObjects (VectorSorter sorter) {
    // Only these six lists are reordered; types and superClassInterfaceTypes keep their arrival
    // order.
    sorter.setVector(memberClasses);
    sorter.sort();
    sorter.setVector(memberInterfaces);
    sorter.sort();
    sorter.setVector(routines);
    sorter.sort();
    sorter.setVector(members);
    sorter.sort();
    sorter.setVector(modifiers);
    sorter.sort();
    sorter.setVector(superInterfaces);
    sorter.sort();
  }

  public Enumeration getSuperInterfaceTypes() {return superInterfaces.elements();}
  public Enumeration getSubInterfaces() {
    Object object;
    FrjObject parentObject;
    Vector buffer = new Vector();
    // getTypes may first create a type for this interface. Non-FrjType entries are skipped. A
    // parent that is an interface is added once per referring type, so the same interface can
    // appear more than once.
    Enumeration enumu = getTypes();
    while (enumu.hasMoreElements()) {
      object  = enumu.nextElement();
      if (object instanceof FrjType) {
        parentObject = ((FrjType)object).getParentObject();
        if (parentObject instanceof FrjInterface) {
          buffer.addElement(parentObject);
        }
      }
    }
    return buffer.elements();
  }
  public Enumeration getImplementedClasses() {
    Object object;
    FrjObject parentObject;
    Vector buffer = new Vector();
    Enumeration enumu = getTypes();
    // Same scan as getSubInterfaces, but it keeps parents that are classes instead.
    while (enumu.hasMoreElements()) {
      object  = enumu.nextElement();
      if (object instanceof FrjType) {
        parentObject = ((FrjType)object).getParentObject();
        if (parentObject instanceof FrjClass) {
          buffer.addElement(parentObject);
        }
      }
    }
    return buffer.elements();
  }

  //Creates a type referring to me when none is related yet.
  public Enumeration getTypes() {
    // When no type refers to this interface yet, one is built from its entry and name and linked
    // by a TYPE_INTERFACE relation. Related objects are then reset here and set up on the new type
    // before types is read. Because of this, even a read-only query such as getSubInterfaces can
    // create objects.
    if (types.size() == 0) {
      FrjType type;
      type = new FrjType(entry, str);
      new FrjRelation(FrjRelations.TYPE_INTERFACE, type, this);
      resetRelatedObjects();
      type.setRelatedObjects();
    }
    return types.elements();
  }

  //***********************************************//
  //Section: [Container access; parent access]
  //***********************************************//

  public FrjObject getParentObject() {
    // The links are checked in this order: a file link wins over an outer class, which wins over
    // an outer interface. The result is null when none is set.
    if (file != null) {
      return (FrjObject)file;
    } else if (outerClass != null) {
      return (FrjObject)outerClass;
    } else if (outerInterface != null) {
      return (FrjObject)outerInterface;
    } else {
      return null;
    }
  }

    //***********************************************//
    //Section: [Obje iteration]
    //***********************************************//

    public void copyTo(FrjObject obj) {
      // obj must be an FrjInterface, or the cast after this call throws ClassCastException.
      super.copyTo(obj);
      ((FrjInterface)obj).sort = sort;
    }

    public void traverse(TraverseMethod traverseMethod) {
      // Modifiers are visited before doMyself. The body then follows in this order: extended
      // types, variables, routines, member classes and member interfaces.
      traverseMethod.doBeforeTraverse(this);
      traverseObjects(getModifiers(), traverseMethod);
      traverseMethod.doMyself(this);
      traverseObjects(getSuperInterfaceTypes(), traverseMethod);
      traverseObjects(getMembers(), traverseMethod);
      traverseObjects(getRoutines(), traverseMethod);
      traverseObjects(getMemberClasses(), traverseMethod);
      traverseObjects(getMemberInterfaces(), traverseMethod);
      traverseMethod.doAfterTraverse(this);
    }

  }
