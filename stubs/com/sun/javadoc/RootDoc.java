/*
 * Stand-in for the old javadoc API (com.sun.javadoc), which JDK 17 no longer has: the members
 * that JspieDoclet calls. HostDoclet gives the implementation.
 */
package com.sun.javadoc;

public interface RootDoc {
    ClassDoc[] specifiedClasses();

    PackageDoc[] specifiedPackages();

    /** Each row is an option's name followed by its arguments. */
    String[][] options();
}
