/*
 * Menu action whose label is the resource string "menu.file.exit"; running it calls terminate on
 * the Main instance given at construction.
 */
package Quarovan.Tools.Syab3.action;

import Quarovan.Tools.Syab3.Main;
import Quarovan.Tools.Syab3.Resource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//
// JSyab Project : 
//      Exit Action Class implementation(SyntaxAid3)
//
public class Exit extends AbstractAction {
    private Main    main;
    
    private Exit() {}
    public Exit(Main iMain) {
        super(Resource.getInstance().getString("menu.file.exit"));
        main = iMain;
    }

    public void actionPerformed(ActionEvent ae) {
        main.terminate();
    }
}
