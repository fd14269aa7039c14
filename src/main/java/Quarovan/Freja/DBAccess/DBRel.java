/*
 * Describes the schema of one relation: its name and an ordered Vector of DBRelAttr whose
 * positions index tuple values. It has the same accessors as DBClass but no SymSort of its own;
 * name lookup returns the first match, or reports through FrjWorld.error and returns -1.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrjWorld;

import java.util.Vector;

public class DBRel {
	//
	// State
	//
	String relName;
	Vector attr; //DBRelAttr

	//
	// Constructor
	//
	public DBRel(){}
	public DBRel(String name, Vector attrList){
		relName = name;
		attr = attrList;
	}

	//
	// Methods
	//
	public int getAttrNum(){
		return attr.size();
	}

	public DBRelAttr getAttrAt(int i){
		return (DBRelAttr)attr.elementAt(i);
	}

	public String getAttrNameAt(int i){
		return getAttrAt(i).name;
	}

	public boolean attrIsIntAt(int i){
		return getAttrAt(i).sort.isInt();
	}

	public boolean attrIsStringAt(int i){
		return getAttrAt(i).sort.isString();
	}

	public int getAttrIndexByName(String attrNameParam) {
		for(int i=0; i<attr.size(); i++){
			if(getAttrNameAt(i).equals(attrNameParam)){
				return i;
			}
		}
		FrjWorld.error("No Attr \""+attrNameParam+"\" in DBRel \""+relName+"\"");
		return -1;
	}
}
