package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A qualified name, such as a package name. A compound name "a.b.c" has two
 * child names, the prefix "a.b" and the last identifier "c", joined by its dot
 * operator; a simple name has no children.
 */
public class FrjQName extends FrjObject {
    public static final String CLASS_NAME = "QName";

    protected FrjQName parentQName = null;
    protected Vector childQNames = null;
    protected FrjOperator dot = null;
    // The file, type or expression that holds this name.
    protected FrjObject holder = null;

    public FrjQName(FrejaEntry entry, DBClassObject obj) {
	super(entry, obj);
    }
    public FrjQName(FrejaEntry entry) {
	super(entry);
    }
    public FrjQName() {
	super();
    }
    public static String getClassNameStatically() {
	return CLASS_NAME;
    }
    protected void create(FrejaEntry entry, DBClassObject obj) {
	new FrjQName(entry, obj);
    }
    public String getClassName() {
	return CLASS_NAME;
    }
    /**
     * The whole name with dots, e.g. "java.util.*"; str for a simple name.
     */
    public String getFullString() {
	if (childQNames == null || childQNames.isEmpty())
	    return str;
	sortRelatedObjects(new SortByOffset());
	String s = "";
	for (Enumeration e = getChildQNames(); e.hasMoreElements(); ) {
	    s += ((FrjQName)e.nextElement()).getFullString();
	    if (e.hasMoreElements()) s += ".";
	}
	return s;
    }
    public void setRelatedObjects() {
	childQNames = new Vector();
	super.setRelatedObjects();
    }
    public void removeRelatedObjects() {
	super.removeRelatedObjects();
	parentQName = null;
	childQNames = null;
	dot = null;
	holder = null;
    }
    protected void setRelatedObject(FrjObject related, FrjRelation rel)
	throws NoSuchRelatedObjectException
    {
	String relname = rel.getRelationName();
	if (relname.equals(FrjRelations.QNAME_QNAME)) {
	    // As the 1st object this name is the parent of the other end.
	    if (rel.get1stObject().getID() == getID())
		childQNames.addElement(related);
	    else
		parentQName = (FrjQName)related;
	} else if (relname.equals(FrjRelations.QNAME_DOT)) {
	    dot = (FrjOperator)related;
	} else if (relname.equals(FrjRelations.DEFINE_PACKAGE)
		   || relname.equals(FrjRelations.IMPORT_PACKAGE)
		   || relname.equals(FrjRelations.TYPE_QNAME)
		   || relname.equals(FrjRelations.REFER_QNAME)) {
	    holder = related;
	} else if (relname.equals(FrjRelations.SYMBOL_COMMENT)) {
	    setRelatedComment(related);
	} else {
	    throw new NoSuchRelatedObjectException(rel);
	}
    }
    public void sortRelatedObjects(VectorSorter sorter) {
	sorter.setVector(childQNames);
	sorter.sort();
    }
    public Enumeration getChildQNames() {
	return childQNames.elements();
    }
    public FrjOperator getDot() {
	return dot;
    }
    public FrjQName getParentQName() {
	return parentQName;
    }
    public FrjObject getParentObject() {
	if (parentQName != null)
	    return parentQName;
	return holder;
    }
    /**
     * Goes down only: the child names and the dot.
     */
    public void traverse(TraverseMethod method) {
	method.doBeforeTraverse(this);
	traverseObjects(getChildQNames(), method);
	if (dot != null) dot.traverse(method);
	method.doMyself(this);
	method.doAfterTraverse(this);
    }
}
