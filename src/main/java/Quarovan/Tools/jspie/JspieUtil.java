/*
 * Prints diagnostics to standard output, each with a prefix that shows its severity. Errors and
 * warnings also go to System.out rather than System.err. The Exit variants print the message and
 * then end the JVM with status 1, so a call to one of them never returns.
 */
package Quarovan.Tools.jspie;

/**
 * static util functions
 */
public class JspieUtil {

    public static void error(String str) {
        System.out.println("Error: jspie: " + str);
    }

    /**
     * Joins the two parts with ": ", so error("a", "b") prints "Error: jspie: a: b".
     */
    public static void error(String str, String str2) {
        System.out.println("Error: jspie: " + str + ": " + str2);
    }

    /**
     * This variant ends the process, so no cleanup or later output in the caller takes place.
     */
    public static void errorExit(String str) {
        error(str);
        System.exit(1);
    }

    public static void errorExit(String str, String str2) {
        error(str, str2);
        System.exit(1);
    }

    public static void warning(String str) {
        System.out.println("Warning: jspie: " + str);
    }

    public static void warning(String str, String str2) {
        System.out.println("Warning: jspie: " + str + ": " + str2);
    }

    /**
     * Even though this is only a warning, it ends the process with the same status 1 as errorExit.
     */
    public static void warningExit(String str) {
        warning(str);
        System.exit(1);
    }

    public static void warningExit(String str, String str2) {
        warning(str, str2);
        System.exit(1);
    }

    
    public static void message(String str) {
        System.out.println("Message: jspie: " + str);
    }

    public static void message(String str, String str2) {
        System.out.println("Message: jspie: " + str + ": " + str2);
    }

}
