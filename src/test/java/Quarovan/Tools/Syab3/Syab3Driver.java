/*
 * Main.main builds the frame, and the driver then finds it among the JVM's frames. Components are
 * looked up by type in the order they were added. Each action is a menu click, a list selection, a
 * button doClick or a dialog step, and each ends with a pass through the event thread so the
 * prints read settled views. Dialogs are found by polling the open windows.
 */
package Quarovan.Tools.Syab3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * Starts Syab3 on the sample SDB and works it as a user would, through its menus, lists, button
 * and dialogs, printing what the views hold after each step. The last step, File - Exit, ends the
 * process.
 */
public class Syab3Driver {

    /**
     * This is the package's own Frame type; it is set in main, and menu() reads its JMenuBar.
     */
    private static Frame frame;

    public static void main(String[] args) throws Exception {
        Main.main(new String[] {"p.Hello"});
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            if (f instanceof Frame) frame = (Frame) f;
        }
        List<JList> lists = all(frame, JList.class);
        // Index 0 shows the selected object's attributes and index 1 the related object's.
        List<ObjectAttributesArea> attrs = all(frame, ObjectAttributesArea.class);
        SourceCodeArea source = all(frame, SourceCodeArea.class).get(0);
        JList objects = lists.get(0), relations = lists.get(1);
        print("title", frame.getTitle());

        menu("List", "Routine");
        print("objects", items(objects));
        edt(() -> objects.setSelectedIndex(1));
        print("attributes", attrs.get(0).getText());
        print("relations", items(relations));
        print("selected", source.getSelectedText());
        // Row 2 of the run method's relations is [return_type], and the test expects its related
        // object, void at offset 128, to be shown and selected.
        edt(() -> relations.setSelectedIndex(2));
        print("related attributes", attrs.get(1).getText());
        print("selected", source.getSelectedText());

        menu("Option", "Sort By ID");
        menu("List", "Operator");
        print("by id", items(objects));
        // After a new listing no object is selected, so the relations model is empty and the test
        // expects null for row 0.
        print("relations", items(relations)
                + ((RelationsListModel) relations.getModel()).getRelatedObject(0));
        menu("Option", "Sort By Offset");
        menu("List", "Operator");
        print("by offset", items(objects));

        edt(() -> source.select(133, 136));
        // The button is found by its text, not by its position.
        edt(() -> all(frame, JButton.class).stream()
                .filter(b -> b.getText().equals("where")).findFirst().get().doClick());
        print("where", items(objects));

        menu("File", "Reload");
        print("reloaded", items(objects) + items(relations) + source.getText().length());

        // The OK click runs inside an invokeAndWait because the dialog's own event loop handles
        // that task while the dialog is modal.
        menu("File", "Load...");
        JDialog ask = dialog();
        edt(() -> {
            all(ask, JTextField.class).get(0).setText("p.Loud");
            button(ask, "OK").doClick();
        });
        // An empty task waits behind the events already queued by OK, so the title is read after
        // the load has run.
        edt(() -> {});
        print("title", frame.getTitle());
        menu("List", "Class");
        print("objects", items(objects));

        menu("File", "Load...");
        JDialog ask2 = dialog();
        edt(() -> {
            all(ask2, JTextField.class).get(0).setText("p.Nope");
            button(ask2, "OK").doClick();
        });
        // Loading a name that does not exist opens a second dialog, a warning; dialog() returns
        // the first showing JDialog it finds.
        JDialog warning = dialog();
        print("warning", warning.getTitle() + ": "
                + all(warning, JOptionPane.class).get(0).getMessage());
        edt(() -> button(warning, "OK").doClick());
        edt(() -> {});
        print("title", frame.getTitle());

        menu("File", "Exit");
        // File - Exit should end the JVM before this sleep is over; the test checks that "still
        // running" never appears.
        Thread.sleep(10000);
        System.out.println("still running");
    }

    private static void print(String what, String text) {
        System.out.println("== " + what + "\n" + text);
    }

    /**
     * Reads the model rather than the rendered rows, so each element's toString is printed.
     */
    private static String items(JList list) {
        ListModel model = list.getModel();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < model.getSize(); i++) s.append(model.getElementAt(i)).append('\n');
        return s.toString();
    }

    private static void menu(String menuText, String itemText) throws Exception {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            if (!menu.getText().equals(menuText)) continue;
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                // A separator yields null from getItem, so null is skipped.
                if (item != null && item.getText().equals(itemText)) {
                    // invokeLater keeps this thread free if the click opens a modal dialog, and
                    // the empty edt() call returns once the event thread, or that dialog's own
                    // loop, has run the click.
                    SwingUtilities.invokeLater(item::doClick);
                    edt(() -> {});
                    return;
                }
            }
        }
        throw new IllegalArgumentException(menuText + " - " + itemText);
    }

    /** Runs on the event thread and waits; a modal dialog's own event loop runs it too. */
    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static JDialog dialog() throws Exception {
        // Checks up to 100 times, 100 ms apart, which is about 10 seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog");
    }

    private static AbstractButton button(Container c, String text) {
        // text.equals allows a button with null text; if no button matches, get() throws.
        return all(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            // Recurses into every container, so components inside nested panels are found
            // depth-first in the order they were added.
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
