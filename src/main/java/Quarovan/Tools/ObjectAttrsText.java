package Quarovan.Tools;

import Quarovan.Freja.FrjAttrsAsString;
import Quarovan.Freja.FrjObject;

import java.awt.TextArea;

/**
 * The attributes of an object in Syab2, one "name: value" line each.
 */
class ObjectAttrsText extends TextArea {

    ObjectAttrsText(Syab2 syab, int rows, int cols) {
        super(rows, cols);
        setEditable(false);
        setFont(syab.textFont);
    }

    void setObject(FrjObject obj) {
        FrjAttrsAsString attrs[] = obj.getAttrsAsString();
        StringBuffer buf = new StringBuffer();
        // The array ends with a null entry.
        for (int i = 0; attrs[i] != null; i++) {
            buf.append(attrs[i].name + ": " + attrs[i].value + "\n");
        }
        setText(buf.toString());
    }

    void clearText() {
        setText("");
    }
}
