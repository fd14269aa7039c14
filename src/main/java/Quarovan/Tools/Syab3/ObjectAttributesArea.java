/*
 * Read-only monospaced text area that shows an FrjObject's attributes as one "name: value" line
 * each.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjAttrsAsString;
import Quarovan.Freja.FrjObject;

import java.awt.Font;

import javax.swing.JTextArea;

public class ObjectAttributesArea extends JTextArea {

    public ObjectAttributesArea() {
        setEditable(false);
        setFont(new Font("Monospaced", Font.PLAIN, 14));
    }

    public void setObject(FrjObject obj) {
        FrjAttrsAsString dsps[] = obj.getAttrsAsString();
        StringBuffer buf = new StringBuffer();

        // The array from getAttrsAsString must end with a null entry; without one, the loop runs
        // past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; dsps[i] != null; i++) {
            buf.append(dsps[i].name);
            buf.append(": ");
            buf.append(dsps[i].value);
            buf.append("\n");
        }
        clearText();
        setText(buf.toString());
    }

    public void clearText() {
        setText("");
    }
}
