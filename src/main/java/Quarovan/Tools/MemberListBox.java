/*
 * Fills XRef's member list for one class. setClass clears the list, then adds fields and then
 * routines, keeping each member that passes the access filter set by XRef's showPublic,
 * showPackage, showProtected and showPrivate flags. toString renders each kept member as its row
 * text, and ListBox pairs that row with the object at the same index.
 */
package Quarovan.Tools;

import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjIdentifier;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjRoutine;
import Quarovan.Freja.FrjVariable;

import java.util.Enumeration;

/**
 * The fields and routines of XRef's class, those of the access kinds that the Access menu shows.
 */
class MemberListBox extends ListBox {

    MemberListBox(XRef xref, int rows) {
        super(xref, rows);
    }

    /**
     * A null class only empties the list.
     */
    void setClass(FrjClass frjClass) {
        deleteAllObjects();
        if (frjClass == null) {
            return;
        }
        // Fields come first, then routines, so the rows follow that grouping rather than source
        // order.
        addShown(frjClass.getMembers());
        addShown(frjClass.getRoutines());
    }

    private void addShown(Enumeration members) {
        while (members.hasMoreElements()) {
            FrjIdentifier member = (FrjIdentifier)members.nextElement();
            // A member is kept if any of its access kinds has its flag on; with all four flags off
            // the list stays empty.
            if ((member.isPublic() && xref.showPublic)
                || (member.isDefaultAccess() && xref.showPackage)
                || (member.isProtected() && xref.showProtected)
                || (member.isPrivate() && xref.showPrivate)) {
                addObject(member);
            }
        }
    }

    /**
     * "type name" for a variable, "type name(parameters)" for a routine.
     */
    String toString(FrjObject object) {
        if (object instanceof FrjVariable) {
            return variableString((FrjVariable)object);
        }
        // Anything that is not a variable is taken as a routine; a constructor has no return type,
        // so it shows as Foo(int x), while a method shows as void bar(int x, String s).
        FrjRoutine routine = (FrjRoutine)object;
        String s = (routine.getReturnType() == null)
            ? "" : routine.getReturnType().getFullString() + " ";
        s += routine.getStr() + "(";
        for (Enumeration e = routine.getParameters(); e.hasMoreElements(); ) {
            s += variableString((FrjVariable)e.nextElement());
            if (e.hasMoreElements()) s += ", ";
        }
        return s + ")";
    }

    static String variableString(FrjVariable variable) {
        return variable.getType().getFullString() + " " + variable.getStr();
    }
}
