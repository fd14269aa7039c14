/*
 * Maps Java model symbol kinds to int sort numbers starting at 189, and converts between those
 * numbers and positions in the combined class/relation table. The static lookups by name read the
 * shared FrejaWorld table FrjWorld.dbTable, so their results depend on what that table holds when
 * they are called.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrjWorld;

public class SymSort {
    public static final int SPD_FIRST_CID_J_MODEL     =189;
    
    /**
     * Each kind takes the next number after the base, so SPD_CID_J_FILE is 189 and
     * SPD_CID_J_WILDCARD is 205.
     */
    public static final int SPD_CID_J_FILE            =SPD_FIRST_CID_J_MODEL;
    
    public static final int SPD_CID_J_CLASS           =SPD_FIRST_CID_J_MODEL+1;
    public static final int SPD_CID_J_INTERFACE       =SPD_FIRST_CID_J_MODEL+2;
    public static final int SPD_CID_J_VARIABLE        =SPD_FIRST_CID_J_MODEL+3;
    public static final int SPD_CID_J_ROUTINE         =SPD_FIRST_CID_J_MODEL+4;
    public static final int SPD_CID_J_TYPE            =SPD_FIRST_CID_J_MODEL+5;
    public static final int SPD_CID_J_MODIFIER        =SPD_FIRST_CID_J_MODEL+6;
    
    public static final int SPD_CID_J_SBLOCK          =SPD_FIRST_CID_J_MODEL+7;
    public static final int SPD_CID_J_STATEMENT       =SPD_FIRST_CID_J_MODEL+8;
    public static final int SPD_CID_J_EXPRESSION      =SPD_FIRST_CID_J_MODEL+9;
    public static final int SPD_CID_J_LITERAL         =SPD_FIRST_CID_J_MODEL+10;
    public static final int SPD_CID_J_OPERATOR        =SPD_FIRST_CID_J_MODEL+11;
    
    public static final int SPD_CID_J_QNAME           =SPD_FIRST_CID_J_MODEL+12;
    public static final int SPD_CID_J_SPECIAL         =SPD_FIRST_CID_J_MODEL+13;
    public static final int SPD_CID_J_LABEL           =SPD_FIRST_CID_J_MODEL+14;
    public static final int SPD_CID_J_COMMENT         =SPD_FIRST_CID_J_MODEL+15;
    
    public static final int SPD_CID_J_WILDCARD        =SPD_FIRST_CID_J_MODEL+16;
    
    /**
     * Used both as an invalid sort and as the not-found table index, which is why
     * tableIndex2SymSort can pass it through.
     */
    public static final int JPD_INVALID_ID            =(-1);
    
    public int sort;
    
    public SymSort() {
        sort = JPD_INVALID_ID;
    }
    
    public SymSort(int sort) {
        this.sort = sort;
    }
    
    /**
     * Searches classes only, not relations. An unknown name gives a fresh SymSort holding
     * JPD_INVALID_ID.
     */
    public static SymSort getSymSortByName(String name) {
    	DBClass dbClassPtr = FrjWorld.dbTable.getDBClassByName(name);
    	if(dbClassPtr == null)
    		return (new SymSort(JPD_INVALID_ID));
    	return (dbClassPtr.getSymSort());
    }
    
    public static int getSymSortValByName(String name) {
    	DBClass dbClassPtr = FrjWorld.dbTable.getDBClassByName(name);
    	if(dbClassPtr == null)
    		return (JPD_INVALID_ID);
    	return (dbClassPtr.getSymSortVal());
    }
    
    /**
     * Subtracts the base, so SPD_CID_J_CLASS (190) maps to table index 1.
     */
    public static int symSort2TableIndex(int symSort) {
    	return (symSort - SPD_FIRST_CID_J_MODEL);
    }
    
    /**
     * Inverse of symSort2TableIndex: index 1 becomes 190.
     */
    public static int tableIndex2SymSort(int tableIdx) {
    	if(tableIdx == JPD_INVALID_ID) return JPD_INVALID_ID;
    	return tableIdx + SPD_FIRST_CID_J_MODEL;
    }
}
