/*
 * Shared constants: the separators used in SDB text and the value meaning no ID.
 */
package Quarovan.Freja.DBAccess;

public class JDBConsts {
//SDB format
	public static final char SDB_ATTR_SEPARATOR      =     (char)1;
	public static  final char SDB_TEXT_TUPLE_SEPARATOR =    '\n';

	public static final int QUAROVAN_NON_ID	   =	(-1);
}
