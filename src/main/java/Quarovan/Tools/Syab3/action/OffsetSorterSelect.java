/*
 * Switches the objects list to offset order through the mediator; rows already shown are not
 * re-sorted until a class is next selected.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//
// JSyab Project : 
//      OffsetSorterSelect Action Class implementation(SyntaxAid3)
//
public class OffsetSorterSelect extends AbstractAction {
    private ViewModelMediator	mediator;

    private OffsetSorterSelect() {}
    public OffsetSorterSelect(ViewModelMediator iMediator) {
	mediator = iMediator;
    }

    public void actionPerformed(ActionEvent ae) {
	mediator.selectOffsetSorter();
    }
}
