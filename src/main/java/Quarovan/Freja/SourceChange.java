package Quarovan.Freja;

/**
 * One edit to source text: a span starting at offset of the given length, with its string and an
 * associated FrjObject.
 */
class SourceChange {
    int offset;
    int length;
    String str;
    FrjObject obj;

    SourceChange(int offset, int length, String str, FrjObject  obj) {
        this.offset = offset;
        this.length = length;
        this.str = str;
        this.obj = obj;
    }

    /**
     * The end test is inclusive, so spans that only touch count as overlapping; for example,
     * offset 0 with length 5 and offset 5 with length 2 overlap.
     */
    boolean isOverlapped(SourceChange change) {
        return (offset + length >= change.offset
                && change.offset + change.length >= offset);
    }

    public String toString() {
        return "offset: " + offset + " length: " + length
            + " str: " + str;
    }
}
