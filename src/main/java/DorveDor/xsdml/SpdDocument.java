/*
 * Holds the parsed DOM document and returns its root element as an SpdElement, or null when the
 * document is null.
 */
package DorveDor.xsdml;

import org.w3c.dom.Document;

public final class SpdDocument {
    public Document domdoc = null;

    public SpdDocument(Document i_domdoc) {
        domdoc = i_domdoc;
    }

    public SpdElement getFileElement() {
        if (domdoc == null)
            return null;
        else
            return new SpdElement(domdoc.getDocumentElement());
    }
}
