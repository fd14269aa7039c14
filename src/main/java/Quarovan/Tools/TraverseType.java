/*
 * Prints an indented tree of the object types a class refers to, recursing into each referred
 * class the first time its type is met. As a TraverseMethod, only doMyself acts: a class or
 * interface node becomes the current class, and each OBJECT-sort type is recorded in the static
 * types table under its string. The table is shared by every instance, so a type already expanded
 * is printed again only as suppressed, once per referring class.
 */
package Quarovan.Tools;

import Quarovan.Freja.FrjClassInterface;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjType;
import Quarovan.Freja.TraverseMethod;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

 class TraverseType implements TraverseMethod
 { 
    /**
     * Maps a type string to a Hashtable used as a set of the classes that referenced it.
     */
    static Dictionary types=new Hashtable();
    private FrjClassInterface curClass; 
    static int line=0;
    /**
     * Nesting level; each recursion adds one, and print indents two spaces per level.
     */
    private int depth;
    
    TraverseType() {
    depth=0;
    }

    TraverseType(int i) {
    depth=i;
    }


    public void doBeforeTraverse(FrjObject o){
    }
	 
    public void doMyself(FrjObject o){ 
		  if (o instanceof FrjType) {
		 	FrjType type=(FrjType)o;
		 	if (type.getSort()== FrjType.OBJECT) {
				 Dictionary classes = (Dictionary)types.get(type.getStr());
				 // First sighting: record, print and expand the referred class unless it is Object
				 // or excluded by GetClassSlice.excepts.
				 if (classes==null) {
					classes = new Hashtable();
					classes.put(curClass, curClass);
					types.put(type.getStr(),classes);
					print(type,false);
					FrjClassInterface fc= type.getReferringClassInterface();
					if (fc!=null && !fc.getStr().equals("Object") && !GetClassSlice.excepts(fc.getFullClassName())) {
						fc.traverse(new TraverseType(depth+1));
					}	
				} else if(classes.get(curClass)==null) {
					classes.put(curClass, curClass);
					print(type,true);
				} 
			}
		} else if (o instanceof FrjClassInterface) {
			// A class node must arrive before its types, because curClass is used as a Hashtable
			// key above.
			curClass=(FrjClassInterface) o;
		}
    }
	 
    public void doAfterTraverse(FrjObject o){
    }	

	private void print(FrjType type, boolean b) {
			putSpace(depth*2);
			boolean isOverwrite=false;
			// A plus sign marks a type matching one of the current class's superclass or interface
			// types; otherwise two spaces keep the names aligned.
			Enumeration e=curClass.getSuperClassInterfaceTypes();
			while (e.hasMoreElements()) {
				FrjType superType=(FrjType)e.nextElement();
				if (superType.getStr().equals(type.getStr())) {
					isOverwrite=true;
					System.out.print(" +");
					break;
				}
			}
			if (!isOverwrite) putSpace(2);
			FrjClassInterface fc= type.getReferringClassInterface();
			// Prints the full class name when the type resolves to a class, or else the raw type
			// string.
			String s=fc==null? type.getStr():fc.getFullClassName();
			System.out.println(s+(b? " [suppressed]":""));
	}
		
		

	void putSpace(int n) {
		for(int i=0; i < n; i++)
			System.out.print(" ");
	}


    
 }
