/*
 * Writes a type name back as source by concatenating an optional qualifying name followed by a
 * dot, then the child type's source, then this type's own string.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.DBAccess.DBClassObject;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjType;

public class F2SType extends FrjType implements F2SObject {
    public F2SType(FrejaEntry p_parser, DBClassObject classObject) {
	super(p_parser, classObject);
    }

    public F2SType() {
	super();
    }

    protected void create(FrejaEntry e, DBClassObject localClassDecl) {
	new F2SType(e, localClassDecl);
    }

    public String toSource() {
	String result = "";
	if (qname != null) {
	    result += ((F2SQName) qname).toSource() + ".";
	}
	// The child type's text is placed directly before getStr(), with no separator added here.
	if (childType != null) {
	    result += ((F2SType) childType).toSource();
	}
	result += getStr();
	return result;
    }
}
