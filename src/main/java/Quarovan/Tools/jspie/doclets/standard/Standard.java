/*
 * Runs the JDK's standard doclet over the environment behind an old-style RootDoc, passing it
 * every option it recognises, and then rewrites each generated class page. For every included type
 * that has jspie class info, it reads the page under the output folder and inserts a paragraph
 * with the definition link after the page title and after the heading of each field, method and
 * constructor section it finds. It then writes the page back. Pages are looked up under the shared
 * Configuration's destDirName, which stays "." unless setOptions has run. A failing doclet run or
 * page I/O ends in DocletAbortException.
 */
package Quarovan.Tools.jspie.doclets.standard;

import Quarovan.Freja.FrjRoutine;
import Quarovan.Tools.jspie.ClassMoreInfo;
import Quarovan.Tools.jspie.DefRefInfo;
import Quarovan.Tools.jspie.MoreInfoManager;
import Quarovan.Tools.jspie.doclets.DocletAbortException;

import com.sun.javadoc.HostDoclet;
import com.sun.javadoc.RootDoc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;

import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.StandardDoclet;

/**
 * Writes the javadoc pages through the JDK's standard doclet, then links each class page, and its
 * fields, constructors and methods, to their lines in the source pages that jspie writes.
 */
public class Standard {

    /**
     * One Configuration is shared by every Standard instance and by static callers, and
     * addSourceLinks reads its destDirName.
     */
    private static final Configuration configuration = new Configuration();

    public static Configuration configuration() {
        return configuration;
    }

    /**
     * The options of the doc pages; only -d, the output folder, is read.
     */
    public static class Configuration {
        /**
         * The current folder is used when no -d option has been seen.
         */
        public String destDirName = ".";

        /**
         * Each option row is its name followed by its arguments, and a later -d row overrides an
         * earlier one.
         */
        public void setOptions(RootDoc root) {
            String[][] options = root.options();
            for (int i = 0; i < options.length; i++) {
                if (options[i][0].equals("-d")) {
                    destDirName = options[i][1];
                }
            }
        }
    }

    /**
     * @throws DocletAbortException when the standard doclet fails.
     */
    public void startGeneration(RootDoc root) {
        // The cast needs root to be a HostDoclet.Root, which carries the locale, reporter and
        // environment that the new doclet API takes; any other RootDoc makes it throw
        // ClassCastException.
        HostDoclet.Root host = (HostDoclet.Root)root;
        StandardDoclet doclet = new StandardDoclet();
        doclet.init(host.locale, host.reporter);
        String[][] options = root.options();
        // Each option row is offered to every supported option that lists its name, with the rest
        // of the row as arguments; for example {"-d", "out"} gives process("-d", ["out"]), and
        // unrecognised rows are ignored.
        for (int i = 0; i < options.length; i++) {
            for (Doclet.Option option : doclet.getSupportedOptions()) {
                if (option.getNames().contains(options[i][0])) {
                    option.process(options[i][0],
                                   Arrays.asList(options[i]).subList(1, options[i].length));
                }
            }
        }
        // Links are added only once the pages exist, so a failed run stops before any page is
        // read.
        if (!doclet.run(host.environment)) {
            throw new DocletAbortException("The standard doclet failed.");
        }
        try {
            addSourceLinks(host.environment);
        } catch (IOException e) {
            // An I/O failure while reading or writing a page is turned into the unchecked abort,
            // with the exception's text as its message.
            throw new DocletAbortException(e.toString());
        }
    }

    private void addSourceLinks(DocletEnvironment environment) throws IOException {
        // Only type elements among the included elements are visited, and a type without
        // ClassMoreInfo keeps its page untouched.
        for (TypeElement type : ElementFilter.typesIn(environment.getIncludedElements())) {
            ClassMoreInfo info = MoreInfoManager.getClassMoreInfo(type.getQualifiedName().toString());
            if (info == null) {
                continue;
            }
            // Turns the qualified name into the page path, e.g. package a.b and type
            // a.b.Outer.Inner give a/b/Outer.Inner; in the unnamed package pkg is empty and the
            // name is kept as is.
            String pkg = environment.getElementUtils().getPackageOf(type)
                .getQualifiedName().toString();
            String name = type.getQualifiedName().toString();
            if (pkg.length() > 0) {
                name = pkg.replace('.', '/') + "/" + name.substring(pkg.length() + 1);
            }
            File page = new File(configuration.destDirName, name + ".html");
            String html = Files.readString(page.toPath());
            // The class link goes after the first </h1> of the page.
            html = insertDef(html, 0, "</h1>", info);
            // Each insertion changes html, so every member's section is searched afresh in the
            // updated string; a field with no matching section gets -1, and insertDef leaves the
            // page as it is.
            for (Enumeration e = info.field_moreinfos.elements(); e.hasMoreElements(); ) {
                DefRefInfo field = (DefRefInfo)e.nextElement();
                html = insertDef(html, html.indexOf(sectionOf(field.getCommonName())), "</h3>", field);
            }
            for (Enumeration e = info.method_moreinfos.elements(); e.hasMoreElements(); ) {
                DefRefInfo method = (DefRefInfo)e.nextElement();
                FrjRoutine routine = (FrjRoutine)method.getFrjObj();
                // The page names a method name(type,type), a constructor <init>(type,type).
                String id = method.getCommonName().replace(", ", ",");
                // For a constructor the routine name is cut from the front, e.g. common name
                // "Counter(int, long)" with str "Counter" becomes "Counter(int,long)" and then
                // "&lt;init&gt;(int,long)", the escaped form in the id attribute.
                if (routine.getSort() != FrjRoutine.METHOD) {
                    id = "&lt;init&gt;" + id.substring(routine.getStr().length());
                }
                html = insertDef(html, html.indexOf(sectionOf(id)), "</h3>", method);
            }
            Files.writeString(page.toPath(), html);
        }
    }

    /**
     * The id must match the section's id attribute character for character, which is why spaces
     * after commas are removed before the call.
     */
    private static String sectionOf(String id) {
        return "<section class=\"detail\" id=\"" + id + "\">";
    }

    /**
     * Puts the link to the source line after the first end tag from the start; a member that has
     * no section on the page, start -1, gets none.
     */
    private static String insertDef(String html, int start, String endTag, DefRefInfo info) {
        // Searching from the section start finds the first end tag at or after it, the member's
        // own heading; e.g. for "<h1>T</h1>rest", the paragraph is spliced in right after "</h1>",
        // before "rest".
        int at = (start < 0) ? -1 : html.indexOf(endTag, start);
        if (at < 0) {
            return html;
        }
        at += endTag.length();
        return html.substring(0, at) + "\n<p>" + info.getDef() + "</p>" + html.substring(at);
    }
}
