/*
 * Handles an action by passing its action command string, as the class name, to the mediator's
 * selectClass, which fills the objects list and clears the dependent views.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//
// JSyab Project : 
//      ClassSelect Action Class implementation(SyntaxAid3)
//
public class ClassSelect implements ActionListener {
    private ViewModelMediator   mediator;

    private ClassSelect() {}
    public ClassSelect(ViewModelMediator iMediator) {
        mediator = iMediator;
    }

    public void actionPerformed(ActionEvent ae) {
        String className = ae.getActionCommand();
        mediator.selectClass(className);
    }
}
