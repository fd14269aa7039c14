/*
 * Asks for a class name in an input dialog whose text comes from resources, then points the data
 * model at that class, reloads it and refreshes every view.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.DataModel;
import Quarovan.Tools.Syab3.Frame;
import Quarovan.Tools.Syab3.Resource;
import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

//
// JSyab Project : 
//      Load Action Class implementation(SyntaxAid3)
//
public class Load extends AbstractAction {
    private DataModel   model;
    private Frame	frame;
    private ViewModelMediator	mediator;

    private Load() {}
    public Load(DataModel iModel, Frame iFrame, ViewModelMediator iMediator) {
	model = iModel;
	frame = iFrame;
	mediator = iMediator;
    }

    public void actionPerformed(ActionEvent ae) {
	Resource res = Resource.getInstance();
	String message = res.getString("dialog.class.message");
	String title = res.getString("dialog.class.title");
	String className = JOptionPane.showInputDialog(frame,
	    message, title, JOptionPane.QUESTION_MESSAGE);
	// Cancelling returns null and changes nothing; an empty entry is not null and is loaded.
	if (className != null) {
	    model.setClassName(className);
	    // The model reloads before the mediator, so the views rebuild from the new data.
	    model.reload();
	    mediator.reload();
	    frame.setOpenClassName(className);
	}
    }
}
