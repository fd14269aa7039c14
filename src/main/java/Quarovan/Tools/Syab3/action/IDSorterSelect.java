/*
 * Switches the objects list to ID order through the mediator; rows already shown keep their order
 * until a class is next selected.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//
// JSyab Project : 
//      IDSorterSelect Action Class implementation(SyntaxAid3)
//
public class IDSorterSelect extends AbstractAction {
    private ViewModelMediator   mediator;

    private IDSorterSelect() {}
    public IDSorterSelect(ViewModelMediator iMediator) {
        mediator = iMediator;
    }

    public void actionPerformed(ActionEvent ae) {
        mediator.selectIDSorter();
    }
}
