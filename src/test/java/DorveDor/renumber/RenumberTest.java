/*
 * Checks Compactor, which renumbers a JX file's ids in document order and rewrites the defid
 * references to match. It also checks Renumber, which carries the ids of an old JX to the matching
 * elements of a new one. In Renumber's output, carried ids start with o and ids of unmatched new
 * elements start with n. A new version with fewer class children must still run through.
 */
package DorveDor.renumber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import org.junit.jupiter.api.Test;

class RenumberTest {

    @Test
    void compactorNumbersTheIdsInDocumentOrderAndRewritesTheReferences() throws Exception {
        String out = JavaProcess.run(null, "", "DorveDor.renumber.Compactor",
                "jx/Counter.java.xml").out;
        // Numbering starts at s0 on the root File and goes up in document order.
        assertTrue(out.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"
                + "<!DOCTYPE File SYSTEM \"../../../../jx.dtd\">\n<File id=\"s0\"><Package id=\"s1\">"),
                out);
        // The field and its Type take the consecutive ids s15 and s16, and the field's ident defid
        // is rewritten to s15.
        assertTrue(out.contains("<Field id=\"s15\" typefirst=\"s16\"><Type id=\"s16\" "
                + "sort=\"Primitive\"><kw>int</kw></Type><sp> </sp><ident defid=\"s15\">count</ident>"),
                out);
        // A reference far from the declaration, in the return, is rewritten to the field's new id
        // s15 too.
        assertTrue(out.contains("<Stmt id=\"s44\" sort=\"RETURN\"><kw>return</kw><sp> </sp>"
                + "<Expr id=\"s45\" read=\"yes\" sort=\"VarRef\"><ident defid=\"s15\">count</ident>"),
                out);
    }

    @Test
    void renumberCarriesTheOldIdsToTheMatchingElements() throws Exception {
        // new/Counter.java.xml differs in one statement: count = 1; for count = 0; in the catch.
        JavaProcess p = JavaProcess.run(null, "", "DorveDor.renumber.Renumber", "-d",
                "x", "o", "x", "n", "jx/Counter.java.xml", "jx/new/Counter.java.xml");
        // The synchronized statement and the catch local are matched, so they keep their old ids.
        assertTrue(p.out.contains("<Stmt id=\"o22\" sort=\"SYNCHRO\">"), p.out);
        assertTrue(p.out.contains("<Local id=\"o36\" typefirst=\"o37\">"), p.out);
        // The changed assignment gets new n ids, yet its count reference points at the field's old
        // id o15.
        assertTrue(p.out.contains("<Stmt id=\"n39\" sort=\"EXPR\"><Expr id=\"n40\" sort=\"Assign\">"
                + "<Expr id=\"n41\" sort=\"VarRef\" write=\"yes\"><ident defid=\"o15\">count</ident>"),
                p.out);
        // Standard error reports the catch local of both files side by side.
        assertTrue(p.err.contains("@catchLocal Exception e catchLocal Exception e"), p.err);
    }

    @Test
    void renumberTakesANewVersionWithFewerClassChildren() throws Exception {
        // plain/Counter.java.xml has no "extends Base".
        JavaProcess p = JavaProcess.run(null, "", "DorveDor.renumber.Renumber",
                "x", "o", "x", "n", "jx/Counter.java.xml", "jx/plain/Counter.java.xml");
        // A missing extends clause must not stop the run: exit code 0, and the class keeps its old
        // id o12.
        assertEquals(0, p.exitCode, p.err);
        assertTrue(p.out.contains("<Class access=\"Public\" id=\"o12\">"), p.out);
    }
}
