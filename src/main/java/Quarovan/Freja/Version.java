/*
 * Prints the SDB version number, held in the public constant SapidSDBVersion, to standard output.
 */
package Quarovan.Freja;

/**
 * Prints the SDB version.
 */
public class Version {

    private static String rcsid =
        "$Id: Version.java,v 41.8 2003/02/21 06:43:05 devuser Exp devuser $";

    public final static int SapidSDBVersion = 41;

    public static void main(String[] argv) {
        System.out.println("SapidSDBVersion: " + SapidSDBVersion + ".");
    }
}
