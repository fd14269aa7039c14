/*
 * Checked exception for files that cannot be opened and for end of data; it can be constructed
 * only within this package.
 */
package Quarovan.Freja.DBAccess;

public class DBException extends Exception {
	DBException(){
		super();
	}
	
	DBException(String s){
		super(s);
	}
}
