/*
 * Read-only monospaced area that shows the whole source text of the model's current Freja entry
 * and highlights the span of one object.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjObject;

import java.awt.Font;

import javax.swing.JTextArea;

public class SourceCodeArea extends JTextArea {

    private DataModel model;

    private SourceCodeArea() {
        setEditable(false);
        setFont(new Font("Monospaced", Font.PLAIN, 14));
    }

    public SourceCodeArea(DataModel emodel) {
        this();
        model = emodel;
    }

    public void load() {
        FrejaEntry entry = model.getFrejaEntry();
        if (entry == null) {
            return;
        }
        setText(entry.readText(0, entry.getFileSize()));
    }

    public void reload() {
        setText("");
        load();
    }

    public void select(FrjObject obj) {
        // Selects from the object's offset up to offset plus length, so offset 10 and length 5
        // select characters 10 through 14.
        select(obj.getOffset(), obj.getOffset() + obj.getLength());
    }
}
