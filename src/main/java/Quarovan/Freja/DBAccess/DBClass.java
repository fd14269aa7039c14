/*
 * Describes the schema of one database class: its name, a SymSort and an ordered Vector of
 * DBClassAttr, where an attribute's position is the index that tuple values use. Name lookup scans
 * that list in order and returns the first match, or reports through FrjWorld.error and returns
 * -1.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrjWorld;

import java.util.Vector;

public class DBClass {

	//
	// State
	//
	String className;
	SymSort symSort;
	Vector attr;  //DBClassAttr

	//
	// Constructor
	//
	public DBClass(){}

	public DBClass(String name, SymSort sort, Vector attributesList){
		className = name;
		symSort = sort;
		attr = attributesList;
	}

	public DBClass(String name, int symSortVal, Vector attributesList){
		this(name, new SymSort(symSortVal), attributesList);
	}

	//
	// Methods
	//
	public SymSort getSymSort(){
		return symSort;
	}

	public int getSymSortVal(){
		// Throws NullPointerException on an object built with the no-argument constructor, because
		// that leaves symSort null.
		return symSort.sort;
	}

	public int getAttrNum(){
		return attr.size();
	}

	public DBClassAttr getAttrAt(int i){
		return (DBClassAttr)attr.elementAt(i);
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

	public int getAttrIndexByName(String attrName) {
		for(int i=0; i<attr.size(); i++){
			if(getAttrNameAt(i).equals(attrName)){
				return i;
			}
		}
		FrjWorld.error("No Attr \""+attrName+"\" in DBClass \""+className+"\"");
		return -1;
	}
}
