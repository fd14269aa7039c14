/*
 * Holds one tuple of a database class: the schema inherited from DBClass plus a parallel Vector of
 * values, one per attribute position. Every setter and getter first checks that attribute's sort
 * and refuses a type mismatch. getDBClassObject builds such a tuple from a live FrjObject by
 * reading each schema attribute by name through ReflectionUtil.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrjID;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.ReflectionUtil;

import java.util.Vector;

public class DBClassObject extends DBClass {
	//
	// State
	//
	Vector value = new Vector();

	//
	// Constructor
	//
	public DBClassObject(){}

	public DBClassObject(String n, SymSort ss, Vector dbAttrList){
		super(n, ss, dbAttrList);
	}

	/**
	 * Shares the given schema's name, SymSort and attribute Vector by reference; nothing is
	 * copied.
	 */
	public DBClassObject(DBClass dbclass){
		super(dbclass.className, dbclass.symSort, dbclass.attr);
	}

	//
	// Methods
	//
	public boolean setIntValue(int intval) {
		// Appends at position value.size(), so values must arrive in attribute order. For
		// attributes int, string, int, calling setIntValue and then setStringValue fills slots 0
		// and 1, and a second setStringValue returns false for slot 2 without appending.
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
	 * Pads the Vector with null slots up to i before the type check, so it stays enlarged even
	 * when false is returned.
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

	/**
	 * A non-int attribute and a stored -1 both give -1.
	 */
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


	public static DBClassObject getDBClassObject(FrjObject obj){

		DBClassObject dbclassobj;

		DBClass dbclass = FrjWorld.dbTable.getDBClassByName(obj.getClassName());

		dbclassobj = new DBClassObject(dbclass);

		int attrNum = dbclassobj.getAttrNum();
		for(int i=0; i<attrNum; i++){
			if(dbclassobj.attrIsIntAt(i)){
				// The id attribute is read as a long and converted by FrjID.getFrejaDataID. A null
				// string field is replaced by an empty string, so a stored string value is never
				// null.
				if(dbclassobj.getAttrNameAt(i).equals("id")){
					int id = FrjID.getFrejaDataID(
						ReflectionUtil.getAttrValLongByName(obj, dbclassobj.getAttrNameAt(i)));
					dbclassobj.setIntValueAt(i, id);
				}
				else {
					dbclassobj.setIntValueAt(
						i, ReflectionUtil.getAttrValIntByName(obj, dbclassobj.getAttrNameAt(i)));
				}
			} else 
			if(dbclassobj.attrIsStringAt(i)){
				String str =
					ReflectionUtil.getAttrValStringByName(obj, dbclassobj.getAttrNameAt(i));
				if(str == null){
					str = new String("");
				}
				dbclassobj.setStringValueAt(i, str);
			}
		}
		return dbclassobj;
	}

}
