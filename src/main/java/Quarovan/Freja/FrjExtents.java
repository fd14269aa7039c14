/*
 * Keeps every loaded object and relation in static tables so they can be found by id, by class
 * name, by relation name, or limited to one loaded entry. Each object is filed three ways at once
 * (id to object, object back to id, and a per-class-name vector), and add, replace and remove keep
 * these in step; relations are filed by id only. The static initializer fixes the accepted class
 * names and relation names, and an object whose class name is not among them is rejected with a
 * printed stack trace. Filtering queries build new vectors, while getAllObjects, getObjects by
 * class name and getAllRelations enumerate the live tables.
 */
package Quarovan.Freja;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The extents hold the loaded objects and relations and provide
 * operations for them, including adding, removing, replacing and
 * searching.
 * 
 */
public
class 
    FrjExtents
{
    /**
     * Ids are boxed as Long keys, so every lookup must box with Long too; object2OIDDict is keyed
     * by the object itself.
     */
    protected static Dictionary
	// key: id.
	oid2ObjectDict = new Hashtable(256),
	// key: object.
	object2OIDDict = new Hashtable(256),
	// key: className.
	className2VectorDict = new Hashtable(32,(float) 0.9),
	// key: id.
	rid2RelationDict = new Hashtable(256);

    /**
     * Filled once at class load; clear leaves it as it is.
     */
    protected static Vector
	relNames = new Vector();

    /**
     * Keyed by canonical code, so two entry instances with the same code count as one.
     */
    protected static Hashtable
	loadedEntries = new Hashtable();

    static
    {
	initClassName2VectorDict();
	initRelNames();
    }

    public static Enumeration
    getClassNames()
    {
	return(className2VectorDict.keys());
    }

    static void
    addObject(FrjObject o)
    {
	try
        {
        Long oid = new Long(o.getID());

        // A second object with an id already present is reported and ignored; the first stays
        // filed.
        if (oid2ObjectDict.get(oid) == null)
        {
            // The class vector is fetched first, so an unknown class name throws before either map
            // changes and nothing is filed.
            getClassVector(o.getClassName()).addElement(o);
            oid2ObjectDict.put(oid, o);
            object2OIDDict.put(o, oid);
        }
        else
        {
            FrjWorld.warning("An object is already added.  "+o);
        }
        }
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public static void
    replaceObject(FrjObject o)
    {
	try
	{
        Vector v = getClassVector(o.getClassName());
        // Finds the id o was filed under; it can differ from o.getID() if o's id changed after it
        // was added.
        Long oid = (Long)(object2OIDDict.get(o));

        // o already registered under its own id has nothing to replace, and stays where it is.
        if (oid != null && oid.longValue() != o.getID())
        {
            object2OIDDict.remove(o);
            oid2ObjectDict.remove(oid);
            v.removeElement(o);
        }

        // Puts o into the vector slot and the map entries of the object currently registered under
        // the same id. If no object has that id, indexOf gives -1 and setElementAt throws. The
        // exception is printed and the maps are left unchanged.
        FrjObject old = getObjectByID(o.getID());
        v.setElementAt(o, v.indexOf(old));
        // The old object's forward entry is overwritten by the next put, so only its reverse entry
        // needs removing.
        object2OIDDict.remove(old);
        oid2ObjectDict.put(new Long(o.getID()), o);
        object2OIDDict.put(o, new Long(o.getID()));
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public static void
    removeObject(FrjObject o)
    {
	try
	{
        // An unknown class name throws here, before the maps are touched, so the object stays
        // filed by id.
        getClassVector(o.getClassName()).removeElement(o);
        oid2ObjectDict.remove(new Long(o.getID()));
        object2OIDDict.remove(o);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public static Enumeration
    getAllObjects()
    {
	// Live table in hash order, spanning every loaded entry.
	return(oid2ObjectDict.elements());
    }

    public static Enumeration
    getAllObjects(int frejaID)
    {
	return(selectObjects(frejaID, getAllObjects()));
    }

    public static Enumeration
    getAllObjects(FrejaEntry freja)
    {
	return(getAllObjects(freja.getFrejaID()));
    }

    public static Enumeration
    getObjects(String className)
    {
	try
	{
	    // Live class vector in insertion order; an unknown name prints the exception and yields
	    // null rather than throwing.
	    return(getClassVector(className).elements());
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return(null);
	}
    }

    public static Enumeration
    getObjects(int frejaID,
	       String className)
    {
	return(selectObjects(frejaID, getObjects(className)));
    }

    public static Enumeration
    getObjects(FrejaEntry freja,
	       String className)
    {
	return(getObjects(freja.getFrejaID(), className));
    }

    public static FrjObject
    getObjectByID(long id)
    {
	// Null when no object has that id.
	return((FrjObject)(oid2ObjectDict.get(new Long(id))));
    }

    private static Vector
    getClassVector(String className)
	throws NoSuchFrjClassOrRelationException
    {
	Vector v = 
	    (Vector)className2VectorDict.get(className);

	if (v == null)
	{
	    throw (new NoSuchFrjClassOrRelationException("Class "+
							 className+
							 " is not"+
							 " defined."));
	}

	return(v);
    }

    public static int
    getObjectNums()
    {
	return(oid2ObjectDict.size());
    }

    private static Enumeration
    selectObjects(int frejaID, Enumeration original)
    {
	Vector
	    newVector = new Vector();
	FrjObject
	    o;

	// An unknown class name gives null from getObjects, and so no objects here.
	while (original != null && original.hasMoreElements())
	{
	    o = (FrjObject)(original.nextElement());

	    // Keeps only items whose id FrjID.getFrejaID maps to the requested entry; the result is a
	    // new vector, so later changes to the extents do not show in it.
	    if (FrjID.getFrejaID(o.getID()) == frejaID)
	    {
		newVector.addElement(o);
	    }
	}

	return(newVector.elements());
    }

    static void
    addRelation(FrjRelation r)
    {
	try
	{
	    // A relation whose id is already present replaces the earlier one.
	    rid2RelationDict.put(new Long(r.getID()), r);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    static void
    removeRelation(FrjRelation r)
    {
	try
	{
	    rid2RelationDict.remove(new Long(r.getID()));
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public static Enumeration
    getRelationNames()
    {
	return(relNames.elements());
    }

    public static Enumeration
    getAllRelations()
    {
	return(rid2RelationDict.elements());
    }

    public static Enumeration
    getAllRelations(int frejaID)
    {
	return(selectRelations(frejaID, getAllRelations()));
    }

    public static Enumeration
    getAllRelations(FrejaEntry freja)
    {
	return(getAllRelations(freja.getFrejaID()));
    }

    // Scans all the relations.
    public static Enumeration
    getRelations(String relationName)
    {
	Vector
	    newVector = new Vector();
	FrjRelation
	    r;
	Enumeration
	    original = getAllRelations();

	// Copies relations whose name equals relationName exactly; an unknown name yields an empty
	// enumeration.
	while (original.hasMoreElements())
	{
	    r = (FrjRelation)(original.nextElement());

	    if (r.getRelationName().equals(relationName))
	    {
		newVector.addElement(r);
	    }
	}

	return(newVector.elements());
    }

    // Scans all the relations.
    public static Enumeration
    getRelations(int frejaID,
		 String relationName)
    {
	return(selectRelations(frejaID, getRelations(relationName)));
    }

    public static Enumeration
    getRelations(FrejaEntry freja,
		 String relationName)
    {
	return(getRelations(freja.getFrejaID(), relationName));
    }

    public static FrjRelation
    getRelationByID(int id)
    {
	// Null when no relation has that id.
	return((FrjRelation)(rid2RelationDict.get(new Long(id))));
    }

    public static int
    getRelationNums()
    {
	return(rid2RelationDict.size());
    }

    private static Enumeration
    selectRelations(int frejaID,
		    Enumeration original)
    {
	Vector
	    newVector = new Vector();
	FrjRelation
	    r;

	while (original.hasMoreElements())
	{
	    r = (FrjRelation)(original.nextElement());

	    if (FrjID.getFrejaID(r.getID()) == frejaID)
	    {
		newVector.addElement(r);
	    }
	}

	return(newVector.elements());
    }

    public static void
    addFrejaEntry(FrejaEntry freja)
    {
	// A null entry is ignored.
	if (freja == null)
	{
	    return;
	}
	
	// The first entry registered for a canonical code is kept; later instances with the same code
	// are ignored.
	if (loadedEntries.containsKey(freja.getCanonicalFrejaCode()) == false)
	{
	    loadedEntries.put(freja.getCanonicalFrejaCode(), freja);
	}
    }

    public static boolean
    isLoaded(FrejaEntry d)
    {
	// Compares by canonical code, so any instance carrying a loaded code counts as loaded.
	return(loadedEntries.containsKey(d.getCanonicalFrejaCode()));
    }

    public static FrejaEntry
    getLoadedFrejaEntry(FrejaEntry freja)
    {
	// Maps a caller's entry to the instance stored for its code, or null if that code was never
	// added.
	return((FrejaEntry)(loadedEntries.get(freja.getCanonicalFrejaCode())));
    }

    public static Enumeration
    getAllFrejaEntrys()
    {
	return(loadedEntries.elements());
    }

    public static void
    clear()
    {
	// Fresh tables replace the old ones, so enumerations taken earlier keep walking the old
	// contents; class vectors are re-created, relNames is kept, and entry ids are released through
	// FrejaEntry.freeAllFrejaID.
	oid2ObjectDict = new Hashtable(256);
	object2OIDDict = new Hashtable(64);
	className2VectorDict = new Hashtable(32,(float) 0.9);
	rid2RelationDict = new Hashtable(256);
	loadedEntries = new Hashtable();
	initClassName2VectorDict();
	FrejaEntry.freeAllFrejaID();
    }

    private static void
    initClassName2VectorDict()
    {
	// These are the only names getClassVector accepts; each must equal the getClassName of the
	// objects filed under it, as "Comment" does for FrjComment.
	className2VectorDict.put("File", new Vector());
	className2VectorDict.put("Class", new Vector());
	className2VectorDict.put("Interface", new Vector());
	className2VectorDict.put("Routine", new Vector());
	className2VectorDict.put("Variable", new Vector());
	className2VectorDict.put("Type", new Vector());
	className2VectorDict.put("Modifier", new Vector());
	className2VectorDict.put("SBlock", new Vector());
	className2VectorDict.put("QName", new Vector());
	className2VectorDict.put("Statement", new Vector());
	className2VectorDict.put("Label", new Vector());
	className2VectorDict.put("Expression", new Vector());
	className2VectorDict.put("Special", new Vector());
	className2VectorDict.put("Operator", new Vector());
	className2VectorDict.put("Literal", new Vector());
	className2VectorDict.put("Comment", new Vector());
    }

    private static void
    initRelNames()
    {
	// This order is the order getRelationNames reports.
	relNames.addElement(FrjRelations.DEFINE_PACKAGE);
	relNames.addElement(FrjRelations.IMPORT_PACKAGE);

	relNames.addElement(FrjRelations.DEFINE_CLASS);
	relNames.addElement(FrjRelations.IMPLEMENT_INTERFACE);
	relNames.addElement(FrjRelations.EXTEND_CLASS);
	relNames.addElement(FrjRelations.CLASS_MODIFIER);
	relNames.addElement(FrjRelations.CLASS_VARIABLE);
	relNames.addElement(FrjRelations.CLASS_ROUTINE);
	relNames.addElement(FrjRelations.CLASS_SBLOCK);
	relNames.addElement(FrjRelations.CLASS_ARGUMENT);
	relNames.addElement(FrjRelations.CLASS_CLASS);
	relNames.addElement(FrjRelations.CLASS_INTERFACE);

	relNames.addElement(FrjRelations.DEFINE_INTERFACE);
	relNames.addElement(FrjRelations.EXTEND_INTERFACE);
	relNames.addElement(FrjRelations.INTERFACE_MODIFIER);
	relNames.addElement(FrjRelations.INTERFACE_VARIABLE);
	relNames.addElement(FrjRelations.INTERFACE_ROUTINE);
	relNames.addElement(FrjRelations.INTERFACE_CLASS);
	relNames.addElement(FrjRelations.INTERFACE_INTERFACE);

	relNames.addElement(FrjRelations.VARIABLE_MODIFIER);
	relNames.addElement(FrjRelations.VARIABLE_TYPE);
	relNames.addElement(FrjRelations.INITIALIZE_VARIABLE);
	relNames.addElement(FrjRelations.PARAMETER_VARIABLE);

	relNames.addElement(FrjRelations.RETURN_TYPE);
	relNames.addElement(FrjRelations.THROW_TYPE);
	relNames.addElement(FrjRelations.ROUTINE_BODY);
	relNames.addElement(FrjRelations.ROUTINE_MODIFIER);

	relNames.addElement(FrjRelations.TYPE_CLASS);
	relNames.addElement(FrjRelations.TYPE_INTERFACE);
	relNames.addElement(FrjRelations.TYPE_TYPE);
	relNames.addElement(FrjRelations.TYPE_QNAME);

	relNames.addElement(FrjRelations.QNAME_QNAME);
	relNames.addElement(FrjRelations.QNAME_DOT);
	
	relNames.addElement(FrjRelations.SBLOCK_BODY);
	relNames.addElement(FrjRelations.LOCAL_CLASS);
	relNames.addElement(FrjRelations.LOCAL_VARIABLE);

	relNames.addElement(FrjRelations.STATEMENT_LABEL);
	relNames.addElement(FrjRelations.STATEMENT_STATEMENT);
	relNames.addElement(FrjRelations.STATEMENT_EXPRESSION);
	relNames.addElement(FrjRelations.REFER_LABEL);
	relNames.addElement(FrjRelations.CASE_VALUE);

	relNames.addElement(FrjRelations.EXPRESSION_OPERAND);
	relNames.addElement(FrjRelations.EXPRESSION_OPERATOR);
	relNames.addElement(FrjRelations.EXPRESSION_EXPRESSION);
	relNames.addElement(FrjRelations.REFER_VARIABLE);
	relNames.addElement(FrjRelations.REFER_LITERAL);
	relNames.addElement(FrjRelations.REFER_SPECIAL);
	relNames.addElement(FrjRelations.REFER_TYPE);
	relNames.addElement(FrjRelations.REFER_QNAME);
	relNames.addElement(FrjRelations.HAS_TYPE);
	relNames.addElement(FrjRelations.INVOKE_ROUTINE);

	relNames.addElement(FrjRelations.SYMBOL_COMMENT);
    }
}
