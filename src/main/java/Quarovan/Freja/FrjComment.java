/*
 * Represents a comment as an object tied to one symbol through a SYMBOL_COMMENT relation.
 * setSymbol builds that relation and registers it on both the comment and the symbol; the comment
 * side accepts only that relation name and throws NoSuchRelatedObjectException for any other,
 * which setSymbol logs as a warning. The symbol then serves as the parent object, and traversal
 * visits only the comment itself.
 */
package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

/**
 * A comment attached to a symbol.
 * 
 */
public
class 
    FrjComment
    extends
    FrjObject
{
    /**
     * Must equal the "Comment" key in FrjExtents' class name table, since objects are filed under
     * getClassName.
     */
    public final static String
	CLASS_NAME =
	"Comment";

    protected FrjObject
	symbol = null;

    public
    FrjComment(FrejaEntry src,
		DBClassObject dbObject)
    {
	super(src, dbObject);
    }

    public
    FrjComment()
    {
    }

    public static String
    getClassNameStatically()
    {
	return(CLASS_NAME);
    }

    // Override methods in FrjObject.

    protected void
    create(FrejaEntry src,
	   DBClassObject dbObject)
    {
	new FrjComment(src, dbObject);
    }

    public String
    getClassName()
    {
	return(getClassNameStatically());
    }

    public void
    removeRelatedObjects()
    {
	super.removeRelatedObjects();
	symbol = null;
    }

    protected void
    setRelatedObject(FrjObject object,
		     FrjRelation relation)
	throws NoSuchRelatedObjectException
    {
	if (relation.getRelationName().equals(FrjRelations.SYMBOL_COMMENT))
	{
	    setRelatedComment(object);
	    return;
	}
		
	// If we reach here, we haven't proceeded the object
	throw (new NoSuchRelatedObjectException(relation));
    }

    protected void
    setRelatedComment(FrjObject v)
    {
	symbol = v;
    }

    public void
    sortRelatedObjects(VectorSorter sorter)
    {
    }

    // Start of this class's methods

    public boolean
    isDocComment()
    {
	return(getStr().startsWith("/**"));
    }

    public FrjObject
    getParentObject()
    {
	return(getSymbol());
    }

    public FrjObject
    getSymbol()
    {
	return(symbol);
    }

    public void
    traverse(TraverseMethod tm)
    {
	tm.doBeforeTraverse(this);
	tm.doMyself(this);
	tm.doAfterTraverse(this);
    }

    public void
    setSymbol(FrjObject parent)
    {
	FrjRelation
	    relation =
	    new FrjRelation(FrjRelations.SYMBOL_COMMENT,
			    parent, this);

	try
	{
	    setRelatedObject(parent, relation);
	    parent.setRelatedObject(this, relation);
	}
	catch (NoSuchRelatedObjectException e)
	{
	    FrjWorld.warning(e.getMessage());
	}
    }
}
