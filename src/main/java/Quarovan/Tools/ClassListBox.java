package Quarovan.Tools;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjObject;

import java.util.Enumeration;

/**
 * The classes of XRef's package, by name. Selecting one loads its SDB.
 */
class ClassListBox extends ListBox {

    ClassListBox(XRef xref, int rows) {
        super(xref, rows);
    }

    void addObject(String className) {
        add(className);
    }

    /**
     * Loads the SDB of the selected name through XRef and returns its class of that name, or null
     * when nothing is selected or the name is not a class.
     */
    FrjObject getSelectedObject() {
        String name = getSelectedItem();
        if (name == null) {
            return null;
        }
        FrejaEntry entry = xref.load(name);
        for (Enumeration e = FrjExtents.getObjects(entry.getFrejaID(), "Class");
             e.hasMoreElements(); ) {
            FrjClass frjClass = (FrjClass)e.nextElement();
            if (frjClass.getStr().equals(name)) {
                return frjClass;
            }
        }
        return null;
    }

    void selectObject(FrjClass frjClass) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).equals(frjClass.getStr())) {
                select(i);
            }
        }
    }
}
