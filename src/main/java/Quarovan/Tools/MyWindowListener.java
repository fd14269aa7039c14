package Quarovan.Tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing Syab2's window ends the program, as Quit does.
 */
class MyWindowListener extends WindowAdapter {

    public void windowClosing(WindowEvent e) {
        e.getWindow().dispose();
        System.exit(0);
    }
}
