/*
 * Wraps an int tag for a stored value's kind, none by default, with tests for the int and string
 * kinds.
 */
package Quarovan.Freja.DBAccess;

public class SdbSort {
    public static final int SPD_DBT_NON                       =0;
    public static final int SPD_DBT_INT                       =1;
    public static final int SPD_DBT_STR                       =2;
    
    public int sort;
    public SdbSort() {
        sort = SPD_DBT_NON;
    }
    public SdbSort(int sort) {
        this.sort = sort;
    }
    
    public boolean isInt() { return sort == SPD_DBT_INT; }
    public boolean isString() { return sort == SPD_DBT_STR; }
}
