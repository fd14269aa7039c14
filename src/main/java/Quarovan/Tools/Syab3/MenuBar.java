/*
 * Builds the application's three menus. File items take their listeners from the ActionManager
 * under each action class's name, so Main must store them before this constructor runs. The List
 * menu has one item per class name known to FrjExtents, sorted, and each item sends its name as
 * the action command to the shared ClassSelect listener. The Options menu holds two mutually
 * exclusive sort choices, with offset selected first. The makeMenuItem and makeRadioButtonMenuItem
 * overloads build on each other, adding listener, then mnemonic, then accelerator.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.SortStrings;
import Quarovan.Freja.VectorSorter;
import Quarovan.Tools.Syab3.action.ClassSelect;
import Quarovan.Tools.Syab3.action.Exit;
import Quarovan.Tools.Syab3.action.IDSorterSelect;
import Quarovan.Tools.Syab3.action.Load;
import Quarovan.Tools.Syab3.action.OffsetSorterSelect;
import Quarovan.Tools.Syab3.action.Reload;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * This is a menu bar of syab3.
 */
public class MenuBar extends JMenuBar {

    private MenuBar() {}

    public MenuBar(ViewModelMediator mediator, ActionManager actionManager) {
        Resource res = Resource.getInstance();

        // File menu
        JMenu fileMenu = new JMenu(res.getString("menu.file"));
            setButtonMnemonic(fileMenu, res.getString("menu.file.mnemonic"));

            // Label, mnemonic and accelerator strings come from the bundle; a missing key gives an
            // empty string, which yields no mnemonic and a null accelerator.
            fileMenu.add(
                makeMenuItem(
                    res.getString("menu.file.load"),
                    res.getString("menu.file.load.mnemonic"),
                    res.getString("menu.file.load.accel"),
                    actionManager.get(Load.class.getName())
                )
            );
            fileMenu.add(
                makeMenuItem(
                    res.getString("menu.file.reload"),
                    res.getString("menu.file.reload.mnemonic"),
                    res.getString("menu.file.reload.accel"),
                    actionManager.get(Reload.class.getName())
                )
            );
            fileMenu.addSeparator();
            fileMenu.add(
                makeMenuItem(
                    res.getString("menu.file.exit"),
                    res.getString("menu.file.exit.mnemonic"),
                    res.getString("menu.file.exit.accel"),
                    actionManager.get(Exit.class.getName())
                )
            );
        add(fileMenu);

        // List menu
        JMenu listMenu = new JMenu(res.getString("menu.list"));
            setButtonMnemonic(listMenu, res.getString("menu.list.mnemonic"));
            // Class name menu items get no mnemonic.
            ActionListener classSelectListener = actionManager.get(ClassSelect.class.getName());
            // The class names are read only once, when the menu bar is built, and this class does
            // not rebuild the List menu afterwards.
            VectorSorter vs = new SortStrings(FrjExtents.getClassNames());
            vs.sort();
            Vector classes = vs.getVector();
            Iterator it = classes.iterator();
            while (it.hasNext()) {
                String className = (String)it.next();
                JMenuItem menuItem = new JMenuItem(className);
                // The action command carries the class name, so one ClassSelect listener can tell
                // which item fired.
                menuItem.setActionCommand(className);
                menuItem.addActionListener(classSelectListener);
                listMenu.add(menuItem);
            }
        add(listMenu);

        // Options menu
        JMenu option = new JMenu(res.getString("menu.option"));
            setButtonMnemonic(option, res.getString("menu.option.mnemonic"));

            ButtonGroup group = new ButtonGroup();
            JRadioButtonMenuItem offset = makeRadioButtonMenuItem(
                res.getString("menu.option.offset"),
                res.getString("menu.option.offset.mnemonic"),
                new OffsetSorterSelect(mediator)
            );
            // Marks offset ordering as the initial choice; the ButtonGroup deselects it whenever
            // id is chosen.
            offset.setSelected(true);
            group.add(offset);
            option.add(offset);
            JRadioButtonMenuItem id = makeRadioButtonMenuItem(
                res.getString("menu.option.id"),
                res.getString("menu.option.id.mnemonic"),
                new IDSorterSelect(mediator)
            );
            // Here the item is added to the menu before the group, the reverse of offset; either
            // order works because group membership only governs selection.
            option.add(id);
            group.add(id);
        add(option);
    }

      ///////////////
     // Utilities //
    ///////////////
    protected JMenuItem makeMenuItem(String title, ActionListener listener) {
        JMenuItem tmp = new JMenuItem(title);
        tmp.addActionListener(listener);
        return tmp;
    }

    protected JMenuItem makeMenuItem(String title, String shortcut, ActionListener listener) {
        JMenuItem tmp = makeMenuItem(title, listener);
        setButtonMnemonic(tmp, shortcut);
        return tmp;
    }

    protected JMenuItem makeMenuItem(
        String title,
        String shortcut,
        String accelerator,
        ActionListener listener
    ) {
        JMenuItem tmp = makeMenuItem(title, shortcut, listener);
        // An empty or unparsable accelerator string gives a null KeyStroke, which leaves the item
        // with no accelerator.
        tmp.setAccelerator(KeyStroke.getKeyStroke(accelerator));
        return tmp;
    }

    protected JRadioButtonMenuItem makeRadioButtonMenuItem(String title, ActionListener listener) {
        JRadioButtonMenuItem tmp = new JRadioButtonMenuItem(title);
        tmp.addActionListener(listener);
        return tmp;
    }

    protected JRadioButtonMenuItem makeRadioButtonMenuItem(String title, String shortcut, ActionListener listener) {
        JRadioButtonMenuItem tmp = makeRadioButtonMenuItem(title, listener);
        setButtonMnemonic(tmp, shortcut);
        return tmp;
    }

    /**
     * KeyStroke.getKeyStroke parses forms such as "F" or "alt F"; only the key code becomes the
     * mnemonic, so modifiers are dropped, and a null result leaves the button unchanged.
     */
    protected void setButtonMnemonic(AbstractButton button, String keyStroke) {
        KeyStroke key = KeyStroke.getKeyStroke(keyStroke);
        if (key != null) {
            button.setMnemonic(key.getKeyCode());
        }
    }
}
