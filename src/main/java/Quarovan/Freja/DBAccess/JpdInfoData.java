/*
 * Holds one attribute/value pair of an info file, keeping the value as text and converting ints on
 * the way in and out.
 */
package Quarovan.Freja.DBAccess;

class JpdInfoData {
    public String attr;
    public String val;
    
	public JpdInfoData(String attr, int val) {
		this.attr = new String(attr);
		this.val = Integer.toString(val);
	}
    
	public JpdInfoData(String attr, String val) {
		this.attr = new String(attr);
		this.val = new String(val);
	}
	
	public boolean attrIs(String attr) {
		return attr.equals(this.attr);
	}
	
	public String getValString() {
		return this.val;
	}
	
	/**
	 * So "TRUE" reads as 1, "FALSE" as 0, and "42" as 42.
	 */
	public int getValInt() {
		// boolean values are stored as TRUE / FALSE
		if(val.equals("TRUE"))
			return 1;
		if(val.equals("FALSE"))
			return 0;
		return Integer.parseInt(val);
	}
	
	public void setValString(String val) {
		this.val = new String(val);
	}
	
	public void setValInt(int val) {
		setValString(Integer.toString(val));
	}
    
    /**
     * Produces exactly one line in the form JpdInfo splits on '='.
     */
    public String toString() {
        return attr + "=" + val + JDBConsts.SDB_TEXT_TUPLE_SEPARATOR;
    }
}
