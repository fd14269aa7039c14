/*
 * Keeps two parallel lists: the FrjObject instances in listObjects and their display labels in the
 * inherited Swing list model, so row i in the view stands for object i. Rows come either from one
 * class's objects, sorted by the current sorter, or from every object whose range covers a text
 * span. The two sorters are shared static instances, and the chosen one is used only by the next
 * setObjects(String) call.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.SortByID;
import Quarovan.Freja.SortByOffset;
import Quarovan.Freja.VectorSorter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.DefaultListModel;

//
// JSyab Project : 
//      SpecifiedObjectsListModel Class implementation(SyntaxAid3)
//
public class SpecifiedObjectsListModel extends DefaultListModel {
    /**
     * Holds the objects in row order; addObject and removeAllObjects change both lists together,
     * so indices stay aligned.
     */
    private ArrayList   listObjects;    // a set of objects

    private VectorSorter    sorter;

    private static final VectorSorter sorterByOffset = new SortByOffset();
    private static final VectorSorter sorterByID = new SortByID();

    public SpecifiedObjectsListModel() {
        listObjects = new ArrayList();
        useSorterByOffset();
    }

    /**
     * A null object is skipped, so neither list grows. The label is built as "[ClassName] "
     * followed by the full ID.
     */
    public void addObject(FrjObject object) {
        if (object != null) {
            listObjects.add(object);
            StringBuffer text = new StringBuffer();
            text.append("[");
            text.append(object.getClassName());
            text.append("] ");
            text.append(DataModel.convertToFullID(object.getID()));
            addElement(text.toString());
        }
    }

    public void removeAllObjects() {
        listObjects.clear();
        removeAllElements();
    }

    /**
     * An index outside the list returns null instead of throwing, and callers such as the mediator
     * check for null.
     */
    public FrjObject getObject(int index) {
        if (0 <= index && index < listObjects.size())
            return (FrjObject)listObjects.get(index);
        else
            return null;
    }

    public void setObject(FrjObject object) {
        removeAllObjects();
        addObject(object);
    }
    
    public void setObjects(String iClassName) {
        removeAllObjects();
        sorter.setEnumeration(FrjExtents.getObjects(iClassName));
        sorter.sort();
        Iterator iter = sorter.getVector().iterator();
        while (iter.hasNext()) {
            FrjObject obj = (FrjObject)iter.next();
            addObject(obj);
        }
    }
    
    public void setObjects(int startos, int endos) {
        removeAllObjects();
        Enumeration allObjects = FrjExtents.getAllObjects();
        while (allObjects.hasMoreElements()) {
            FrjObject obj = (FrjObject)allObjects.nextElement();
            // An object matches when it starts at or before startos and ends (offset plus length)
            // at or after endos. For example, offset 10 and length 20 cover 10..30, so a span
            // 12..25 matches but 5..25 does not. Matches keep enumeration order and are not
            // sorted.
            if ((obj.getOffset() <= startos) && (endos <= obj.getOffset()+obj.getLength())) {
                addObject(obj);
            }
        }
    }

    /**
     * The rows already shown are not re-sorted.
     */
    public void useSorterByOffset() {
        sorter = sorterByOffset;
    }

    public void useSorterByID() {
        sorter = sorterByID;
    }
}
