/*
 * Holds an ordered list of FrjType objects, such as a parameter list, and compares two lists
 * position by position. Both comparisons first require equal sizes. They then walk the two
 * enumerations in step and stop at the first pair that fails.
 */
package Quarovan.Freja;

import java.util.Enumeration;
import java.util.Vector;

public class FrjTypeList{
	private Vector list;


	public FrjTypeList(){
		list = new Vector();
	}
	public void addType(FrjType aType){
		// A null is reported and dropped, so the list never holds null and later casts and calls
		// need no null check.
		if(aType == null){
			FrjWorld.error("You add null to FrjTypeList.");
			return;
		}
		this.list.addElement(aType);
	}
	public Enumeration elements(){
		return this.list.elements();
	}
	public int size(){
		return this.list.size();
	}
	public boolean equals(FrjTypeList anotherTypeList){
		if(this.size() != anotherTypeList.size()){
			return false;
		}else{
			Enumeration myTypes = this.elements();
			Enumeration anotherTypes = anotherTypeList.elements();
			while(myTypes.hasMoreElements()){
				if(! ((FrjType)myTypes.nextElement())
					.equals((FrjType)anotherTypes.nextElement())
				){
					return false;
				}
			}
			return true;
		}
	}
	/**
	 * The test is directional: (int) is compatible with (long), but (long) is not compatible with
	 * (int).
	 */
	public boolean isCompatible(FrjTypeList anotherTypeList){
		if(this.size() != anotherTypeList.size()){
			return false;
		}else{
			Enumeration myTypes = this.elements();
			Enumeration anotherTypes = anotherTypeList.elements();
			while(myTypes.hasMoreElements()){
				if(! ((FrjType)myTypes.nextElement())
					.isCompatible((FrjType)anotherTypes.nextElement())
				){
					return false;
				}
			}
			return true;
		}
	}

	public String toString(){
		String s = "";
		Enumeration enums = this.elements();
		while(enums.hasMoreElements()){
			s += ", ";
			FrjType type = (FrjType)enums.nextElement();
			s += type.getStr();

			// The child chain is appended with no separator, so "[]" with child "String" prints
			// "[]String".
			FrjType child = type.getChildType();
			while(child != null){
				s += child.getStr();
				child = child.getChildType();
			}
		}
		// Each entry starts with ", ", so the first two characters are cut off; an empty list
		// gives "".
		return (2<s.length())? s.substring(2) : s;
	}

}
