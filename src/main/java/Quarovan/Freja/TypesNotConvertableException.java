package Quarovan.Freja;

/**
 *	This exception is thrown when two types are not convertable.
 */

public class TypesNotConvertableException extends Exception {

    /**
     * Constructor for TypesNotConvertableException.
     */
    TypesNotConvertableException() {
        super();
    }

    /**
     * Constructor with message parameter.
     */
    TypesNotConvertableException(String str) {
        super(str);
    }

    /**
     * 	Constructor with msg param where the two types can't be converted
     * @param t1			the first type to be converted
     * @param t2			the second type to be converted
     */
    TypesNotConvertableException(FrjType t1, FrjType t2) {
        // The message names both types with their sort strings. Both arguments must be non-null,
        // or this throws NullPointerException.
        super(t1.getStr() + "(" + t1.getSortString() + ")"
              + " doesn't convert to/from "
              + t2.getStr() + "(" + t2.getSortString() + ").");
    }
}
