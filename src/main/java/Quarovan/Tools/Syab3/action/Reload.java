/*
 * Reloads the data model and then refreshes all views through the mediator, keeping the currently
 * set class name.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.DataModel;
import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//
// JSyab Project : 
//      Reload Action Class implementation(SyntaxAid3)
//
public class Reload extends AbstractAction {
    private DataModel   model;
    private ViewModelMediator   mediator;

    private Reload() {}
    public Reload(DataModel iModel, ViewModelMediator iMediator) {
	model = iModel;
	mediator = iMediator;
    }

    public void actionPerformed(ActionEvent ae) {
	// The data is reloaded first so the views rebuild from the fresh model.
	model.reload();
	mediator.reload();
    }
}
