package Quarovan.Tools;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjObject;

import java.awt.TextArea;

/**
 * The source of XRef's class, read from its SDB entry, so object offsets index this text.
 */
class SourceCodeArea extends TextArea {

    SourceCodeArea(XRef xref, int rows, int cols) {
        super(rows, cols);
        setEditable(false);
        setFont(xref.textFont);
    }

    void clearText() {
        setText("");
    }

    void setText(FrjClass frjClass) {
        FrejaEntry entry = frjClass.getFrejaEntry();
        setText(entry.readText(0, entry.getFileSize()));
    }

    /**
     * Selects the object's span, offset to offset plus length.
     */
    void selectText(FrjObject object) {
        select(object.getOffset(), object.getOffset() + object.getLength());
    }
}
