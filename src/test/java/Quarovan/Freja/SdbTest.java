/*
 * Checks the SDB model of the sample classes. It covers STB's dump of objects with their related
 * objects and relations, RelationTest's reachability and link checks, a save that reproduces the
 * loaded files, and replacing an object by id in FrjExtents. It also sorts a small vector with
 * equal elements and sets JpdInfo attributes with no file. The in-process tests use the static
 * FrjExtents and clear it in finally; the save test also resets the SDB folder, so later tests
 * start from the default state.
 */
package Quarovan.Freja;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.Freja.DBAccess.JpdInfo;
import Quarovan.JavaProcess;
import Quarovan.Sample;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SdbTest {

    @Test
    void stbDumpsObjectsWithTheirRelatedObjectsAndRelations() throws Exception {
        String out = JavaProcess.run(null, "", "Quarovan.Freja.STB",
                "p/Hello", "Routine", "parameter_variable").out;
        // p/Hello has 35 objects and 37 relations.
        assertTrue(out.startsWith("Object: 35 Relation: 37\n"), out);
        // Each routine is followed by its related objects, indented, and the dump's own spelling
        // is compared exactly.
        String routines = "Objects Routine\n"
                + "[Routine] ID: 5104467969, offset: 100, length: 22, strOffset: 107, str: Hello, sort: Constructor\n"
                + "    [Class] ID: 5091885057, offset: 63, length: 140, strOffset: 76, str: Hello, sort: Pakage Member\n"
                + "    [Statement] ID: 5121245185, offset: 115, length: 7, strOffset: INVALID STROFFSET, str: , sort: Block\n"
                + "    [Modifier] ID: 5112856578, offset: 100, length: 6, strOffset: 100, str: public\n"
                + "[Routine] ID: 5104467970, offset: 128, length: 73, strOffset: 133, str: run, sort: Method\n"
                + "    [Class] ID: 5091885057, offset: 63, length: 140, strOffset: 76, str: Hello, sort: Pakage Member\n"
                + "    [Variable] ID: 5100273666, offset: 141, length: 1, strOffset: 141, str: a, sort: Parameter\n"
                + "    [Type] ID: 5108662274, offset: 128, length: 4, strOffset: 128, str: void, sort: Primitive Type, package: \n"
                + "    [Statement] ID: 5121245186, offset: 144, length: 57, strOffset: INVALID STROFFSET, str: , sort: Block\n"
                + "Relation parameter_variable\n"
                + "[parameter_variable] ID: 5251268609, 1st: 5104467970, 2nd: 5100273666\n";
        // The Routine and parameter_variable arguments choose the extent and relation listed at
        // the end of the dump.
        assertTrue(out.endsWith(routines), out);
    }

    @Test
    void relationTestFindsEveryObjectReachableAndEveryLinkBothWays() throws Exception {
        String err = JavaProcess.run(null, "", "Quarovan.Freja.RelationTest",
                "p/Hello", "p/Greeter", "p/Loud").err;
        assertTrue(err.contains("Extents: 35 Reachable: 35"), err);
        // split with -1 keeps trailing empty parts, so the part count minus one counts the marker
        // exactly; e.g. "aTest Passed.b" gives 2 parts, one pass.
        assertEquals(6, err.split("Test Passed.", -1).length - 1, err);
        assertFalse(err.contains("Failed"), err);
    }

    @Test
    void savingWritesBackWhatWasLoaded(@TempDir Path dir) throws Exception {
        Sample.copyTo(dir);
        Path sdb = dir.resolve("SDB/J-MODEL/p/Hello");
        // Points Freja at the copy, so load and save touch the copied SDB; finally restores "SDB".
        FrjWorld.spdSetSDBDir(dir.resolve("SDB").toString());
        try {
            FrejaEntry entry = new FrejaEntry(FrjWorld.J_MODEL_PATH, "p/Hello");
            FrjWorld.load(entry);
            int objects = FrjExtents.getObjectNums();
            int relations = FrjExtents.getRelationNums();
            // Empty every table and relation file, so only the save can fill them again.
            File[] files = sdb.toFile().listFiles(f -> !f.getName().startsWith("."));
            for (File f : files) {
                Files.write(f.toPath(), new byte[0]);
            }
            FrjWorld.save(entry);
            for (File f : files) {
                // Each refilled file must match, byte for byte, the file of the same name in the
                // working folder's SDB.
                assertArrayEquals(Files.readAllBytes(Paths.get("SDB/J-MODEL/p/Hello", f.getName())),
                        Files.readAllBytes(f.toPath()), f.getName());
            }
            FrjExtents.clear();
            // Loading the saved files again gives the same counts of objects and relations.
            FrjWorld.load(new FrejaEntry(FrjWorld.J_MODEL_PATH, "p/Hello"));
            assertEquals(objects, FrjExtents.getObjectNums());
            assertEquals(relations, FrjExtents.getRelationNums());
        } finally {
            FrjExtents.clear();
            FrjWorld.spdSetSDBDir("SDB");
        }
    }

    @Test
    void aReplacedObjectTakesThePlaceOfTheOneWithItsId() {
        try {
            FrjExpression expression = new FrjExpression();
            FrjExtents.addObject(expression);
            // Replacing an object with itself keeps it findable under its own id.
            FrjExtents.replaceObject(expression);
            assertSame(expression, FrjExtents.getObjectByID(expression.getID()));
            // As a qualified name's rewriting does: a copy, registered first under an id of its own.
            FrjExpression copy = new FrjExpression();
            FrjExtents.addObject(copy);
            expression.copyTo(copy);
            // After copyTo, replaceObject files copy under expression's id, and the Expression
            // extent then holds only the copy.
            FrjExtents.replaceObject(copy);
            assertSame(copy, FrjExtents.getObjectByID(expression.getID()));
            assertEquals(List.of(copy), Collections.list(FrjExtents.getObjects("Expression")));
        } finally {
            FrjExtents.clear();
        }
    }

    @Test
    void aSmallVectorWithEqualElementsIsSorted() {
        VectorSorter sorter = new VectorSorter(new Vector<>(List.of(1, 3, 1))) {
            protected int compare(Object o1, Object o2) {
                // Subtraction is a sound comparator here because the values are small.
                return (Integer) o1 - (Integer) o2;
            }
        };
        // The timeout bounds the sort, so a sort that never ends fails the test instead of hanging
        // the run.
        assertTimeoutPreemptively(Duration.ofSeconds(10), sorter::sort);
        assertEquals(List.of(1, 1, 3), sorter.getVector());
    }

    @Test
    void infoMadeWithoutAFileTakesAttributes() {
        JpdInfo info = new JpdInfo();
        // A JpdInfo made without a file still stores an int attribute and returns it.
        info.jpdSetInfoInt("SDBformat", 0);
        assertEquals(0, info.jpdGetInfoInt("SDBformat"));
    }
}
