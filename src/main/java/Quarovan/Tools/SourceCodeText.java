package Quarovan.Tools;

import Quarovan.Freja.FrjObject;

import java.awt.TextArea;

/**
 * The source of the SDB that Syab2 shows, read from its entry, so object offsets index this text.
 */
class SourceCodeText extends TextArea {

    private Syab2 syab;

    SourceCodeText(Syab2 syab, int rows, int cols) {
        super(rows, cols);
        this.syab = syab;
        setEditable(false);
        reload();
    }

    void reload() {
        setText(syab.jfile.readText(0, syab.jfile.getFileSize()));
    }

    /**
     * Selects the object's span, offset to offset plus length.
     */
    void setText(FrjObject obj) {
        select(obj.getOffset(), obj.getOffset() + obj.getLength());
    }
}
