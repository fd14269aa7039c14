/*
 * Passes the source area's current selection to the mediator's where, which lists the objects
 * covering that text span.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//
// JSyab Project : 
//      Where Action Class implementation(SyntaxAid3)
//
public class Where extends AbstractAction {
    private ViewModelMediator	mediator;

    private Where() {}
    public Where(ViewModelMediator iMediator) {
	mediator = iMediator;
    }

    public void actionPerformed(ActionEvent ae) {
	mediator.where();
    }
}
