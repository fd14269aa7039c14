/*
 * Holds one tuple of a relation: the DBRel schema plus a parallel Vector of values indexed by
 * attribute position, where every setter and getter first checks the attribute's sort.
 * getDBRelObject builds a tuple from a FrjRelation using only its two object ids.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrjID;
import Quarovan.Freja.FrjRelation;
import Quarovan.Freja.FrjWorld;

import java.util.Vector;

public class DBRelObject extends DBRel {
	//
	// State
	//
	Vector value = new Vector();

	//
	// Constructor
	//
	public DBRelObject(){}

	public DBRelObject(String n, Vector dbRelAttrList){
		super(n,dbRelAttrList);
	}

	/**
	 * Shares the relation's name and attribute Vector by reference.
	 */
	public DBRelObject(DBRel rel){
		super(rel.relName, rel.attr);
	}

	//
	// Methods
	//
	public boolean setIntValue(int intval) {
		// Appends at value.size(), so values go in attribute order; once every attribute holds a
		// value, the check indexes past the attribute list and Vector.elementAt throws.
		boolean result;
		if(attrIsIntAt(value.size())){
			value.add(new Integer(intval));
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean setStringValue(String strval) {
		boolean result;
		if(attrIsStringAt(value.size())){
			value.add(new String(strval));
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Grows the Vector with null slots until index i exists, before the type check, so it stays
	 * enlarged even when false is returned.
	 */
	public boolean setIntValueAt(int i, int intval) {
		if(value.size() < i+1){
			value.setSize(i+1);
		}
		boolean result;
		if(attrIsIntAt(i)){
			value.setElementAt(new Integer(intval),i);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean setStringValueAt(int i, String strval) {
		if(value.size() < i+1){
			value.setSize(i+1);
		}
		boolean result;
		if(attrIsStringAt(i)){
			value.setElementAt(new String(strval),i);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public int getIntValueAt(int i){
		if(attrIsIntAt(i)){
			return ((Integer)value.elementAt(i)).intValue();
		} else {
			return -1;
		}
	}

	public String getStringValueAt(int i){
		if(attrIsStringAt(i)){
			return (String)value.elementAt(i);
		} else {
			return null;
		}
	}

	public boolean setIntValueByName(String name, int intval){
		int i = getAttrIndexByName(name);
		if(i != -1){
			return setIntValueAt(i, intval);
		} else {
			return false;
		}
	}

	public boolean setStringValueByName(String name, String strval){
		int i = getAttrIndexByName(name);
		if(i != -1){
			return setStringValueAt(i, strval);
		} else {
			return false;
		}
	}

	public int getIntValueByName(String name){
		int i = getAttrIndexByName(name);
		if(i != -1){
			return getIntValueAt(i);
		} else {
			return -1;
		}
	}

	public String getStringValueByName(String name){
		int i = getAttrIndexByName(name);
		if(i != -1){
			return getStringValueAt(i);
		} else {
			return null;
		}
	}

	/**
	 * Appends the converted oid1 and oid2 as the first two values, so the schema's first two
	 * attributes must be int for them to be stored; setIntValue's false result is ignored, and any
	 * later attributes stay unset.
	 */
	public static DBRelObject getDBRelObject(FrjRelation rel){

		DBRelObject dbrelobj;

		DBRel dbrel = FrjWorld.dbTable.getDBRelByName(rel.getRelationName());

		dbrelobj = new DBRelObject(dbrel);

		dbrelobj.setIntValue(FrjID.getFrejaDataID(rel.oid1));
		dbrelobj.setIntValue(FrjID.getFrejaDataID(rel.oid2));

		return dbrelobj;
	}
}
