/*
 * Sends a selected row of the relations list to the mediator's selectRelation, which shows that
 * related object's attributes.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.ViewModelMediator;

import javax.swing.JList;

//
// JSyab Project : 
//      RelationSelect Action Class implementation(SyntaxAid3)
//
public class RelationSelect extends ListSelect {

    public RelationSelect(ViewModelMediator iMediator, JList iList) {
	super(iMediator, iList);
    }

    protected void select(int iIndex) {
	mediator.selectRelation(iIndex);
    }
}
