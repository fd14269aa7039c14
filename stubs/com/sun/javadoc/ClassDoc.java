/*
 * Stand-in for the old javadoc API (com.sun.javadoc), which JDK 17 no longer has: the member that
 * JspieDoclet calls.
 */
package com.sun.javadoc;

public interface ClassDoc {
    String qualifiedName();
}
