/*
 * Looks up class and relation descriptors by name, either as objects or as positions, from the two
 * lists inherited from DBTableBase. Classes and relations share one combined index space with
 * classes first, and SymSort turns that index into a symbol sort number.
 */
package Quarovan.Freja.DBAccess;

public class DBTable extends DBTableBase {
    
    public DBTable() {
    	super();
    }
    
    /**
     * Linear scan that returns the first class whose name equals the argument, or null when none
     * does.
     */
    public DBClass getDBClassByName(String name) {
    	int i;
    	DBClass dbClassPtr = null;
    	
    	for(i=0; i<dbClassTables.size(); ++i) {
    		dbClassPtr = (DBClass)dbClassTables.elementAt(i);
    		if(dbClassPtr.className.equals(name))
    			return dbClassPtr;
    	}
    	return null;
    }
    
    public int getDBClassIndexByName(String name) {
    	int i;
    	DBClass dbClassPtr = null;
    	
    	for(i=0; i<dbClassTables.size(); ++i) {
    		dbClassPtr = (DBClass)dbClassTables.elementAt(i);
    		if(dbClassPtr.className.equals(name))
    			return i;
    	}
    	return -1;
    }
    
    public DBRel getDBRelByName(String name) {
    	int i;
    	DBRel dbRelPtr = null;
    	
    	for(i=0; i<dbRelTables.size(); ++i) {
    		dbRelPtr = (DBRel)dbRelTables.elementAt(i);
    		if(dbRelPtr.relName.equals(name))
    			return dbRelPtr;
    	}
    	return null;
    }
    
    public int getDBRelIndexByName(String name) {
    	int i;
    	DBRel dbRelPtr = null;
    	
    	for(i=0; i<dbRelTables.size(); ++i) {
    		dbRelPtr = (DBRel)dbRelTables.elementAt(i);
    		if(dbRelPtr.relName.equals(name))
    			return i;
    	}
    	return -1;
    }
    
    /**
     * Relation positions are shifted past all classes. With three classes, a relation at position
     * 1 yields 4, and -1 means neither list has the name.
     */
    public int getDBClassRelIndexByName(String name) {
    	int res;
    	
    	res = getDBClassIndexByName(name);
    	if(res == -1) { // if not, find in rel
    		res = getDBRelIndexByName(name);
    		if(res != -1) res += getDBClassNum();
    	}
    	return res;
    }
    
    /**
     * Continuing that example, 4 becomes 4 + 189 = 193, while -1 is passed through unchanged.
     */
    public int getDBClassRelIDByName(String name) {
    	return SymSort.tableIndex2SymSort(getDBClassRelIndexByName(name));
	}
    
    public int getDBClassNum() { return dbClassTables.size(); }
    public int getDBRelNum() { return dbRelTables.size(); }
    public int getDBClassRelNum() { return (dbClassTables.size() + dbRelTables.size()); }
    
    
}
