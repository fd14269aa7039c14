package Quarovan.Tools;

import Quarovan.Freja.FrjObject;

import java.awt.List;
import java.util.Vector;

/**
 * A single-select list of XRef: each row shows the object at the same index in objects.
 */
class ListBox extends List {

    protected XRef xref;
    protected Vector objects = new Vector();

    ListBox(XRef xref, int rows) {
        super(rows, false);
        this.xref = xref;
        setFont(xref.textFont);
    }

    /**
     * A null object, such as the superclass type of a class that extends none, is skipped.
     */
    void addObject(FrjObject object) {
        if (object != null) {
            objects.addElement(object);
            add(toString(object));
        }
    }

    /**
     * The row text of an object; subclasses show their own kinds.
     */
    String toString(FrjObject object) {
        return object.getStr();
    }

    /**
     * The object of the selected row, or null.
     */
    FrjObject getSelectedObject() {
        int index = getSelectedIndex();
        return index < 0 ? null : (FrjObject)objects.elementAt(index);
    }

    void deleteAllObjects() {
        objects.removeAllElements();
        removeAll();
    }
}
