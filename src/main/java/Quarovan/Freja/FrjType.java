package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <ul>
 * <li>getReferringClassInterface() may return null.
 * </ul>
 */
public class FrjType extends FrjObject
{
/**
 * Sort numbers come from the static block below; sortNameTable is indexed by them.
 */
public	static final String		CLASS_NAME = "Type";
	protected static String[]	sortNameTable;
public	int							sort;
public	String 						pkgName;

	protected FrjType	parentType = null;
	protected FrjType	childType = null;
	protected FrjQName	qname = null;

	protected FrjExpression	referrer = null;

	protected FrjClassInterface	referringClassInterface = null;

	protected Vector	possessors = null;

	/**
	 * Slots in the array returned by getAttrsAsString(); the superclass array must have room for
	 * indexes 5 and 6.
	 */
	protected static final int SORT_INDEX = 5;
	protected static final int PKGNAME_INDEX = 6;


// sort
protected static int _i;
protected static final int SORT_FIRST_MEMBER;
public	static final int PRIMITIVE;
public	static final int OBJECT;
public	static final int ARRAY;
protected	static final int SORT_LAST_MEMBER;
static
{
	// _i counts up so PRIMITIVE=0, OBJECT=1, ARRAY=2, and the decrement puts SORT_LAST_MEMBER at
	// 2. A new sort must go between PRIMITIVE and the decrement so hasValidSort() and
	// sortNameTable cover it.
	_i = 0;
	SORT_FIRST_MEMBER = _i;
	PRIMITIVE = _i++;
	OBJECT = _i++;
	ARRAY = _i++;
	SORT_LAST_MEMBER = --_i;

	sortNameTable = new String[SORT_LAST_MEMBER+1];
	sortNameTable[PRIMITIVE] = "Primitive Type";
	sortNameTable[OBJECT] = "Objective Type";
	sortNameTable[ARRAY] = "Array Type";
}

// primitives
public	static final String VOID = "void";
public	static final String BYTE = "byte";
public	static final String CHAR = "char";
public	static final String INT = "int";
public	static final String SHORT = "short";
public	static final String LONG = "long";
public	static final String FLOAT = "float";
public	static final String DOUBLE = "double";
public	static final String BOOLEAN = "boolean";

// for type order
private static final Vector typeOrder;
static
{
	// Position in this vector is the widening rank used by isCompatible() and convert(): byte 0,
	// char 1, short 2, int 3, long 4, float 5, double 6. void and boolean are absent, so indexOf()
	// gives -1 and they never widen.
	typeOrder = new Vector();
	typeOrder.addElement(BYTE);
	typeOrder.addElement(CHAR);
	typeOrder.addElement(SHORT);
	typeOrder.addElement(INT);
	typeOrder.addElement(LONG);
	typeOrder.addElement(FLOAT);
	typeOrder.addElement(DOUBLE);
}


/**
 * restores the object from a database object.
 * @param fe the Freja entry
 * @param source the database object.
 */
public FrjType(FrejaEntry fe, DBClassObject source)
{
	super(fe, source);
}
/**
 * constructor
 * @param str the string.
 */
public FrjType(String str)
{
	setStr(str);
	this.relations = new FrjRelations();
	// This constructor registers the new type in FrjExtents.
	FrjExtents.addObject(this);
}
/**
 * for primitive types
 * @param fe the Freja entry
 * @param str the string.
 */
public FrjType(FrejaEntry fe, String str)
{
	this(fe, str, null);
}
/**
 * for object types
 * @param fe the Freja entry
 * @param str the string.
 */
public FrjType(FrejaEntry fe, String str, String pkgName)
{
	// setStr() must run before the sort test, because it is what sets sort. pkgName is kept only
	// for object types.
	super(fe);
	setStr(str);
	if (this.sort == OBJECT)
	{
		this.pkgName = pkgName;
	}
	this.relations = new FrjRelations();
}
/**
 *  to restore object from file.(Don't use.)
 */
protected void create(FrejaEntry fe, DBClassObject dbobj)
{
	new FrjType(fe, dbobj);
}
/**
 *  to restore object from file.(Don't use.)
 */
public FrjType()
{
	this.sort = -1;	// so that hasValidSort() returns false.
}
/**
 * sets the string to the object. sort is set simultaneously.
 * @param str the string.
 */
protected void setStr(String str)
{
	// A null str throws here. Any string that is neither a primitive name nor "[]" becomes OBJECT,
	// including "null".
	if (str.equals(VOID)
	|| str.equals(BYTE)
	|| str.equals(CHAR)
	|| str.equals(INT)
	|| str.equals(SHORT)
	|| str.equals(LONG)
	|| str.equals(FLOAT)
	|| str.equals(DOUBLE)
	|| str.equals(BOOLEAN))
	{
		this.str = str;
		this.sort = PRIMITIVE;
	}
	else if (str.equals("[]"))
	{
		this.str = str;
		this.sort = ARRAY;
	}
	else
	{
		this.str = str;
		this.sort = OBJECT;
	}
}
/**
 * sets the package name from the Freja entry of the referring class or interface.
 * @param asmFE not used.
 */
protected void setPackageName(FrejaEntry asmFE /* not used */)
{
	if (this.sort == OBJECT)
	{
		// Needs referringClassInterface set first; setRelatedObject() assigns it just before
		// calling this.
		this.pkgName = this.referringClassInterface.getFrejaEntry().getPackageName();
	}
}
/**
 * Gets the package name.
 */
public String getPackageName()
{
	return this.pkgName;
}
/**
 * Gets the name of the class (This method is for implementing dynamic method invocation.).
 */
public static String getClassNameStatically()
{
	return FrjType.CLASS_NAME;
}
/**
 * Gets the name of the class (This method is for implementing dynamic method invocation.).
 */
public String getClassName()
{
	return CLASS_NAME;
}

public int getSort()			{ return this.sort; }
public boolean hasValidSort()	{ return SORT_FIRST_MEMBER<=this.sort && this.sort<=SORT_LAST_MEMBER ? true : false; }
public String getSortString()
{
	return ! hasValidSort() ? "INVALID SORT" : sortNameTable[this.sort];
}
public FrjAttrsAsString[] getAttrsAsString()
{
	FrjAttrsAsString[] string = super.getAttrsAsString();
	string[SORT_INDEX] = new FrjAttrsAsString("sort", getSortString());
	string[PKGNAME_INDEX] = new FrjAttrsAsString("pkgName", this.pkgName);
	return string;
}
public String getFullString()
{
	String fullStr = "";

	if (this.qname != null)
	{
		fullStr += this.qname.getFullString() + ".";
	}
	if (this.childType != null)
	{
		fullStr += this.childType.getFullString();
	}
	fullStr += getStr();
	return fullStr;
}
public String toString()
{
	String string;

	string = super.toString();
	string += ", sort: " + getSortString();
	string += ", package: " + this.pkgName;
	return string;
}
protected String toSdbline()
{
	String sdbline;

	sdbline = super.toSdbline();

	// The sort is written one higher, so PRIMITIVE is stored as 1 and ARRAY as 3. '\1' closes the
	// record.
	sdbline += getSort() + 1;

	sdbline += stringToSdbformat(this.pkgName);
	sdbline += '\1';

	return sdbline;
}

/**
 * Gets whether a type is NULL literal or not.
 */
public boolean isNullType()
{
	// Either a missing name or the literal name "null" counts as the null type.
	return (this.sort == OBJECT || this.sort == ARRAY) && (this.str == null || this.str.equals("null")) ? true : false;
}

/**
 * Sets the obects those are relative to This Object and remove FrjRelations the objects have.
 */
public void setRelatedObjects()
{
	// setRelatedObject() appends to possessors while super.setRelatedObjects() runs, so the vector
	// must exist before that call.
	this.possessors = new Vector();

	super.setRelatedObjects();
}
/**
 * Remove objects those are relative to This Object, and remove FrjRelations the objects have.
 */
public void removeRelatedObjects()
{
	super.removeRelatedObjects();
	this.parentType = null;
	this.childType = null;
	this.qname = null;
	this.referrer = null;
	this.referringClassInterface = null;
	// Until setRelatedObjects() runs again, getPossessors(), sortRelatedObjects() and
	// getParentObject() fail on the null vector.
	this.possessors = null;
}
// it is protected because it is called by FrjObject.setRelatedObjects()
/**
 * Sets the objects those are relative to this object to attributes of this object.
 * and remove FrjRelations the objects have
 * @param secondObj the object
 * @param relation the relation
 */
protected void setRelatedObject(FrjObject secondObj, FrjRelation relation)
		throws NoSuchRelatedObjectException
{
	String fullRelationName = relation.getRelationName();

	if (fullRelationName.equals(FrjRelations.TYPE_TYPE))
	{
		// For a type-type relation, this object as first member means the other is its child;
		// otherwise the other is its parent.
		if (relation.get1stObject().getID() == this.getID())
		{
			this.childType = (FrjType)secondObj;
		}
		else
		{
			this.parentType = (FrjType)secondObj;
		}
	}
	else if (fullRelationName.equals(FrjRelations.TYPE_QNAME))
	{
		this.qname = (FrjQName)secondObj;
	}
	else if (fullRelationName.equals(FrjRelations.REFER_TYPE))
	{
		this.referrer = (FrjExpression)secondObj;
	}
	else if (fullRelationName.equals(FrjRelations.TYPE_CLASS))
	{
		// Assign before setPackageName(), which reads this field.
		this.referringClassInterface = (FrjClass)secondObj;
		setPackageName(this.referringClassInterface.getFrejaEntry());
	}
	else if (fullRelationName.equals(FrjRelations.TYPE_INTERFACE))
	{
		this.referringClassInterface = (FrjInterface)secondObj;
		setPackageName(this.referringClassInterface.getFrejaEntry());
	}
	else if (	fullRelationName.equals(FrjRelations.EXTEND_CLASS)		||
				fullRelationName.equals(FrjRelations.IMPLEMENT_INTERFACE)	||
				fullRelationName.equals(FrjRelations.EXTEND_INTERFACE)		||
				fullRelationName.equals(FrjRelations.RETURN_TYPE)	||
				fullRelationName.equals(FrjRelations.THROW_TYPE)	||
				fullRelationName.equals(FrjRelations.VARIABLE_TYPE)	||
				fullRelationName.equals(FrjRelations.HAS_TYPE))
	{
		this.possessors.addElement(secondObj);
	}
	else if (fullRelationName.equals(FrjRelations.SYMBOL_COMMENT))
	{
		setRelatedComment(secondObj);
	}
	else
	{
		throw new NoSuchRelatedObjectException(relation);
	}
}

/**
 * Sorts the possessors.
 * @param sorter the sorter
 */
public void sortRelatedObjects(VectorSorter sorter)
{
	sorter.setVector(this.possessors);
	sorter.sort();
}

public FrjType getParentType()	{ return this.parentType; }
public FrjType getChildType()		{ return this.childType; }
public FrjQName getQName()		{ return this.qname; }

public FrjClassInterface getReferringClassInterface()
{
	// If this type is an object type and if the class which the type refers is unknown,
	// this try to find the refered class
	if (this.sort == FrjType.OBJECT && this.referringClassInterface == null)
	{
		// It is possible that a method's return type is "null".
		if (isNullType())
		{
			return null;
		}

		// get the file container of the class
		FrjFile frjFile = (FrjFile)FrjExtents.getObjects(
					getFrejaEntry(), FrjFile.getClassNameStatically()).nextElement();
		if (frjFile == null)
		{
			FrjWorld.warning("Type " + this + " has no parent.");
			return null;
		}

		// get the full class name
		String fulltypename;
		// Name precedence: package, then bare name, then qualified name. Example: pkgName "a.b"
		// and str "C" give "a.b.C".
		if (this.pkgName != null && ! this.pkgName.equals(""))
		{
			fulltypename = this.pkgName + '.' + this.str;
		}
		else if (this.qname == null)
		{
			fulltypename = this.str;
		}
		else
		{
			fulltypename = this.qname.getFullString() + '.' + this.str;
		}

		// get the FrejaEntry which has the referred class
		FrejaEntry asmFE;
		asmFE = Creja.getFrejaEntry(
				frjFile.getDefinedPackage(), frjFile.getImportedPackages(),
				fulltypename);
		if (asmFE != null)
		{
			// load the FrejaEntry if it was not loaded
			if (FrjExtents.isLoaded(asmFE))
			{
				asmFE = FrjExtents.getLoadedFrejaEntry(asmFE);
			}
			else if (FrjWorld.isAutoLoading())
			{
				FrjWorld.load(asmFE);
			}
			else
			{
				return null;
			}

			// set class related to this object.
			FrjClass frjClass;
			Enumeration enums = FrjExtents.getObjects(
					asmFE.getFrejaID(), FrjClass.getClassNameStatically());
			// Classes are searched before interfaces, and the first simple-name match wins.
			while (enums.hasMoreElements())
			{
				frjClass = (FrjClass)enums.nextElement();
				if (frjClass.getStr().equals(this.str))
				{
					// create relation
					new FrjRelation(FrjRelations.TYPE_CLASS, this, frjClass);

					// update related objects
					this.resetRelatedObjects();
					frjClass.resetRelatedObjects();
					if (this.referringClassInterface == null)
					{
						FrjWorld.vwarning("Invalid type_class.\n" + this + "\n  " + frjClass);
					}
					return this.referringClassInterface;
				}
			}

			// set interface related to this object.
			FrjInterface frjInterface;
			enums = FrjExtents.getObjects(
					asmFE.getFrejaID(), FrjInterface.getClassNameStatically());
			while (enums.hasMoreElements())
			{
				frjInterface = (FrjInterface)enums.nextElement();
				if (frjInterface.getStr().equals(this.str))
				{
					// create relation
					new FrjRelation(FrjRelations.TYPE_INTERFACE, this, frjInterface);

					// update related objects
					this.resetRelatedObjects();
					frjInterface.resetRelatedObjects();
					if (this.referringClassInterface == null)
					{
						FrjWorld.vwarning("Invalid type_interface.\n" + this + "\n  " + frjInterface);
					}
					return this.referringClassInterface;
				}
			}
		}

		// Reached when no entry or no matching class or interface was found; the warning lists the
		// packages that were searched.
		String packages = "";
		FrjQName packageName;
		packageName = frjFile.getDefinedPackage();
		if (packageName != null)
		{
			packages += packageName.getFullString() + " ";
		}
		Enumeration packageNames;
		packageNames = frjFile.getImportedPackages();
		while (packageNames.hasMoreElements())
		{
			packages += ((FrjQName)packageNames.nextElement()).getFullString() + " ";
		}
		FrjWorld.vwarning("Undefined Class \"" + fulltypename + "\" in \"" + frjFile.getStr() + "\".\n" +
				"\t" + this + "\n" +
				"\tpackages: \"" + packages + "\".");
	}
	return this.referringClassInterface;
}
public FrjExpression getReferrer()	{ return this.referrer; }
public Enumeration getPossessors()	{ return this.possessors.elements(); }

public FrjObject getParentObject()
{
	FrjObject backup = null;

	// Parent search order: parent type, then referrer, then a possessor in the same Freja entry,
	// then the referring class or interface, then the file. Entries are compared by identity.
	if (this.parentType != null)		backup = this.parentType;
	else if (this.referrer != null)	backup = this.referrer;
	else
	{
		FrjObject aObject = null;
		Enumeration enums = this.getPossessors();
		while (enums.hasMoreElements())
		{
			aObject = (FrjObject)enums.nextElement();
			if (this.getFrejaEntry() != aObject.getFrejaEntry())
			{
				aObject = null;
				continue;
			}
			if (aObject instanceof FrjRoutine			||
				aObject instanceof FrjVariable			||
				aObject instanceof FrjClassInterface)
			{
				break;
			}
		}
		if (aObject != null)
		{
			backup = aObject;
		}
	}
	if (backup == null)
	{
		// 1, this object is a member field.
		if (this.referringClassInterface != null && this.getFrejaEntry() == this.referringClassInterface.getFrejaEntry())
		{
			backup = this.referringClassInterface;
		}
		// 2, otherwise the file is the parent.
		else
		{
			backup = (FrjObject)FrjExtents.getObjects(
					this.getFrejaEntry(), FrjFile.getClassNameStatically()).nextElement();
		}
	}
	return backup;
}

/**
 * Sets the referring class interfaces to all the type objects.
 */
public static void setReferringClassInterfaces()
{
	FrjType.setReferringClassInterfaces(FrjExtents.getObjects(FrjType.CLASS_NAME));
}
/**
 * Sets the referring class interfaces to the type objects in a specified Freja entry.
 * @param asmFE the asm Freja entry
 */
public static void setReferringClassInterfaces(FrejaEntry asmFE)
{
	FrjType.setReferringClassInterfaces(FrjExtents.getObjects(asmFE, FrjType.CLASS_NAME));
}
/**
 * Sets the referring class interfaces to type objects.
 * @param enums enumeration of the type objects.
 */
protected static void setReferringClassInterfaces(Enumeration enums)
{
	while (enums.hasMoreElements())
	{
		FrjType type = (FrjType)enums.nextElement();
		type.getReferringClassInterface();
	}
}

public boolean equals(FrjType type)
{
	// Array types compare their child types recursively, so both must have a childType.
	if(this.isSame(type)) return true;

	// sort check
	if(this.getSort() != type.getSort()) return false;

	if(this.getSort() == FrjType.PRIMITIVE){

		return this.getStr().equals(type.getStr());

	}else if(this.getSort() == FrjType.ARRAY){

		if(type.getSort() == FrjType.ARRAY){

			return this.childType.equals(type.childType);

		}else{

			return false;

		}

	}else if(this.getSort() == FrjType.OBJECT){

		if(type.getSort() == FrjType.OBJECT){

			// the null literal is equal to any object type
			if("null".equals(this.getStr()) || "null".equals(type.getStr())){

				return true;

			}else{

				try{
					return this.getStr().equals(type.getStr());
				}catch(Exception e){
					System.err.print("this: " + this);
					System.err.println(this.getStr()==null?" <NULL>":"");
					System.err.println("type: " + type);
					System.err.println(type.getStr()==null?" <NULL>":"");

					// A failing comparison prints both types and ends the process instead of
					// returning.
					System.exit(1);
					return false;
				}

			}

		}
		else{
			return false;
		}

	}else{

		return false;

	}
}

public boolean isCompatible(FrjType type)
{
	if(this.equals(type)) return true;

	// Checks run in this order. "String" on either side is accepted before sorts are compared, so
	// a primitive is compatible with String.
	if("String".equals(this.getStr()) || "String".equals(type.getStr())){

		return true;

	}else if(this.isNullType() && (type.getSort() == FrjType.OBJECT || type.getSort() == FrjType.ARRAY)){

		return true;

	}else if((this.getSort() == FrjType.OBJECT || this.getSort() == FrjType.ARRAY) && type.getStr().equals("Object")){

		return true;

	}else if(this.getSort() != type.getSort()){

		return false;

	}else{

		if(this.getSort() == FrjType.PRIMITIVE){

			int a = typeOrder.indexOf(this.getStr());
			int b = typeOrder.indexOf(type.getStr());

			if(a<0 || b<0){
				return false;
			}

			// Widening only: a lower rank fits a higher one. Example: int (2) fits double (6), but
			// double does not fit int.
			return a <= b;

		}else if(this.getSort() == FrjType.ARRAY){

			return this.childType.isCompatible(type.childType);

		}else if(this.getSort() == FrjType.OBJECT){

			if(this.getStr().equals(type.getStr())){
				return true;
			}

			if(type.getStr().equals("Object")){
				return true;
			}

			// Super classes and interfaces are walked recursively only when auto-loading is on.
			// Otherwise an unrelated object name is incompatible.
			if(FrjWorld.isAutoLoading()){
				// check whether a super class or interface of this is compatible
				FrjClassInterface me = this.getReferringClassInterface();
				if(me == null){
					FrjWorld.vwarning("FrjType#isCompatible(): getReferringClassInterface() returns null.");
				}
				else{
					Enumeration subEnum = me.getSuperClassInterfaceTypes();
					while(subEnum.hasMoreElements()){
						FrjType superType = (FrjType)subEnum.nextElement();
						if(superType.isCompatible(type)){
							return true;
						}
					}
				}
			}

			return false;

		}else{

			return false;
		}
	}
}

public FrjType convert(FrjType type) throws TypesNotConvertableException
{
	// float/int => float	0
	// String/int => String		2
	// Object/String[] => FAULT	4
	// boolean/double => FAULT 6

	if(type == null) return this;

	if(this.getStr().equals("String")) return this;
	if(type.getStr().equals("String")) return type;


	if(this.getSort()==FrjType.PRIMITIVE && type.getSort()==FrjType.PRIMITIVE){

		int a = typeOrder.indexOf(this.getStr());
		int b = typeOrder.indexOf(type.getStr());

		if(a<0 || b<0){
			throw new TypesNotConvertableException(this, type);
		}

		// The higher-ranked primitive is the result. Example: float (5) with int (2) gives float.
		if(a<b){
			return type;
		}

		return this;

	}else{
		throw new TypesNotConvertableException(this, type);
	}
}
public void copyTo(FrjObject dupilicate)
{
	super.copyTo(dupilicate);
	((FrjType)dupilicate).sort = this.sort;
}
public void traverse(TraverseMethod traverse)
{
	traverse.doBeforeTraverse(this);
	// Children are visited before doMyself(), so qualifier and element types come first.
	if(this.qname 		!= null) this.qname.traverse(traverse);
	if(this.childType	!= null) this.childType.traverse(traverse);
	traverse.doMyself(this);
	traverse.doAfterTraverse(this);
}




public static void main(String[] args)
{
	if (args.length == 0)
	{
		System.err.println("java Quarovan.Freja.XXX ClassName");
		return;
	}

	FrjWorld.load(new FrejaEntry(FrjWorld.J_MODEL_PATH, args[0]));

	Enumeration		enums;
	FrjType		aThisExp;
	FrjType		aLiteral;
	FrjType		aThisArray;

	// test
	enums = FrjExtents.getObjects(FrjType.CLASS_NAME);
	while (enums.hasMoreElements())
	{
		FrjType type = (FrjType)enums.nextElement();
		type.setRelatedObjects();
	}

	// aThisExp
	aThisExp = new FrjType();
	// These sample types are filled by hand. They use the no-argument constructor, which marks the
	// sort invalid until it is set.
	aThisExp.sort = FrjType.PRIMITIVE;
	aThisExp.str = "int";

	// aLiteral
	aLiteral = new FrjType();
	aLiteral.sort = FrjType.OBJECT;
	aLiteral.str = "String";

	// aThisArray
	aThisArray = new FrjType();
	aThisArray.sort = FrjType.ARRAY;
	aThisArray.str = "[]";
	aThisArray.childType = aLiteral;


	// test
	enums = FrjExtents.getObjects(FrjType.CLASS_NAME);
	while (enums.hasMoreElements())
	{
		FrjType type = (FrjType)enums.nextElement();
		if (type.parentType == null)
		{
			System.out.print(type.getStr());
			FrjType tmpType = type.childType;
			while (tmpType != null)
			{
				System.out.print("->" + tmpType.getStr());
				tmpType = tmpType.childType;
			}
		}

		// test the equals method
		if (type.equals(aThisExp))
		{
			System.out.print(" is equals to int.");
		}
		else if (type.equals(aLiteral))
		{
			System.out.print(" is equals to String.");
		}
		else if (type.equals(aThisArray))
		{
			System.out.print(" is equals to String[].");
		}

		System.out.println();
	}
}
}
