/*
 * Each step is driven by events fired through AwtDriver, so every print reads the state that
 * Syab2's listeners left behind. The driver reaches the menus through the frame stored in syab.
 * Its "== " headings on stdout are what Syab2Test splits and compares. The final sleep and the
 * "still running" line show whether Quit or closing the window ended the JVM.
 */
package Quarovan.Tools;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

/**
 * Builds Syab2 on the sample SDB as its main does and works it through its listeners, printing
 * what the lists and text areas hold after each step. It ends with Quit, or with closing the
 * window when the argument is "close".
 */
public class Syab2Driver extends AwtDriver {

    /**
     * Set in main before any menu call; item() reads its menu bar.
     */
    private static Syab2 syab;

    public static void main(String[] args) throws Exception {
        Syab2.main(new String[] {"p.Hello"});
        // If several Syab2 frames exist, the last one in getFrames is kept.
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if (f instanceof Syab2) syab = (Syab2) f;
        }
        java.util.List<List> lists = all(syab, List.class);
        java.util.List<TextArea> texts = all(syab, TextArea.class);
        // all() returns components depth-first in the order they were added, so these indexes
        // depend on Syab2's layout.
        List objects = lists.get(0), relations = lists.get(1);
        TextArea attrs = texts.get(0), related = texts.get(1), source = texts.get(2);
        print("title", syab.getTitle());

        menu("List", "Routine");
        print("objects", items(objects));
        // Row 1 is [Routine] 5104467970, the run method at offset 128, so its attributes,
        // relations and source selection are printed.
        click(objects, 1, false);
        print("attributes", attrs.getText());
        print("relations", items(relations));
        print("selected", source.getSelectedText());
        // Row 1 of the relations is [parameter_variable], and the test expects the related
        // parameter a to be shown and selected in the source.
        click(relations, 1, false);
        print("related attributes", related.getText());
        print("selected", source.getSelectedText());
        // A double click on that relation makes the related variable the current object, so both
        // lists change; the test expects them to start with [Variable] 5100273666.
        click(relations, 1, true);
        print("specified", items(objects) + items(relations));

        // The option is ticked before listing, so the Operator list printed next is in ID order.
        check("Sort By ID");
        menu("List", "Operator");
        print("by id", items(objects));
        check("Sort By Offset");
        menu("List", "Operator");
        print("by offset", items(objects));

        // Offsets 133 to 136 cover the three characters of run, whose strOffset the test expects
        // to be 133.
        EventQueue.invokeAndWait(() -> source.select(133, 136));
        // The first Button found is taken to be the where button.
        fire(all(syab, Button.class).get(0), new ActionEvent(all(syab, Button.class).get(0),
                ActionEvent.ACTION_PERFORMED, "where"));
        print("where", items(objects));

        // Row 0 is selected before the reload, and the test expects the lists and the attribute
        // text to be empty afterwards.
        click(objects, 0, false);
        menu("File", "Reload");
        print("reloaded", items(objects) + items(relations) + attrs.getText()
                + source.getText().length());
        // Sort By Offset is still ticked, so row 0 is the first Operator in offset order.
        menu("List", "Operator");
        click(objects, 0, false);
        print("attributes", attrs.getText());

        if (args.length > 0 && args[0].equals("close")) {
            fire(syab, new WindowEvent(syab, WindowEvent.WINDOW_CLOSING));
        } else {
            menu("File", "Quit");
        }
        // If the last step exits the JVM, this sleep never ends and "still running" is never
        // printed; both tests check for that line.
        Thread.sleep(10000);
        System.out.println("still running");
    }

    private static void menu(String menuLabel, String itemLabel) throws Exception {
        // The item's label doubles as the action command.
        fire(item(menuLabel, itemLabel), new ActionEvent(item(menuLabel, itemLabel),
                ActionEvent.ACTION_PERFORMED, itemLabel));
    }

    private static void check(String itemLabel) throws Exception {
        CheckboxMenuItem item = (CheckboxMenuItem) item("Option", itemLabel);
        // The state is set before the event is fired, so a listener that reads getState finds the
        // item ticked.
        EventQueue.invokeAndWait(() -> item.setState(true));
        fire(item, new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, itemLabel, ItemEvent.SELECTED));
    }

    private static MenuItem item(String menuLabel, String itemLabel) {
        for (int i = 0; i < syab.getMenuBar().getMenuCount(); i++) {
            Menu menu = syab.getMenuBar().getMenu(i);
            // The label test sits in the loop condition, so the items of other menus are never
            // scanned.
            for (int j = 0; menu.getLabel().equals(menuLabel) && j < menu.getItemCount(); j++) {
                if (menu.getItem(j).getLabel().equals(itemLabel)) return menu.getItem(j);
            }
        }
        // A menu and item pair that is not in the menu bar stops the driver at once.
        throw new IllegalArgumentException(menuLabel + " - " + itemLabel);
    }
}
