/*
 * Runs GenXrefXML once in a shared temporary folder over the xref fixture tree. Then it runs each
 * viewer as its own process on one of the XML files under xml/ and checks the viewer's printed
 * text. The generation in generate() must finish before any test, since every test reads its
 * output and none writes to it, so the tests may run in any order. The expected strings fix file
 * names, line numbers and nesting indents, so they must match the fixture sources line for line.
 */
package Quarovan.genxrefxml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Quarovan.JavaProcess;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GenXrefXML on xref/, two packages: the interface Shape, its sub-interface Solid, the abstract
 * class Base implementing Shape, Circle extending Base and implementing Solid, and Cube implementing
 * Solid and naming Circle and Base as Type.member; then the four viewers on what it writes.
 */
class GenXrefXMLTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void generate() throws Exception {
        // The source tree is passed as an absolute path resolved here because the generator's
        // output lands under this temporary folder, which is its working directory, where a
        // relative xref would point elsewhere.
        JavaProcess.run(dir.toFile(), "", "Quarovan.genxrefxml.GenXrefXML",
                new File("xref").getAbsolutePath());
    }

    /**
     * The viewer gets a path relative to the temporary folder, like the generator's output, and
     * only its standard output is returned for comparison.
     */
    private static String view(String viewer, String xml) throws Exception {
        return JavaProcess.run(dir.toFile(), "", "Quarovan.genxrefxml." + viewer, "xml/" + xml).out;
    }

    /**
     * Builds one printed entry: the label at the given indent, then four detail lines two spaces
     * deeper. For example, block("FIELD: count", "geo.shapes.Base.count", "geo/shapes/Base.java",
     * 6, "  ") gives "  FIELD: count", "    ID = geo.shapes.Base.count", "    A =
     * geo/shapes/Base.java#6", "    File = geo/shapes/Base.java" and "    Line = 6", each ending
     * in a newline.
     */
    private static String block(String label, String id, String file, int line, String indent) {
        return indent + label + "\n" + indent + "  ID = " + id + "\n" + indent + "  A = " + file
                + "#" + line + "\n" + indent + "  File = " + file + "\n" + indent + "  Line = " + line
                + "\n";
    }

    @Test
    void genXrefXmlWritesAnXmlPerTypeAndOneForTheProject() throws Exception {
        // File.list gives no fixed order, so the names are sorted before they are compared as one
        // string.
        String[] files = dir.resolve("xml").toFile().list();
        Arrays.sort(files);
        assertEquals("[geo.app.Circle.xml, geo.app.Cube.xml, geo.shapes.Base.xml, geo.shapes.Shape.xml,"
                + " geo.shapes.Solid.xml, project.xml]",
                Arrays.toString(files));
        String base = Files.readString(dir.resolve("xml/geo.shapes.Base.xml"));
        assertTrue(base.contains("<class file=\"geo/shapes/Base.java\" fqn=\"geo.shapes.Base\" "
                + "id=\"geo.shapes.Base\" line=\"5\" modifier=\"public abstract\" name=\"Base\">"), base);
    }

    @Test
    void genClassHtmlPrintsTheOverviewOfAClassAndOfAnInterface() throws Exception {
        String base = view("GenClassHTML", "geo.shapes.Base.xml");
        assertTrue(base.startsWith("---- \nCLASS: Base\n  ID = geo.shapes.Base\n"
                + "  FQN = geo.shapes.Base\n  MODIFIER = public abstract\n  A = geo/shapes/Base.java#5\n"
                + "  File = geo/shapes/Base.java\n  Line = 5\n\n"
                + block("SUB CLASS: Circle", "geo.app.Circle", "geo/app/Circle.java", 5, "  ") + "\n"
                + block("SUPER INTERFACE: Shape", "geo.shapes.Shape", "geo/shapes/Shape.java", 3, "  ")
                + "\n" + block("CONSTRUCTOR: Base(java.lang.String)", "geo.shapes.Base.Base(java.lang.String)",
                        "geo/shapes/Base.java", 8, "  ") + "\n"
                + block("REFER FROM: ", "geo.app.Circle", "geo/app/Circle.java", 5, "  ") + "\n"
                + block("REFER FROM: ", "geo.app.Cube.area()", "geo/app/Cube.java", 9, "  ") + "\n"
                + block("FIELD: count", "geo.shapes.Base.count", "geo/shapes/Base.java", 6, "  ") + "\n"
                + block("METHOD: label()", "geo.shapes.Base.label()", "geo/shapes/Base.java", 12, "  ")), base);
        String shape = view("GenClassHTML", "geo.shapes.Shape.xml");
        // Cube implements Shape through Solid; Circle, through Base and Solid, nests under Base only.
        assertTrue(shape.contains("\n" + block("DESCENDANT CLASS: Cube", "geo.app.Cube",
                "geo/app/Cube.java", 6, "  ") + "\n" + block("DESCENDANT CLASS: Base", "geo.shapes.Base",
                "geo/shapes/Base.java", 5, "  ") + "\n" + block("DESCENDANT CLASS: Circle",
                "geo.app.Circle", "geo/app/Circle.java", 5, "    ") + "\n  REFER FROM"), shape);
        String circle = view("GenClassHTML", "geo.app.Circle.xml");
        assertTrue(circle.contains(block("REFER FROM: ", "geo.app.Cube.area()", "geo/app/Cube.java", 8,
                "  ")), circle);
    }

    @Test
    void genFieldHtmlPrintsWhoReadsAndWritesEachField() throws Exception {
        String base = view("GenFieldHTML", "geo.shapes.Base.xml");
        assertTrue(base.contains("FIELD: count\n  ID = geo.shapes.Base.count\n  TYPE = int\n"
                + "  MODIFIER = protected\n"), base);
        assertTrue(base.contains(block("REFER FROM:", "geo.app.Circle.area()", "geo/app/Circle.java",
                14, "    ") + "      READ\n\n"), base);
        // The plain assignment count = 0 marks the constructor's use as WRITE without READ.
        assertTrue(base.contains(block("REFER FROM:", "geo.shapes.Base.Base(java.lang.String)",
                "geo/shapes/Base.java", 9, "    ") + "      WRITE\n\n"), base);
        assertTrue(base.contains(block("REFER FROM:", "geo.shapes.Base.label()",
                "geo/shapes/Base.java", 13, "    ") + "      READ\n      WRITE\n\n"), base);
    }

    @Test
    void genMethodHtmlPrintsThrowsOverridingOverloadingImplementingAndCalls() throws Exception {
        String base = view("GenMethodHTML", "geo.shapes.Base.xml");
        // label() throws IOException at its own declaration line. Circle.label() has the same
        // signature and overrides it, while label(int) differs and is listed as an overload. The
        // expected text runs straight into the next method, so label() must have no other entries,
        // such as referrers.
        assertTrue(base.contains("METHOD: label()\n  ID = geo.shapes.Base.label()\n"
                + "  RETURN TYPE = java.lang.String\n  MODIFIER = public\n  A = geo/shapes/Base.java#12\n"
                + "  File = geo/shapes/Base.java\n  Line = 12\n\n"
                + block("THROWS: ", "java.io.IOException", "geo/shapes/Base.java", 12, "  ") + "\n"
                + block("OVERRIDING: ", "geo.app.Circle.label()", "geo/app/Circle.java", 17, "  ") + "\n"
                + block("OVERLOADED: ", "geo.shapes.Base.label(int)", "geo/shapes/Base.java", 17, "  ")
                + "\nMETHOD: label(int)\n"), base);
        assertTrue(base.contains(block("OVERLOADING: ", "geo.app.Circle.label()", "geo/app/Circle.java",
                17, "  ") + "\n" + block("OVERLOADED: ", "geo.shapes.Base.label()", "geo/shapes/Base.java",
                12, "  ") + "\n" + block("REFER FROM:", "geo.app.Circle.grow(geo.app.Circle)",
                "geo/app/Circle.java", 23, "  ")), base);
        // The private tidy() and the static kind() of Circle override nothing of Base.
        assertFalse(base.contains("geo.app.Circle.tidy()") || base.contains("geo.app.Circle.kind()"), base);
        String circle = view("GenMethodHTML", "geo.app.Circle.xml");
        // Circle reaches Shape through Base and through Solid, and implements its area() once.
        assertEquals(1, circle.split("IMPLEMENTED: ", -1).length - 1, circle);
        assertTrue(circle.contains(block("IMPLEMENTED: ", "geo.shapes.Shape.area()",
                "geo/shapes/Shape.java", 4, "  ")), circle);
    }

    @Test
    void genSummaryHtmlPrintsTheProject() throws Exception {
        // Packages come sorted. Classes, fields and methods follow the order of the source files
        // (Circle, Cube, Base, Shape), then declaration order inside each file, and constructors
        // are not listed. Solid declares no methods, so it adds nothing under METHOD.
        assertEquals("---- \nPACKAGE {\n  geo.app\n  geo.shapes\n} PACKAGE\n\n"
                + "CLASS {\n  Circle [ geo/app/Circle.java ]\n  Cube [ geo/app/Cube.java ]\n"
                + "  Base [ geo/shapes/Base.java ]\n} CLASS\n\n"
                + "INTERFACE {\n  Shape [ geo/shapes/Shape.java ]\n  Solid [ geo/shapes/Solid.java ]\n"
                + "} INTERFACE\n\nFIELD {\n  r [ geo/app/Circle.java ]\n  made [ geo/app/Circle.java ]\n"
                + "  count [ geo/shapes/Base.java ]\n} FIELD\n\n"
                + "METHOD {\n  area() [ geo/app/Circle.java ]\n  label() [ geo/app/Circle.java ]\n"
                + "  grow(geo.app.Circle) [ geo/app/Circle.java ]\n  tidy() [ geo/app/Circle.java ]\n"
                + "  kind() [ geo/app/Circle.java ]\n  area() [ geo/app/Cube.java ]\n"
                + "  label() [ geo/shapes/Base.java ]\n  label(int) [ geo/shapes/Base.java ]\n"
                + "  tidy() [ geo/shapes/Base.java ]\n  kind() [ geo/shapes/Base.java ]\n"
                + "  area() [ geo/shapes/Shape.java ]\n} METHOD\n"
                + "----\n", view("GenSummaryHTML", "project.xml"));
    }
}
