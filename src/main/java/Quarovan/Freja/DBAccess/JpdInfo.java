/*
 * Loads a text file of attr=value lines into an in-memory list of JpdInfoData entries. Callers
 * read and change entries by attribute name, as strings or ints, and writeAllInfo writes the whole
 * list back on request. Each constructor that names a file reads it at once, and changes made
 * through the setters stay in memory until writeAllInfo is called. Errors are reported through
 * FrjWorld.error rather than thrown.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjWorld;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

public class JpdInfo {
    public File infoFile;
    public final static String QUAROVAN_INFO_FILE_NAME = ".info";
    public final static String CLASS_INFO_FILE_NAME = ".info";
    
	public Vector jpdInfoData;

	public void clearJpdInfoData() {
		jpdInfoData = new Vector();
	}
    
    public JpdInfo() {
    	infoFile = null;
    	clearJpdInfoData();
    }
    
    public JpdInfo(String fileName) {
    	this();
    	infoFile = new File(fileName);
    	readAllInfo();
    }
    
    public JpdInfo(String parentName, String fileName) {
    	this();
    	infoFile = new File(parentName, fileName);
    	readAllInfo();
    }
    
    public JpdInfo(File info) {
    	this();
    	this.infoFile = info;
    	readAllInfo();
    }

    /**
     * Reads the .info file inside the entry's Freja path.
     */
    public JpdInfo(FrejaEntry fe) {
    	this();
    	String pathName = (fe.getFrejaPath() + File.separator + QUAROVAN_INFO_FILE_NAME);
    	infoFile = new File(pathName);
    	readAllInfo();
    }
    
    private void readAllInfo() {
    	BufferedReader in = null;
		FileInputStream inputStream = null;
    	int infoLine = 1;
    	try {
			inputStream = new FileInputStream(infoFile);
			in = new BufferedReader(new InputStreamReader(inputStream));
		} catch(IOException e) {
			if(e instanceof FileNotFoundException)
				FrjWorld.error("InfoFile " + infoFile + " not found.");
			else {
				FrjWorld.error("IOException occured.");
				e.printStackTrace();
			}
		}
		
		// The list is reset before the null check, so a failed open leaves the object empty rather
		// than holding earlier entries.
		clearJpdInfoData();
		if(in == null)
			return;
		
    	String infoStr;
    	try {
			while((infoStr = in.readLine()) != null) {
				int i = 0;
				char c = 0;
				// Blank lines add no entry but still advance the line counter used in error
				// messages.
				if(infoStr.length() == 0) {
					infoLine++;
					continue;
				}
				String attr = new String("");
				
				// Splits at the first '=', so "name=a=b" gives attribute "name" and value "a=b".
				for(i=0; i<infoStr.length(); ++i) {
					c = infoStr.charAt(i);
					if(c == '=')
						break;
					attr = attr + c;
				}
				// A line with no '=' is reported, then still stored with the whole line as
				// attribute and an empty value, because i is already past the end.
				if(c != '=') FrjWorld.error("Invalid Info format : line " + infoLine + ".");
				i++;
				
				String value = new String("");
				for(; i<infoStr.length(); ++i) {
					c = infoStr.charAt(i);
					value = value + c;
				}
				
				jpdInfoData.add(new JpdInfoData(attr, value));
				infoLine++;
			}
		} catch (IOException e1) {
			FrjWorld.error("IOException occered when reading " + infoFile + ".");
		}
		
		try {
			in.close();
		} catch (IOException e2) {
			FrjWorld.error("Can't close " + infoFile + ".");
		}
    	
    }
	
	/**
	 * Overwrites the file with each entry in list order, one attr=value line apiece, matching the
	 * layout readAllInfo parses.
	 */
	public void writeAllInfo() {
		BufferedWriter out = null;
		FileOutputStream outputStream = null;
    	try {
			outputStream = new FileOutputStream(infoFile);
			out = new BufferedWriter(new OutputStreamWriter(outputStream));
		} catch(IOException e) {
			if(e instanceof FileNotFoundException)
				FrjWorld.error("InfoFile " + infoFile + " not found.");
			else {
				FrjWorld.error("IOException occured.");
				e.printStackTrace();
			}
		}
		if(out == null)
			return;
		
		try {
			for(int i=0; i<jpdInfoData.size(); ++i) {
				JpdInfoData jpdInfoDataTmp = (JpdInfoData)jpdInfoData.elementAt(i);
				out.write(jpdInfoDataTmp.toString());
			}
		} catch (IOException e1) {
			FrjWorld.error("IOException occered when reading " + infoFile + ".");
		}
		
		try {
			out.flush();
			out.close();
		} catch (IOException e2) {
			FrjWorld.error("Can't close " + infoFile + ".");
		}
	}
	
	/**
	 * Returns the first entry with that attribute. The recheck after the loop is needed because a
	 * failed scan leaves the last element in the variable. On a miss, or with an empty list, it
	 * reports an error and returns null.
	 */
	private JpdInfoData getJpdInfoData(String attr) {
		JpdInfoData jpdInfoData = null;
		for(int i=0; i<this.jpdInfoData.size(); ++i) {
			jpdInfoData = (JpdInfoData)this.jpdInfoData.elementAt(i);
			if(jpdInfoData.attrIs(attr))
				break;
		}
		if((jpdInfoData != null) && jpdInfoData.attrIs(attr))
			return jpdInfoData;
		FrjWorld.error("No such attribute \"" + attr + "\" in " + infoFile + ".");
		return null;
	}
	
	/**
	 * A null attribute and a missing entry both give QUAROVAN_NON_ID (-1). A value that is neither
	 * TRUE, FALSE nor a decimal int makes Integer.parseInt throw NumberFormatException.
	 */
	public int jpdGetInfoInt(String attr) {
		if(attr == null) return JDBConsts.QUAROVAN_NON_ID;
        
        JpdInfoData jpdInfoData = getJpdInfoData(attr);
        if(jpdInfoData != null)
        	return jpdInfoData.getValInt();
        return JDBConsts.QUAROVAN_NON_ID;
	}
	
	public String jpdGetInfoString(String attr) {
		if(attr == null) return null;
        
        JpdInfoData jpdInfoData = getJpdInfoData(attr);
        if(jpdInfoData != null)
        	return jpdInfoData.getValString();
        return null;
	}
	
	/**
	 * Updates an existing entry in place or appends a new one. A null attribute returns false; any
	 * other attribute returns true.
	 */
	public boolean jpdSetInfoInt(String attr, int val) {
		if(attr == null) return false;
		
		JpdInfoData jpdInfoData = getJpdInfoData(attr);
        if(jpdInfoData != null)
        	jpdInfoData.setValInt(val);
        else
        	this.jpdInfoData.add(new JpdInfoData(attr, val));
		return true;
	}
	
	public boolean jpdSetInfoString(String attr, String val) {
		if(attr == null) return false;
		
		JpdInfoData jpdInfoData = getJpdInfoData(attr);
        if(jpdInfoData != null)
        	jpdInfoData.setValString(val);
        else
        	this.jpdInfoData.add(new JpdInfoData(attr, val));
		return true;
	}
}
