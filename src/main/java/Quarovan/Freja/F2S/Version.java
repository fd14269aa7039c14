/*
 * Prints this class's fixed version identifier string to standard output when run.
 */
package Quarovan.Freja.F2S;

public class Version {
  
    private static String version = 
	"$Id: Version.java,v 41.5 2003/02/15 11:56:42 jdoe Exp jdoe $";
  
    static public void main (String[] args){
	System.out.println(version);
    } 
}
