package Quarovan.Freja;

import Quarovan.Freja.DBAccess.DBException;
import Quarovan.Freja.DBAccess.DBQuery;
import Quarovan.Freja.DBAccess.DBRelObject;

import java.util.Enumeration;

/**
 * A link between two objects, named by one of the FrjRelations constants.
 * The ends are held as IDs, so an object replaced by a copy with the same ID
 * stays linked. A relation made with the no-argument constructor only loads
 * and saves relation files.
 */
public class FrjRelation implements Loadable {
    protected long id;
    protected String relationName;

    // IDs of the 1st (column 1) and the 2nd (column 2) objects.
    public long oid1;
    public long oid2;

    public FrjRelation() {
    }

    /**
     * Registers the relation in both objects' relation tables and in FrjExtents.
     * The objects' related object lists are not updated here.
     */
    public FrjRelation(String relationName, FrjObject first, FrjObject second) {
	this.relationName = relationName;
	oid1 = first.getID();
	oid2 = second.getID();
	FrejaEntry entry = first.getFrejaEntry();
	if (entry != null)
	    id = FrjID.generateRelationID(entry, relationName);
	else
	    id = FrjID.generateRelationID();
	first.relations.addElement(this);
	second.relations.addElement(this);
	FrjExtents.addRelation(this);
    }

    public long getID() {
	return id;
    }

    public String getRelationName() {
	return relationName;
    }

    public FrjObject get1stObject() {
	return FrjExtents.getObjectByID(oid1);
    }

    public FrjObject get2ndObject() {
	return FrjExtents.getObjectByID(oid2);
    }

    /**
     * Returns the other end from self, found by its ID; null if it is not loaded.
     */
    public FrjObject getRelatedObject(FrjObject self) {
	return FrjExtents.getObjectByID(self.getID() == oid1 ? oid2 : oid1);
    }

    /**
     * Called after one end has dropped this relation from its table: the
     * relation leaves FrjExtents, and is no longer listed or saved.
     * The other end keeps it until it removes it itself.
     */
    public void unlinkRelatedObject() {
	FrjExtents.removeRelation(this);
    }

    /**
     * Reads the relation file and links the objects of each tuple. A tuple
     * whose ends are not both loaded is skipped.
     */
    public void load(FrejaEntry entry, String relationName) {
	DBQuery query = new DBQuery(entry, relationName);
	DBRelObject tuple = null;

	try {
	    if (!query.trylock4Reading()) return;
	    while ((tuple = query.getARelTuple()) != null) {
		FrjObject first = FrjExtents.getObjectByID(
		    FrjID.getID(entry.getFrejaID(), tuple.getIntValueAt(0)));
		FrjObject second = FrjExtents.getObjectByID(
		    FrjID.getID(entry.getFrejaID(), tuple.getIntValueAt(1)));
		if (first != null && second != null)
		    new FrjRelation(relationName, first, second);
	    }
	} catch (DBException e) {
	    FrjWorld.warning(e.getMessage());
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    query.unlock4Reading();
	}
    }

    /**
     * Writes the entry's relations of the name, in the order of their IDs.
     * A link to an object of another SDB is not written: a relation file
     * names objects of its own SDB only, and such a link is found again by name.
     */
    public void save(FrejaEntry entry, String relationName) {
	DBQuery query = new DBQuery(entry, relationName);

	try {
	    if (!query.trylock4Writing()) return;

	    VectorSorter sorter =
		new SortByRID(FrjExtents.getRelations(entry, relationName));
	    sorter.sort();

	    for (Enumeration e = sorter.getEnumeration();
		e.hasMoreElements(); ) {
		FrjRelation rel = (FrjRelation)e.nextElement();
		if (FrjID.getFrejaID(rel.oid1) == entry.getFrejaID()
		    && FrjID.getFrejaID(rel.oid2) == entry.getFrejaID())
		    query.writeARelTuple(DBRelObject.getDBRelObject(rel));
	    }
	} catch (DBException e) {
	    FrjWorld.warning(e.getMessage());
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    query.unlock4Writing();
	}
    }

    public String toString() {
	return "[" + relationName + "] ID: " + id
	    + ", 1st: " + oid1 + ", 2nd: " + oid2;
    }
}
