/*
 * Turns JList selection and mouse events into one select(int) call for subclasses.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
// JSyab Project : 
//      ListSelect Abstract Class implementation(SyntaxAid3)
//
//          The mouse release handler re-selects an item that is
//      clicked again without a selection change.
//
public abstract class ListSelect extends MouseAdapter
		    implements ListSelectionListener{
    protected ViewModelMediator	mediator;
    private JList	listView;
    /**
     * Set to true after a finished selection change, so the mouse release that follows does not
     * call select again for the same change.
     */
    private boolean	changed = false;

    private ListSelect() {}
    public ListSelect(ViewModelMediator iMediator, JList iList) {
	this();
	mediator = iMediator;
	listView = iList;
    }

    public void mouseReleased(MouseEvent me) {
	int index = listView.getSelectedIndex();
	// Only a release over the already selected row counts; changed is then cleared for the next
	// click.
	if (!changed && index == listView.locationToIndex(me.getPoint()))
	    select(index);
	changed = false;
    }

    public void valueChanged(ListSelectionEvent lse) {
	// During an adjusting selection the flag is cleared; a finished change calls select at once.
	if (lse.getValueIsAdjusting()) {
	    changed = false;
	} else {
	    select(listView.getSelectedIndex());
	    changed = true;
	}
    }

    protected abstract void select(int iIndex);
}
