package Quarovan.Tools.Syab3;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows messages in dialogs over the parent component, the application's frame.
 */
public class MessageDialog {

    private static Component parent = null;

    private MessageDialog() {}

    public static void setParentComponent(Component parentComponent) {
        parent = parentComponent;
    }

    /**
     * messageType is one of JOptionPane's message types, e.g. WARNING_MESSAGE.
     */
    public static void showMessageDialog(String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }
}
