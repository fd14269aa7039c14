/*
 * Sends a selected row of the objects list to the mediator's selectObject, which shows its
 * attributes and relations.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import javax.swing.JList;

//
// JSyab Project : 
//      ObjectSelect Action Class implementation(SyntaxAid3)
//
public class ObjectSelect extends ListSelect {

    public ObjectSelect(ViewModelMediator iMediator, JList iList) {
	super(iMediator, iList);
    }

    protected void select(int iIndex) {
	mediator.selectObject(iIndex);
    }
}
