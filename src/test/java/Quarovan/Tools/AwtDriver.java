package Quarovan.Tools;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

/**
 * What the drivers of the AWT browsers share: reading their lists, and clicking and firing events
 * to their listeners on the event thread.
 */
class AwtDriver {

    static void print(String what, String text) {
        System.out.println("== " + what + "\n" + text);
    }

    static String items(List list) {
        StringBuilder s = new StringBuilder();
        for (String item : list.getItems()) s.append(item).append('\n');
        return s.toString();
    }

    /** A click selects the row and fires an ItemEvent; a double click fires an ActionEvent. */
    static void click(List list, int row, boolean twice) throws Exception {
        EventQueue.invokeAndWait(() -> list.select(row));
        fire(list, twice
                ? new ActionEvent(list, ActionEvent.ACTION_PERFORMED, list.getItem(row))
                : new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
    }

    /** Delivers the event to the source's listeners on the event thread, and waits. */
    static void fire(Object source, AWTEvent event) throws Exception {
        EventQueue.invokeAndWait(() -> {
            if (source instanceof Component) ((Component) source).dispatchEvent(event);
            else ((MenuItem) source).dispatchEvent(event);
        });
    }

    /** The components of the type, in the order they were added, panels searched too. */
    static <T> java.util.List<T> all(Container c, Class<T> type) {
        java.util.List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
