/*
 * Stand-in for the javadoc host of old-style doclets, which javadoc 17 no longer has: a doclet of
 * javadoc 17 that takes the standard doclet's options, records them, and runs JspieDoclet.start
 * with a RootDoc over its environment.
 *   javadoc -doclet com.sun.javadoc.HostDoclet -docletpath ... -d OUT -sourcepath SRC pkg ...
 */
package com.sun.javadoc;

import Quarovan.Tools.jspie.JspieDoclet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;
import jdk.javadoc.doclet.StandardDoclet;

public class HostDoclet implements Doclet {

    private Locale locale;
    private Reporter reporter;
    private final List<String[]> options = new ArrayList<>();

    public void init(Locale locale, Reporter reporter) {
        this.locale = locale;
        this.reporter = reporter;
    }

    public String getName() {
        return "HostDoclet";
    }

    /**
     * The standard doclet's options, each recorded with its arguments when javadoc hands it on.
     */
    public Set<Option> getSupportedOptions() {
        StandardDoclet standard = new StandardDoclet();
        standard.init(locale, reporter);
        Set<Option> recorded = new HashSet<>();
        for (Option option : standard.getSupportedOptions()) {
            recorded.add(new Option() {
                public int getArgumentCount() { return option.getArgumentCount(); }
                public String getDescription() { return option.getDescription(); }
                public Option.Kind getKind() { return option.getKind(); }
                public List<String> getNames() { return option.getNames(); }
                public String getParameters() { return option.getParameters(); }
                public boolean process(String name, List<String> arguments) {
                    List<String> row = new ArrayList<>(arguments);
                    row.add(0, name);
                    options.add(row.toArray(new String[0]));
                    return true;
                }
            });
        }
        return recorded;
    }

    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latest();
    }

    public boolean run(DocletEnvironment environment) {
        try {
            return JspieDoclet.start(new Root(environment));
        } catch (Exception e) {
            reporter.print(Diagnostic.Kind.ERROR, e.toString());
            return false;
        }
    }

    /**
     * The root of the run, over the environment, which the standard doclet also needs.
     */
    public class Root implements RootDoc {
        public final DocletEnvironment environment;
        public final Locale locale = HostDoclet.this.locale;
        public final Reporter reporter = HostDoclet.this.reporter;

        Root(DocletEnvironment environment) {
            this.environment = environment;
        }

        public ClassDoc[] specifiedClasses() {
            List<ClassDoc> classes = new ArrayList<>();
            for (Element e : environment.getSpecifiedElements()) {
                if (e instanceof TypeElement
                    && e.getEnclosingElement().getKind() == ElementKind.PACKAGE) {
                    String name = ((TypeElement)e).getQualifiedName().toString();
                    // Each ClassDoc built here answers only qualifiedName(), unlike the old
                    // javadoc API's ClassDoc, which also exposes the class's members, comments and
                    // tags.
                    classes.add(() -> name);
                }
            }
            return classes.toArray(new ClassDoc[0]);
        }

        public PackageDoc[] specifiedPackages() {
            List<PackageDoc> packages = new ArrayList<>();
            for (Element e : environment.getSpecifiedElements()) {
                if (e instanceof PackageElement) {
                    String name = ((PackageElement)e).getQualifiedName().toString();
                    // Likewise, each PackageDoc gives only name(), whereas the old API's
                    // PackageDoc also lists the package's classes.
                    packages.add(() -> name);
                }
            }
            return packages.toArray(new PackageDoc[0]);
        }

        public String[][] options() {
            return options.toArray(new String[0][]);
        }
    }
}
