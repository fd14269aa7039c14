/*
 * A list box of types and variables that shows F2S types as source text and variables in the form
 * MemberListBox uses, and reports the type behind the selection.
 */
package Quarovan.Tools;

import Quarovan.Freja.F2S.F2SType;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjType;
import Quarovan.Freja.FrjVariable;

import java.util.Enumeration;

class TypeListBox extends ListBox {
    TypeListBox(XRef xref, int rows) {
    super(xref, rows);
    }
    /**
     * Every element must be a FrjObject, or the cast throws ClassCastException.
     */
    void addObjects(Enumeration objects) {
    while (objects.hasMoreElements()) {
        addObject((FrjObject) objects.nextElement());
    }
    }

    /**
     * Returns the selected type, or the type of the selected
     * variable; null otherwise.
     */
    FrjType getSelectedType() {
    FrjObject obj = super.getSelectedObject();
    if (obj instanceof FrjType) {
        return (FrjType)obj;
    } else if (obj instanceof FrjVariable) {
        return ((FrjVariable)obj).getType();
    } else {
        return null;
    }
    }

    /**
     * Objects that are neither F2SType nor FrjVariable show as an empty string.
     */
    String toString(FrjObject object) {
    if (object instanceof F2SType) {
        return ((F2SType)object).toSource();
    } else if (object instanceof FrjVariable) {
        return MemberListBox.variableString((FrjVariable)object);
    }
    return "";
    }
}
