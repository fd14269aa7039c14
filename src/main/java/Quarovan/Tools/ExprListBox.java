package Quarovan.Tools;

import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjVariable;

import java.util.Enumeration;

/**
 * The expressions that refer to a variable, each shown with its line and its text.
 */
class ExprListBox extends ListBox {

    ExprListBox(XRef xref, int rows) {
        super(xref, rows);
    }

    void setVariable(FrjVariable variable) {
        deleteAllObjects();
        for (Enumeration e = variable.getReferrers(); e.hasMoreElements(); ) {
            addObject((FrjObject)e.nextElement());
        }
    }

    String toString(FrjObject object) {
        return object.getLineNo() + ": " + object.getText();
    }
}
