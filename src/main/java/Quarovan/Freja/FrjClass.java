package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

public class FrjClass extends FrjClassInterface
{
    public static final String CLASS_NAME =  "Class";
    protected static String [] sortNameTable = new String[5];
    /* クラスの種別。PACKAGE_MEMBERなどの値をとる。 */
    public int sort;

    /* このクラスに含まれるSBlock。 */
    protected Vector sblocks = null;

    /* スーパークラスの型。 */
    protected FrjType superClass = null;
    public FrjType getSuperClassType () {return superClass;}

    protected Vector interfaces = null;
    protected Vector arguments = null;

    protected FrjStatement definingStatement = null;

    /* getAttrsAsString()でsortを格納する位置。 */
    protected static final int SORT_INDEX = 5;

    /* sortフィールドに取りうる値。 */
    public static final int PACKAGE_MEMBER    = 0;
    public static final int NESTED_TOPLEVEL   = 1;
    public static final int MEMBER_CLASS      = 2;
    public static final int LOCAL_CLASS       = 3;
    public static final int ANONYMOUS_CLASS   = 4;

    /* sortの有効範囲の下限と上限。 */
    protected static final int SORT_FIRST_MEMBER = PACKAGE_MEMBER;
    protected static final int SORT_LAST_MEMBER = ANONYMOUS_CLASS;

    static
    {
	sortNameTable[PACKAGE_MEMBER]    = "Pakage Member";
	sortNameTable[NESTED_TOPLEVEL]   = "Nested Top Level";
	sortNameTable[MEMBER_CLASS]      = "Member Class";
	sortNameTable[LOCAL_CLASS]       = "Local Class";
	sortNameTable[ANONYMOUS_CLASS]   = "Anonymous Class";
    }

    public FrjClass (FrejaEntry fje, DBClassObject tuple)
    {
	super (fje, tuple);
    }

    public FrjClass (FrejaEntry fje)
    {
	super (fje);
	sort = -1;
    }

    public FrjClass ()
    {
	sort = -1;
    }

    public static String getClassNameStatically ()
    {
	return CLASS_NAME;
    }

    protected void create (FrejaEntry fje, DBClassObject tuple)
    {
	new FrjClass (fje, tuple);
    }

    public String getClassName ()
    {
	return CLASS_NAME;
    }

    public int getSort () {return sort;}

    public boolean hasValidSort ()
    {
	return (PACKAGE_MEMBER <= sort && sort <= ANONYMOUS_CLASS);
    }

    public String getSortString ()
    {
	return hasValidSort() ?  sortNameTable[sort] : "INVALID SORT";
    }

    public FrjAttrsAsString[] getAttrsAsString ()
    {
	FrjAttrsAsString [] as = super.getAttrsAsString ();
	as[SORT_INDEX] = new FrjAttrsAsString ("sort", getSortString());
	return as;
    }

    public String toString ()
    {
	String str = super.toString () + ", sort: " + getSortString();
	return str;
    }

    protected String toSdbline ()
    {
	String s = super.toSdbline ();

	s += getSort();		s += '\u0001';

	return s;
    }

    public void setRelatedObjects ()
    {
	memberClasses = new Vector ();
	memberInterfaces = new Vector ();
	routines = new Vector ();
	members = new Vector ();
	modifiers = new Vector ();
	interfaces = new Vector ();
	arguments = new Vector ();
	sblocks = new Vector ();

	super.setRelatedObjects ();
    }

    public void removeRelatedObjects ()
    {
	super.removeRelatedObjects ();

	file = null;		// relation from it to file exists.
	memberClasses = null;
	memberInterfaces = null;
	routines = null;
	members = null;
	modifiers = null;
	interfaces = null;
	arguments = null;
	sblocks = null;
	superClass = null;

	outerClass = null;
	outerInterface = null;

	definingStatement = null;
    }

    protected void setRelatedObject (FrjObject fo, FrjRelation rel)
	throws NoSuchRelatedObjectException
    {
	String rn = rel.getRelationName ();

	if (rn.equals (FrjRelations.DEFINE_CLASS))
	    {
		file = (FrjFile)fo;
	    }
	else if (rn.equals (FrjRelations.EXTEND_CLASS))
	    {
		superClass = (FrjType)fo;
		superClassInterfaceTypes.addElement (fo);
	    }
	else if (rn.equals (FrjRelations.IMPLEMENT_INTERFACE))
	    {
		interfaces.addElement ((FrjType)fo);
		superClassInterfaceTypes.addElement (fo);
	    }
	else if (rn.equals (FrjRelations.CLASS_ROUTINE))
	    {
		routines.addElement ((FrjRoutine)fo);
	    }
	else if (rn.equals (FrjRelations.CLASS_VARIABLE))
	    {
		members.addElement ((FrjVariable)fo);
	    }
	else if (rn.equals (FrjRelations.CLASS_MODIFIER))
	    {
		modifiers.addElement ((FrjModifier)fo);
	    }
	else if (rn.equals (FrjRelations.CLASS_SBLOCK))
	    {
		sblocks.addElement ((FrjSBlock)fo);
	    }
	else if (rn.equals (FrjRelations.CLASS_ARGUMENT))
	    {
		arguments.addElement ((FrjExpression)fo);
	    }
	else if (rn.equals (FrjRelations.CLASS_CLASS))
	    {
		if (rel.get1stObject ().getID () == getID ())
		    memberClasses.addElement ((FrjClass)fo);
		else
		    outerClass = (FrjClass)fo;
	    }
	else if (rn.equals (FrjRelations.CLASS_INTERFACE))
	    {
		memberInterfaces.addElement ((FrjInterface)fo);
	    }
	else if (rn.equals (FrjRelations.INTERFACE_CLASS))
	    {
		outerInterface = (FrjInterface)fo;
	    }
	else if (rn.equals (FrjRelations.TYPE_CLASS))
	    {
		types.addElement (fo);
	    }
	else if (rn.equals (FrjRelations.LOCAL_CLASS))
	    {
		definingStatement = (FrjStatement)fo;
	    }
	else if (rn.equals (FrjRelations.SYMBOL_COMMENT))
	    {
		setRelatedComment (fo);
	    }
	else
	    {
		throw new NoSuchRelatedObjectException (rel);
	    }
    }

    public void sortRelatedObjects (VectorSorter sorter)
    {
	sorter.setVector (memberClasses);		sorter.sort ();
	sorter.setVector (memberInterfaces);		sorter.sort ();
	sorter.setVector (routines);			sorter.sort ();
	sorter.setVector (members);			sorter.sort ();
	sorter.setVector (modifiers);			sorter.sort ();
	sorter.setVector (interfaces);			sorter.sort ();
	sorter.setVector (sblocks);			sorter.sort ();
	sorter.setVector (arguments);			sorter.sort ();
    }

    public Enumeration getSBlocks ()
    {
	return sblocks.elements ();
    }

    public Enumeration getArguments ()
    {
	return arguments.elements ();
    }

    public Enumeration getSubClasses ()
    {
	Vector v = new Vector ();

	Enumeration enu = getTypes ();
	while (enu.hasMoreElements())
	    {
		Object obj = enu.nextElement ();
		
		if (obj instanceof FrjType)
		    {
			FrjObject po = ((FrjType)obj).getParentObject ();
			if (po instanceof FrjClass)
			    v.addElement (po);
		    }
	    }
	
	return v.elements ();
    }

    public Enumeration getInterfaceTypes ()
    {
	return interfaces.elements ();
    }

    /** このクラスに関連するFrjTypeクラスインスタンスを返す。
     * 1つもなければ、このクラスの名前でFrjTypeを作成し、
     * TYPE_CLASSリレーションで結びつけてから返す。*/
    public Enumeration getTypes ()
    {
	if (types.size() == 0)
	    {
		FrjType type = new FrjType (entry, str);
		new FrjRelation (FrjRelations.TYPE_CLASS, type, this);
		resetRelatedObjects ();
		// 作成したtypeにも新しいリレーションを反映する。
		type.setRelatedObjects ();
	    }
	return types.elements ();
    }
	    

    public FrjObject getParentObject ()
    {
	if (file != null) return file;
	if (outerClass != null) return outerClass;
	if (outerInterface != null) return outerInterface;
	if (definingStatement != null) return definingStatement;
	return null;
    }

    public void copyTo (FrjObject fo)
    {
	super.copyTo (fo);
	((FrjClass)fo).sort = sort;
    }

    public void traverse (TraverseMethod tm)
    {
	tm.doBeforeTraverse (this);

	traverseObjects (getModifiers (), tm);
	tm.doMyself (this);

	if (superClass != null) superClass.traverse (tm);
	traverseObjects (getArguments (), tm);
	traverseObjects (getInterfaceTypes (), tm);
	traverseObjects (getMembers (), tm);
	traverseObjects (getRoutines (), tm);
	traverseObjects (getMemberClasses (), tm);
	traverseObjects (getMemberInterfaces (), tm);
	traverseObjects (getSBlocks (), tm);

	tm.doAfterTraverse (this);
    }
}
