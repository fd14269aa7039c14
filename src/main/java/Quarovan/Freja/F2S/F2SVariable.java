/*
 * Writes variable declarations back as source: modifiers in offset order, then the type, the name
 * and any initializer. The instance toSource writes one variable, while the static toSource joins
 * several variables into shared declarations. Both build from the same two private halves, so a
 * declarator after a comma repeats neither modifiers nor type.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExpression;
import Quarovan.Freja.FrjModifier;
import Quarovan.Freja.FrjType;
import Quarovan.Freja.FrjVariable;
import Quarovan.Freja.SortByOffset;

import java.util.Enumeration;

public class F2SVariable extends FrjVariable implements F2SObject {
    public F2SVariable(FrejaEntry e, DBClassObject udb) {
	super(e, udb);
    }
    public F2SVariable() {
	super();
    }

    protected void create(FrejaEntry e, DBClassObject udb) {
	new F2SVariable(e, udb);
    }


    public String toSource() {
	String src = "";

	// modifiers and type
	src += toSourceModifierType();

	// name and initializer
	src += toSourceExceptType();
	    
	return src;
    }

    private String toSourceModifierType() {
	String src = "";

	// modifiers and type
	sortRelatedObjects(new SortByOffset());
	Enumeration mods = getModifiers();
	while (mods.hasMoreElements()) {
	    FrjModifier mod = (FrjModifier) mods.nextElement();
	    src += mod.getStr() + " ";
	}
	// The type is followed by a space, and the name part also begins with one, so the name comes
	// two spaces after the type.
	F2SType t = (F2SType) type;
	src += t.toSource() + " ";

	return src;
    }


    private String toSourceExceptType() {
	String src = " " + getStr();
	if (initializer != null) {
	    // The shared static F2SExpression.initializerLevel is one higher for the duration of a
	    // LISTED initializer's toSource and restored afterwards.
	    if (initializer.getSort() == FrjExpression.LISTED) {
		F2SExpression.initializerLevel++;
	       	src += " = " 
		    + ((F2SExpression) initializer).toSource();
	       	F2SExpression.initializerLevel--;
	    } else {
	       	src += " = " 
		    + ((F2SExpression) initializer).toSource();
	    }
	}
	    
	return src;
    }


    /**
     * Consecutive variables whose type is the same object (compared with ==, not equals) share one
     * declaration. A change of type ends it with ";\n" and starts a new one with modifiers and
     * type. For example, a and b of type t followed by c of type u give "t  a, b;\nu  c", plus any
     * modifiers. An empty enumeration gives "", and no final semicolon is added.
     */
    public static String toSource(Enumeration vars) {
	String source = "";

	boolean first = true;
	FrjType t  = null;
	while(vars.hasMoreElements()){

	    F2SVariable var = (F2SVariable) vars.nextElement();

 	    if(first){

		t = var.getType();
 		source += var.toSourceModifierType();
 		source += var.toSourceExceptType();
		first = false;

	    } else  if (var.getType() == t) {

		source += ", " + var.toSourceExceptType();

	    } else {

		t = var.getType(); 
		source += ";\n" + var.toSourceModifierType();
		source += var.toSourceExceptType();

	    }

	} 

	return source;

    }


}
