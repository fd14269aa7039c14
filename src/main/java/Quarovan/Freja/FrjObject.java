package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.DBAccess.DBException;
import Quarovan.Freja.DBAccess.DBQuery;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ふれ太を構成するオブジェクトのスーパクラスです。
 */
public abstract class FrjObject implements Loadable {
    public static final String CLASS_NAME = "Object";

    protected FrejaEntry entry = null;

    public long id;
    public int offset;
    public int length;
    public int strOffset;
    public String str; // internal representation of a token.
    protected FrjRelations relations;
    protected Vector comments;
    protected static final int INVALID_ID = -1;
    protected static final int MAX_ATTR = 10;
    protected static final int ID_INDEX = 0;
    protected static final int OFFSET_INDEX = 1;
    protected static final int LENGTH_INDEX = 2;
    protected static final int STROFFSET_INDEX = 3;
    protected static final int STR_INDEX = 4;
    protected static final int ORIGINAL_ATTR_START = 5;

    /**
     * Fills the attributes from a stored tuple; the "id" attribute is
     * turned into an object ID for the given entry.
     */
    public FrjObject(FrejaEntry entry, DBClassObject obj) {
	for (int i=0; i < obj.getAttrNum(); i++) {
	    if (obj.attrIsIntAt(i)) {
                if (obj.getAttrNameAt(i).equals("id")){
                    long lg = FrjID.generateObjectID(entry, obj.getIntValueAt(i));
                    ReflectionUtil.setAttrValLongByName(this, obj.getAttrNameAt(i), lg);
                }else{
		ReflectionUtil.setAttrValIntByName(this, obj.getAttrNameAt(i),
                    obj.getIntValueAt(i));
                }
            }
            else if (obj.attrIsStringAt(i)) {
		ReflectionUtil.setAttrValStringByName(this, obj.getAttrNameAt(i),
		    obj.getStringValueAt(i));
	    }
	}

	relations = new FrjRelations();

	this.entry = entry;
	FrjExtents.addObject(this);
    }

    public FrjObject(FrejaEntry entry) {
	id = FrjID.generateObjectID(entry, getClassName());
	offset = INVALID_ID;
	length = INVALID_ID;
	strOffset = INVALID_ID;
	str = null;

	relations = new FrjRelations();

	this.entry = entry;
	FrjExtents.addObject(this);
    }

    public FrjObject() {
	id = FrjID.generateObjectID();
	offset = INVALID_ID;
	length = INVALID_ID;
	strOffset = INVALID_ID;
	str = null;

	relations = new FrjRelations();
    }

    public static String getClassNameStatically() {
	return CLASS_NAME;
    }

    /**
     * checking if zero length string
     */
    public static boolean isNullString(String str) {
	return str.equals("");
    }

    public long getID() {
	return id;
    }

    public int getOffset() {
	return offset;
    }

    public int getLength() {
	return length;
    }

    public int getStrOffset() {
	return strOffset;
    }

    public int getStrLength() {
	return str.length();
    }

    public String getStr() {
	return str;
    }

    protected void setOffset(int offset) {
	this.offset = offset;
    }

    protected void setLength(int length) {
	this.length = length;
    }

    protected void setStrOffset(int strOffset) {
	this.strOffset = strOffset;
    }

    protected void setStr(String str) {
	this.str = str;
    }

    public Enumeration getComments() {
	return comments.elements();
    }

    public int getLineNo() {
	return entry.offset2Line(offset);
    }

    public boolean hasValidID() {
	return (id != INVALID_ID);
    }

    public boolean hasValidOffset() {
	return (offset >= 0);
    }

    public boolean hasValidLength() {
	return (length >= 0);
    }

    public boolean hasValidStrOffset() {
	return (strOffset >= 0);
    }

    public String getIDString() {
	return hasValidID() ? Long.toString(id): "INVALID ID";
    }

    public String getOffsetString() {
	return hasValidOffset() ? Integer.toString(offset): "INVALID OFFSET";
    }

    public String getLengthString() {
	return hasValidLength() ? Integer.toString(length): "INVALID LENGTH";
    }

    public String getStrOffsetString() {
	return hasValidStrOffset() ? Integer.toString(strOffset): "INVALID STROFFSET";
    }

    public FrjAttrsAsString[] getAttrsAsString() {
	int SIZE = MAX_ATTR;
	FrjAttrsAsString[] attrs = new FrjAttrsAsString[SIZE];
	attrs[ID_INDEX] =
	    new FrjAttrsAsString("ID", getIDString());
	attrs[OFFSET_INDEX] =
	    new FrjAttrsAsString("offset", getOffsetString());
	attrs[LENGTH_INDEX] =
	    new FrjAttrsAsString("length", getLengthString());
	attrs[STROFFSET_INDEX] =
	    new FrjAttrsAsString("strOffset", getStrOffsetString());
	attrs[STR_INDEX] =
	    new FrjAttrsAsString("str", str);
	for (int i = ORIGINAL_ATTR_START; i < SIZE; i++) {
	    attrs[i] = null;
	}
	return attrs;
    }

    public String toString() {
	String str = "[" + getClassName() + "] ";
	str += "ID: " + getIDString();
	str += ", offset: " + getOffsetString();
	str += ", length: " + getLengthString();
	str += ", strOffset: " + getStrOffsetString();
	str += ", str: " + this.str;
	return str;
    }

    public FrejaEntry getFrejaEntry() {
	return entry;
    }

    public String getClassName() {
	return CLASS_NAME;
    }

    protected abstract void create(FrejaEntry entry, DBClassObject obj);

    public void setRelatedObjects() {
	comments = new Vector();

	Enumeration rels = getRelations();
	while (rels.hasMoreElements()) {
	    FrjRelation rel = (FrjRelation)rels.nextElement();
	    FrjObject related = rel.getRelatedObject(this);
	    try {
		setRelatedObject(related, rel);
	    } catch (NoSuchRelatedObjectException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Resets the lists that represent relations, keeping the relation table.
     */
    public void resetRelatedObjects() {
	FrjRelations rels = relations;
	removeRelatedObjects();
	relations = rels;
	setRelatedObjects();
    }

    public void removeRelatedObjects() {
	relations = new FrjRelations();
	comments = null;
    }

    public void removeRelatedObject(FrjObject related)
	throws NoSuchRelatedObjectException
    {
	FrjRelation rel = getRelation(related);
	if (rel == null)
	    throw new NoSuchRelatedObjectException(related + " is not related.");
	relations.removeElement(rel);
	rel.unlinkRelatedObject();
	resetRelatedObjects();
    }

    /**
     * 自分以外の要素群と自分との関係を解除し、自分自身は
     * FrjExtentsから除去されます。
     */
    public void remove() {
	try {
	    for (Enumeration e = getRelatedObjects(); e.hasMoreElements(); ) {
		FrjObject related = (FrjObject)e.nextElement();
		related.removeRelatedObject(this);
		removeRelatedObject(related);
	    }
	} catch (NoSuchRelatedObjectException e) {
	    if (FrjWorld.isVerbose()) {
		FrjWorld.warning("FrjObject#remove(): " +
		    "Already removed? " + e.getMessage());
	    }
	}
	FrjExtents.removeObject(this);
    }

    protected abstract void setRelatedObject(FrjObject related, FrjRelation rel)
	throws NoSuchRelatedObjectException;

    protected void setRelatedComment(FrjObject related) {
	if (!(this instanceof FrjComment))
	    comments.addElement(related);
    }


    /* relations */

    public Enumeration getRelations() {
	return relations.elements();
    }

    public FrjRelation getRelation(FrjObject related) {
	for (Enumeration e = getRelations(); e.hasMoreElements();) {
	    FrjRelation rel = (FrjRelation)e.nextElement();
	    if (rel.getRelatedObject(this).getID() == related.getID())
		return rel;
	}
	return null;
    }

    public Enumeration getRelatedObjects() {
	return relations.getRelatedObjects(this);
    }

    public abstract void sortRelatedObjects(VectorSorter sorter);

    /* parent */

    /**
     * 親を返す
     */
    public abstract FrjObject getParentObject();

    public FrjObject getAncestorObject(String classname) {
	FrjObject obj = this;
	while (obj != null && !obj.getClassName().equals(classname)) {
	    obj = obj.getParentObject();
	}
	return obj;
    }

    public FrjClassInterface getDefinerClassInterface() {
	FrjObject obj = this;
	while (obj != null && !(obj instanceof FrjClassInterface)) {
	    obj = obj.getParentObject();
	}
	return (FrjClassInterface)obj;
    }

    public void copyTo(FrjObject to) {
	to.id = id;
	to.offset = offset;
	to.length = length;
	to.strOffset = strOffset;
	to.str = str;
	to.relations = relations;
	to.comments = comments;
	to.entry = entry;
    }

    public String getText() {
	return entry.readText(getOffset(), getLength());
    }

    public boolean isSame(FrjObject obj) {
	return getID() == obj.getID();
    }

    protected void changeToken(String newToken)
	throws SuchChangeIsNotAllowedException
    {
	if (str == null)
	    throw new SuchChangeIsNotAllowedException(
		"This object doesn't have str attribute.\n" + "  " + this);
	entry.changeText(getStrOffset(), getStrLength(), newToken, this);
    }

    public abstract void traverse(TraverseMethod method);

    protected void traverseObjects(Enumeration objects,
				   TraverseMethod method) {
	while (objects.hasMoreElements()) {
	    FrjObject obj = (FrjObject)objects.nextElement();
	    obj.traverse(method);
	}
    }

    public void load(FrejaEntry entry, String optionalParams)
    {
	DBQuery query = new DBQuery(entry, getClassName());
	DBClassObject obj = null;

	try {
	    if (!query.trylock4Reading()) return;
	    while ((obj = query.getAClassTuple()) != null) {
		create(entry, obj);
	    }
	} catch (DBException e) {
	    FrjWorld.warning(e.getMessage());
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    query.unlock4Reading();
	}
    }

    public void save(FrejaEntry entry, String optionalParams)
    {
	DBQuery query = new DBQuery(entry, getClassName());

	try {
	    if (!query.trylock4Writing()) return;

	    VectorSorter sorter =
		new SortByID(FrjExtents.getObjects(entry.getFrejaID(),
		    getClassName()));
	    sorter.sort();

	    for (Enumeration e = sorter.getEnumeration();
		e.hasMoreElements(); ) {
		FrjObject frj = (FrjObject)e.nextElement();
		DBClassObject obj = DBClassObject.getDBClassObject(frj);
		query.writeAClassTuple(obj);
	    }
	} catch (DBException e) {
	    FrjWorld.warning(e.getMessage());
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    query.unlock4Writing();
	}
    }

    protected String toSdbline() {
	String s = "";
	s += FrjID.getFrejaDataID(getID())+1;
	s += getOffset()+1;
	s += getLength()+1;
	s += getStrOffset()+1;
	s += stringToSdbformat(getStr());
	s += '\u0001';
	return s;
    }

    protected String stringToSdbformat(String str) {
	if (str != null && !isNullString(str))
	    return str;
	else
	    return "";
    }

    public void setComment(FrjComment aComment) {
	FrjRelation rel =
	    new FrjRelation(FrjRelations.SYMBOL_COMMENT,
			    this, aComment);
	try {
	    setRelatedObject(aComment, rel);
	    aComment.setRelatedObject(this, rel);
	} catch (NoSuchRelatedObjectException e) {
	    FrjWorld.warning(e.getMessage());
	}
    }
}
