/*
 * Holds what classes and interfaces share (enclosing file, member lists, outer class or interface,
 * super types) and resolves methods, constructors and fields by walking these links. Each search
 * scans this type's own routines or members first, then recurses into every entry of
 * superClassInterfaceTypes, for methods also the outer class, and finally falls back to the class
 * named "Object" loaded from the java.lang.Object entry. setRelatedObjects must have run before a
 * search reaches the super type step, since it creates the list walked there; removeRelatedObjects
 * drops that list again.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The base class for FrjClass and FrjInterface.
 * 
 */
public
abstract class 
    FrjClassInterface
    extends
    FrjIdentifier
{
    /**
     * Source file the type was defined in; while null, getFullClassName returns the bare name.
     */
    protected FrjFile
	file = null;

    /**
     * These lists are set outside this class and the getters below enumerate them directly, so
     * each must be non-null before its getter is called or a NullPointerException follows.
     */
    protected Vector
	memberClasses = null, memberInterfaces = null, routines = null,
	members = null, superClassInterfaceTypes = null, types = null;

    /**
     * Enclosing class, if any; only search4Method follows it, after every super type has missed.
     */
    protected FrjClass
	outerClass = null;
    protected FrjInterface
	outerInterface = null;

    public 
    FrjClassInterface(FrejaEntry src,
		      DBClassObject dbObject)
    {
        super(src, dbObject);
    }

    public 
    FrjClassInterface(FrejaEntry src)
    {
        super(src);
    }

    public 
    FrjClassInterface()
    {
    }

    public void
    setRelatedObjects()
    {
	// The lists are created before super.setRelatedObjects runs so they already exist while it
	// does; the super types are then ordered by SortByOffset, which fixes the order the searches
	// try them in.
	superClassInterfaceTypes = new Vector();
	types = new Vector();
	super.setRelatedObjects();
	(new SortByOffset(superClassInterfaceTypes)).sort();
    }

    public void
    removeRelatedObjects()
    {
	super.removeRelatedObjects();
	// After this, any search that reaches its super type step fails on the null list until
	// setRelatedObjects runs again.
	superClassInterfaceTypes = types = null;
    }

    public FrjFile
    getFile()
    {
	return(file);
    }

    public Enumeration
    getMemberClasses()
    {
	return(memberClasses.elements());
    }

    public Enumeration
    getMemberInterfaces()
    {
	return(memberInterfaces.elements());
    }

    public Enumeration
    getRoutines()
    {
	return(routines.elements());
    }

    public Enumeration
    getMembers()
    {
	return(members.elements());
    }

    public abstract Enumeration
    getTypes();

    public FrjClass
    getOuterClass()
    {
	return(outerClass);
    }

    public FrjInterface
    getOuterInterface()
    {
	return(outerInterface);
    }

    public Enumeration
    getSuperClassInterfaceTypes()
    {
	return(superClassInterfaceTypes.elements());
    }

    public FrjRoutine
    search4Method(String methodName,
		  FrjTypeList args)
    {
	if (args == null)
	{
	    FrjWorld.vwarning("\""+methodName+"\": "+
			      "Can't resolve method (null arguments).");
	    return(null);
	}

	FrjRoutine
	    result = null;

	FrjTypeList
	    args0 = null, args1 = null;

	try
	{
	    Enumeration
		routines;

	    // First pass accepts only a same-named routine whose parameter list equals args, so an
	    // exact overload wins even if a merely compatible one comes earlier in the list, e.g.
	    // f(long) listed before f(int) with args (int) still yields f(int).
	    for (routines = getRoutines();
		 routines.hasMoreElements(); )
	    {
		FrjRoutine
		    routine = (FrjRoutine)(routines.nextElement());

		if (routine.getStr().equals(methodName))
		{
		    args0 = args;
		    args1 = routine.parameter2TypeList();
			
		    if (args0.equals(args1))
		    {
			result = routine;
			return(result);
		    }
		}
	    }

	    // Second pass returns the first same-named routine, in list order, whose parameters
	    // isCompatible accepts.
	    for (routines = getRoutines();
		 routines.hasMoreElements(); )
	    {
		FrjRoutine
		    routine = (FrjRoutine)(routines.nextElement());

		if (routine.getStr().equals(methodName))
		{
		    args0 = args;
		    args1 = routine.parameter2TypeList();
			
		    if (args0.isCompatible(args1))
		    {
			result = routine;
			return(result);
		    }
		}
	    }
	}
	catch (NullPointerException e)
	{
	    // A NullPointerException in either scan, for example from getRoutines while routines is
	    // null, is logged with args and the last routine's parameter list and ends the search with
	    // null.
	    FrjWorld.error("\""+methodName+"\": "+
			   "Can't resolve method (NullPointerException).");
	    FrjWorld.error("    routine0 args: "+args);
	    FrjWorld.error("    routine1 args: "+args1);
	    e.printStackTrace();
	    return(null);
	}

	// Super types are tried in list order and the first hit is returned; a super type that cannot
	// be resolved ends the whole search with null, skipping the outer class and Object steps.
	for (Enumeration enumeration = superClassInterfaceTypes.elements();
	     enumeration.hasMoreElements(); )
	{
	    FrjType
		type = (FrjType)(enumeration.nextElement());

	    FrjClassInterface
		object = type.getReferringClassInterface();

	    if (object == null)
	    {
		FrjWorld.vwarning("Can't get \""+getStr()+"\"'s super "+
				  "class \""+type.getStr()+"\".");
		return(null);
	    }

	    result = object.search4Method(methodName, args);

	    if (result != null)
	    {
		return(result);
	    }
	}

	if (outerClass != null)
	{
	    result = outerClass.search4Method(methodName, args);
		
	    if (result != null)
	    {
		return(result);
	    }
	}

	// A type named "Object" returns null here, which also ends the recursion once the fallback
	// reaches the Object class itself.
	if (! getStr().equals("Object"))
	{
	    FrejaEntry
		rootEntry = Creja.getFrejaEntry("java.lang.Object");

	    if (rootEntry == null)
	    {
		FrjWorld.vwarning("Can't get Freja for \"java.lang.Object\".");
		return(null);
	    }

	    FrjObject
		object = null;

	    // An unloaded Object entry is loaded only when auto loading is on; otherwise the search
	    // gives up with null.
	    if (! FrjExtents.isLoaded(rootEntry))
	    {
		if (! FrjWorld.isAutoLoading())
		{
		    return(null);
		}

		FrjWorld.load(rootEntry);
	    }

	    // Takes the first class named "Object" among that entry's loaded classes; if none is
	    // found, control falls through to the final return of null.
	    for (Enumeration enumeration =
		     FrjExtents.getObjects(rootEntry.getFrejaID(),
					   FrjClass.getClassNameStatically());
		 enumeration.hasMoreElements(); )
	    {
		FrjClass
		    candidate = (FrjClass)(enumeration.nextElement());

		if (candidate.getStr().equals("Object"))
		{
		    object = candidate;
		    break;
		}
	    }

	    if (object != null)
	    {
		result = ((FrjClass)object).search4Method(methodName, args);
		return(result);
	    }
	}
	else
	{
	    return(null);
	}

	return(null);
    }

    public FrjRoutine
    search4Constructor(FrjTypeList args)
    {
	if (args == null)
	{
	    FrjWorld.vwarning("Can't resolve constructor (null arguments).");
	    return(null);
	}

	FrjRoutine
	    result = null;

	FrjTypeList
	    args0 = null, args1 = null;

	try
	{
	    Enumeration
		routines;

	    for (routines = getRoutines();
		 routines.hasMoreElements(); )
	    {
		FrjRoutine
		    routine = (FrjRoutine)(routines.nextElement());

		// Constructors are matched by sort alone, not by name, again exact parameter lists before
		// compatible ones.
		if (routine.getSort() == FrjRoutine.CONSTRUCTOR)
		{
		    args0 = args;
		    args1 = routine.parameter2TypeList();
			
		    if (args0.equals(args1))
		    {
			result = routine;
			return(result);
		    }
		}
	    }

	    for (routines = getRoutines();
		 routines.hasMoreElements(); )
	    {
		FrjRoutine
		    routine = (FrjRoutine)(routines.nextElement());

		if (routine.getSort() == FrjRoutine.CONSTRUCTOR)
		{
		    args0 = args;
		    args1 = routine.parameter2TypeList();
			
		    if (args0.isCompatible(args1))
		    {
			result = routine;
			return(result);
		    }
		}
	    }
	}
	catch (NullPointerException e)
	{
	    FrjWorld.error("Can't resolve constructor "+
			   "(NullPointerException).");
	    FrjWorld.error("    routine0 args: "+args);
	    FrjWorld.error("    routine1 args: "+args1);
	    e.printStackTrace();
	    return(null);
	}

	// Then super types in order and finally Object; the outer class is not consulted for
	// constructors.
	for (Enumeration enumeration = superClassInterfaceTypes.elements();
	     enumeration.hasMoreElements(); )
	{
	    FrjType
		type = (FrjType)(enumeration.nextElement());

	    FrjClassInterface
		object = type.getReferringClassInterface();

	    if (object == null)
	    {
		FrjWorld.vwarning("Can't get \""+getStr()+"\"'s super "+
				  "class \""+type.getStr()+"\".");
		return(null);
	    }

	    result = object.search4Constructor(args);

	    if (result != null)
	    {
		return(result);
	    }
	}

	if (! getStr().equals("Object"))
	{
	    FrejaEntry
		rootEntry = Creja.getFrejaEntry("java.lang.Object");

	    if (rootEntry == null)
	    {
		FrjWorld.vwarning("Can't get Freja for \"java.lang.Object\".");
		return(null);
	    }

	    FrjObject
		object = null;

	    if (! FrjExtents.isLoaded(rootEntry))
	    {
		if (! FrjWorld.isAutoLoading())
		{
		    return(null);
		}

		FrjWorld.load(rootEntry);
	    }

	    for (Enumeration enumeration =
		     FrjExtents.getObjects(rootEntry.getFrejaID(),
					   FrjClass.getClassNameStatically());
		 enumeration.hasMoreElements(); )
	    {
		FrjClass
		    candidate = (FrjClass)(enumeration.nextElement());

		if (candidate.getStr().equals("Object"))
		{
		    object = candidate;
		    break;
		}
	    }

	    if (object != null)
	    {
		result = ((FrjClass)object).search4Constructor(args);
		return(result);
	    }
	}
	else
	{
	    return(null);
	}

	return(null);
    }

    public FrjVariable
    search4Member(String memberName)
    {
	FrjVariable
	    result = null;

	// Own members match by exact name only and the first in list order wins, so a field here hides
	// a same-named one in a super type.
	for (Enumeration enumeration = getMembers();
	     enumeration.hasMoreElements(); )
	{
	    FrjVariable
		v = (FrjVariable)(enumeration.nextElement());

	    if (v.getStr().equals(memberName))
	    {
		result = v;
		return(result);
	    }
	}

	// Then each super type recursively and finally Object; the outer class is not searched, and an
	// unresolvable super type ends the search with null.
	for (Enumeration enumeration = superClassInterfaceTypes.elements();
	     enumeration.hasMoreElements(); )
	{
	    FrjType
		type = (FrjType)(enumeration.nextElement());

	    FrjClassInterface
		object = type.getReferringClassInterface();

	    if (object == null)
	    {
		FrjWorld.vwarning("Can't get \""+getStr()+"\"'s super "+
				  "class \""+type.getStr()+"\".");
		return(null);
	    }

	    result = object.search4Member(memberName);

	    if (result != null)
	    {
		return(result);
	    }
	}

	if (! getStr().equals("Object"))
	{
	    FrejaEntry
		rootEntry = Creja.getFrejaEntry("java.lang.Object");

	    if (rootEntry == null)
	    {
		FrjWorld.warning("Can't get Freja for \"java.lang.Object\".");
		return(null);
	    }

	    FrjObject
		object = null;

	    if (! FrjExtents.isLoaded(rootEntry))
	    {
		if (! FrjWorld.isAutoLoading())
		{
		    return(null);
		}

		FrjWorld.load(rootEntry);
	    }

	    for (Enumeration enumeration =
		     FrjExtents.getObjects(rootEntry.getFrejaID(),
					   FrjClass.getClassNameStatically());
		 enumeration.hasMoreElements(); )
	    {
		FrjClass
		    candidate = (FrjClass)(enumeration.nextElement());

		if (candidate.getStr().equals("Object"))
		{
		    object = candidate;
		    break;
		}
	    }

	    if (object != null)
	    {
		result = ((FrjClass)object).search4Member(memberName);
		return(result);
	    }
	}
	else
	{
	    return(null);
	}

	return(null);
    }

    public String
    getFullClassName()
    {
	if (file == null)
	{
	    return(getStr());
	}
	
	// E.g. type C in a file declaring package a.b gives "a.b.C"; with no package declaration the
	// bare name "C" is returned.
	FrjQName
	    packageName = file.getDefinedPackage();

	if (packageName == null)
	{
	    return(getStr());
	}
	else
	{
	    return(packageName.getFullString()+"."+getStr());
	}
    }
}
