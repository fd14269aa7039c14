package Quarovan.Freja;

import java.lang.reflect.Field;

/**
 * This class is to help reflecting work.
 * All methods in this class are static.
 * Although the name of this class is ReflectionUtil,
 * only getters and setters are provided.
 */
public
class ReflectionUtil {
    /**
     * @param target target of getter or setter calls
     * @param attrName field name whose value is got or set
     * @return target field
     */
    public static Field getTargetField(Object target,
                                       String attrName) {
        Field field = null;
        try {
            // getField finds only public fields, including inherited ones.
            field = target.getClass()
                .getField(attrName);
        }
        catch (NoSuchFieldException e) {
            FrjWorld.error("No such field \"" + attrName + "\".");
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }

        // Null when the field is missing or access is denied, and the callers below return early
        // on null.
        return field;
    }

    //--------------------------------------------------------
    // Getters 
    /**
     * Gets an attribute int value of <code>target</code>
     * specified by <code>attrName</code>.
     * @param target target object whose attribute is got
     * @param attrName attribute name to get
     *
     * @return <code>int</code> value of the specified
     *         attribute name
     */
    public static int getAttrValIntByName(Object target,
                                          String attrName) {
        Field field = getTargetField(target, attrName);
        // -1 is returned both for a missing field and for a real value of -1.
        int val = -1;

        if(field == null) {
            return val;
        }
        try {
            // Widens byte, short and char fields. Other field types throw
            // IllegalArgumentException, which is not caught here.
            val = field.getInt(target);
        }
        catch (IllegalAccessException e) {
            // accessing the type is illegal!
            e.printStackTrace();
        }

        return val;
    }

    /**
     * Gets an attribute long value of <code>target</code>
     * specified by <code>attrName</code>.
     */
    public static long getAttrValLongByName(Object target,
                                           String attrName) {
        Field field = getTargetField(target, attrName);
        // -1 is returned both for a missing field and for a real value of -1.
        long val = -1;
        if(field == null) {
            return val;
        }

        try {
            val = field.getLong(target);
        }
        catch (IllegalAccessException e) {
            // accessing the type is illegal!
            e.printStackTrace();
        }

        return val;
    }

    /**
     * Gets an attribute string value of <code>target</code>
     * specified by <code>attrName</code>.
     */
    public static String getAttrValStringByName(Object target,
                                            String attrName) {
        Field field = getTargetField(target, attrName);
        String val = null;

        if(field == null) {
            return val;
        }
        try {
            // A non-String field makes this cast throw ClassCastException.
            val = (String)field.get(target);
        }
        catch (IllegalAccessException e) {
            // accessing the type is illegal!
            e.printStackTrace();
        }

        return val;
    }

    // end of getters
    //--------------------------------------------------------
    // Setters 

    /**
     * Sets new int value <code>val</code> to the
     * specified field <code>attrName</code> of
     * target <code>target</code>.
     *
     * @param target target object whose attribute is set
     * @param attrName attribute name to set
     * @param val new value to set
     */
    public static void setAttrValIntByName(Object target,
                                           String attrName,
                                           int val) {
        Field field = getTargetField(target, attrName);

        if(field == null) {
            // A missing field is reported by getTargetField and the value is dropped.
            return;
        }
        try {
            // The field must be an int, long, float or double, or IllegalArgumentException is
            // thrown; final fields raise IllegalAccessException.
            field.setInt(target, val);
        }
        catch (IllegalAccessException e) {
            // accessing the type is illegal!
            e.printStackTrace();
        }
    }

    /**
     * Sets new long value <code>val</code> to the
     * specified field <code>attrName</code> of
     * target <code>target</code>.
     */
    public static void setAttrValLongByName(Object target,
                                            String attrName,
                                            long val) {
        Field field = getTargetField(target, attrName);

        if(field == null) {
            return;
        }
        try {
            // The field must be a long, float or double, or IllegalArgumentException is thrown.
            field.setLong(target, val);
        }
        catch (IllegalAccessException e) {
            // accessing the type is illegal!
            e.printStackTrace();
        }
    }

    /**
     * Sets new String value <code>val</code> to the
     * specified field <code>attrName</code> of
     * target <code>target</code>.
     */
    public static void setAttrValStringByName(Object target,
                                              String attrName,
                                              String val) {
        Field field = getTargetField(target, attrName);

        if(field == null) {
            return;
        }
        try {
            // The field's type must accept a String, or IllegalArgumentException is thrown.
            field.set(target, val);
        }
        catch (IllegalAccessException e) {
            // accessing the type is illegal!
            e.printStackTrace();
        }
    }

    // end of setters
    //--------------------------------------------------------

}
