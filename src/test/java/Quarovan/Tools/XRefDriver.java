/*
 * The driver finds the XRef frame after XRef.main returns and takes its eight lists, text fields
 * and text area by the order they were added. It then clicks rows and fires menu and button events
 * through AwtDriver, printing each view. It ends with the first item of the first menu, or with a
 * window-closing event when the argument is "close".
 */
package Quarovan.Tools;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

/**
 * Starts XRef on package p of the sample SDB and works it through its listeners, printing what
 * the lists and text fields hold after each step. It ends with Quit, or with closing the window
 * when the argument is "close".
 */
public class XRefDriver extends AwtDriver {

    private static XRef xref;

    public static void main(String[] args) throws Exception {
        XRef.main(new String[] {"p"});
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if (f instanceof XRef) xref = (XRef) f;
        }
        java.util.List<List> lists = all(xref, List.class);
        // The names follow the order in which XRef adds its lists; a change in that order silently
        // swaps them.
        List classes = lists.get(0), members = lists.get(1), supers = lists.get(2),
            types = lists.get(3), exprs = lists.get(4), interfaces = lists.get(5),
            parameters = lists.get(6), throwTypes = lists.get(7);
        java.util.List<TextField> fields = all(xref, TextField.class);
        TextArea source = all(xref, TextArea.class).get(0);
        print("classes", items(classes));

        // The classes are listed as Greeter, Hello, Loud, so row 2 selects Loud.
        click(classes, 2, false);
        print("class", fields.get(0).getText() + "\n" + fields.get(1).getText());
        print("super, interfaces, members",
                items(supers) + items(interfaces) + items(members) + source.getText().length());
        click(members, 0, false);
        print("selected", source.getSelectedText());
        print("type", items(types));

        // The test expects this double click on the interface Greeter to leave p.Loud shown.
        click(interfaces, 0, true);
        print("class", fields.get(0).getText());
        // The double click on the superclass Hello opens it and also selects it in the class list.
        click(supers, 0, true);
        print("class", fields.get(0).getText() + "\n" + classes.getSelectedItem());
        print("members", items(members));

        // Unticking shows only public members; ticking again restores the full list, so later rows
        // index it: row 2 is void run(int a) and row 0 is int n.
        access("Show package", false);
        print("public members", items(members));
        access("Show package", true);

        click(members, 2, false);
        print("type, parameters, throws", items(types) + items(parameters) + items(throwTypes));
        click(members, 0, false);
        print("type", items(types));
        // The first Button is taken to be Analyze.
        Button analyze = all(xref, Button.class).get(0);
        fire(analyze, new ActionEvent(analyze, ActionEvent.ACTION_PERFORMED, "Analyze"));
        // The second text field holds the status, which the test expects to read "done." after the
        // analysis.
        print("expressions", items(exprs) + fields.get(1).getText());
        // Row 0 is "15: n", and selecting it marks n in the source.
        click(exprs, 0, false);
        print("selected", source.getSelectedText());

        if (args.length > 0 && args[0].equals("close")) {
            fire(xref, new WindowEvent(xref, WindowEvent.WINDOW_CLOSING));
        } else {
            // Quit is taken to be the first item of the first menu.
            MenuItem quit = xref.getMenuBar().getMenu(0).getItem(0);
            fire(quit, new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, "Quit"));
        }
        Thread.sleep(10000);
        System.out.println("still running");
    }

    private static void access(String label, boolean state) throws Exception {
        // Menu index 1 is searched, and every item with the label is set; the loop does not stop
        // at the first match.
        Menu menu = xref.getMenuBar().getMenu(1);
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i).getLabel().equals(label)) {
                CheckboxMenuItem item = (CheckboxMenuItem) menu.getItem(i);
                // The state is set before the event is fired, so listeners see the new value.
                EventQueue.invokeAndWait(() -> item.setState(state));
                fire(item, new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, label,
                        state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            }
        }
    }
}
