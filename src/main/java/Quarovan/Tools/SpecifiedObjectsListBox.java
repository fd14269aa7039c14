package Quarovan.Tools;

import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjObject;

import java.awt.List;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The list of the specified objects of Syab2. Each row shows "[Kind] ID" of the object at the
 * same index in objects.
 */
class SpecifiedObjectsListBox extends List {

    private Syab2 syab;
    private Vector objects = new Vector();

    SpecifiedObjectsListBox(Syab2 syab, int rows) {
        super(rows, false);
        this.syab = syab;
    }

    private void addObject(FrjObject obj) {
        objects.addElement(obj);
        add("[" + obj.getClassName() + "] " + Syab2.changeID(obj.getID()));
    }

    /**
     * Lists every loaded object of the kind, in the order of the sorter chosen in Syab2.
     */
    void setObjects(String kind) {
        removeAll();
        syab.sorter.setEnumeration(FrjExtents.getObjects(kind));
        syab.sorter.sort();
        for (Enumeration e = syab.sorter.getEnumeration(); e.hasMoreElements(); ) {
            addObject((FrjObject)e.nextElement());
        }
    }

    /**
     * Lists the objects whose span covers start to end of the source.
     */
    void setObjects(int start, int end) {
        removeAll();
        for (Enumeration e = FrjExtents.getAllObjects(); e.hasMoreElements(); ) {
            FrjObject obj = (FrjObject)e.nextElement();
            if (obj.getOffset() <= start && end <= obj.getOffset() + obj.getLength()) {
                addObject(obj);
            }
        }
    }

    void setObject(FrjObject obj) {
        removeAll();
        addObject(obj);
    }

    /**
     * The object of the selected row, or null.
     */
    FrjObject getSelectedObject() {
        int index = getSelectedIndex();
        return index < 0 ? null : (FrjObject)objects.elementAt(index);
    }

    /**
     * Drops the objects with the rows.
     */
    public void removeAll() {
        objects.removeAllElements();
        super.removeAll();
    }
}
