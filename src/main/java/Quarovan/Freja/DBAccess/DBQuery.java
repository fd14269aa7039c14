/*
 * Moves tuples between one class or relation file and DBClassObject or DBRelObject values. The
 * constructor fixes the path, both formats and both schemas. A read pass is trylock4Reading, then
 * getAClassTuple or getARelTuple until one returns null, then unlock4Reading. A write pass is
 * trylock4Writing, one write call per tuple, then unlock4Writing. The text format ends each
 * attribute and each tuple with separator chars; the binary format stores ints as four big-endian
 * bytes and strings zero-terminated, with no tuple marker. A clean end of data is thrown as
 * DBException, while most malformed data ends the process.
 */
package Quarovan.Freja.DBAccess;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjWorld;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.util.Vector;

/**
 * Reads and writes tuples of one class or relation file under the entry's Freja path. Format
 * QUAROVAN_TEXT_FORMAT_SDB is text; any other value is binary.
 */
public class DBQuery {
	//
	// State
	//

	private String fileName;
	private BufferedReader dbFileInText;
	private BufferedInputStream dbFileInBinary;
	private BufferedWriter dbFileOutText;
	private BufferedOutputStream dbFileOutBinary;
	private FrejaEntry entry;
	/**
	 * Both formats stay 0 when the entry does not exist.
	 */
	private int readSDBformat;
	private int writeSDBformat;
	private String className;
	private DBClass dbc;
	private DBRel dbr;
	/**
	 * Byte width of one binary int field.
	 */
	private static final int integerSize = 4;
	//
	// Constructor
	//
	public DBQuery(FrejaEntry ent, String clsName){
		fileName = new String(ent.getFrejaPath()+File.separator+clsName);

		entry = ent;
		className = clsName;

		if(ent.exists()){
			readSDBformat = ent.jpdSDBformat.jpdGetReadSDBformat();
			writeSDBformat = ent.jpdSDBformat.jpdGetWriteSDBformat();
		}
		// Both lookups use the same name; getAClassTuple reads with dbc and getARelTuple reads
		// with dbr, so only the one matching the file's kind is used.
		dbc = FrjWorld.dbTable.getDBClassByName(clsName);
		dbr = FrjWorld.dbTable.getDBRelByName(clsName);
	}
	//
	// Methods
	//
	public DBClassObject getAClassTuple(){
		// Each attribute is appended in schema order and consumes exactly one field from the open
		// reader; after the last attribute, the tuple separator is checked.
		DBClassObject tuple = new DBClassObject(dbc);

		for(int i=0; i<tuple.getAttrNum(); i++){
			try{
				if(tuple.attrIsIntAt(i)){
					tuple.setIntValue(jpdReadIntAttr());
				} else if(tuple.attrIsStringAt(i)){
					tuple.setStringValue(jpdReadStrAttr());
				} else {
					FrjWorld.error("Invliad SDB table.");
				}
			} catch (DBException e){
				// End of data before the first attribute means there are no more tuples, so null
				// ends the scan. End of data on a later attribute means a truncated tuple, which
				// is reported and not returned.
				if(i==0){
					return null;
				} else {
					FrjWorld.error(fileName+": Invalid SDB Format.");
					return null;
				}
			}
		}
		jpdReadTupleFinishCode();

		return tuple;
	}

	public DBRelObject getARelTuple(){
		DBRelObject tuple = new DBRelObject(dbr);

		// Same per-attribute reading and end-of-data rule as getAClassTuple, but against the
		// relation schema.
		for(int i=0; i<tuple.getAttrNum(); i++){
			try{
				if(tuple.attrIsIntAt(i)){
					tuple.setIntValue(jpdReadIntAttr());
				} else if(tuple.attrIsStringAt(i)){
					tuple.setStringValue(jpdReadStrAttr());
				} else {
					FrjWorld.error("Invliad SDB table.");
				}
			} catch (DBException e){
				if(i==0){
					return null;
				} else {
					FrjWorld.error("Bad SDB Format in file "+fileName);
					return null;
				}
			}
		}
		jpdReadTupleFinishCode();

		return tuple;
	}

	/**
	 * Only opens a stream of the kind the read format selects; no file lock is taken, and a
	 * missing file is reported as DBException.
	 */
	public boolean trylock4Reading() throws DBException {
		File f = new File(fileName);
		try {
			if(f.exists()){
				FileInputStream fi = new FileInputStream(f);
				dbFileInText = null;
				dbFileInBinary = null;
				if(readSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
					dbFileInText = new BufferedReader(new InputStreamReader(fi));
				} else {
					dbFileInBinary = new BufferedInputStream(fi);
				}
			} else {
				throw new DBException("File "+fileName+" not found.");
			} 
		} catch (DBException dbe){
			// Caught separately so the not-found message survives; otherwise the catch-all below
			// would replace it.
			throw new DBException(dbe.getMessage());
		} catch (Exception e) {
			throw new DBException("Unknown error occured when reading "+fileName+".");
		} 
		return true;
	}

	/**
	 * Closes only the stream that the read format selects; an IOException is printed, not thrown.
	 */
	public void unlock4Reading() {
		try {
			if(readSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
				if(dbFileInText != null){
					dbFileInText.close();
				}
			} else {
				if(dbFileInBinary != null){
					dbFileInBinary.close();
				}
			}
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Writes raw text only when a text writer is open; in binary mode the data is dropped.
	 */
	public void writeData(String data){
		try {
			if(dbFileOutText != null){
				dbFileOutText.write(data);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Writes every attribute in schema order through the format's writer, then the tuple marker,
	 * mirroring getAClassTuple so that the file reads back field for field.
	 */
	public void writeAClassTuple(DBClassObject tuple){
		for(int i=0; i<tuple.getAttrNum(); i++){
			if(tuple.attrIsIntAt(i)){
				jpdWriteIntAttr(tuple.getIntValueAt(i));
			} else if(tuple.attrIsStringAt(i)){
				jpdWriteStrAttr(tuple.getStringValueAt(i));
			} else {
				FrjWorld.error("Invliad SDB table.");
			}
		}
		jpdWriteTupleFinishCode();
	}

	public void writeARelTuple(DBRelObject tuple){
		for(int i=0; i<tuple.getAttrNum(); i++){
			if(tuple.attrIsIntAt(i)){
				jpdWriteIntAttr(tuple.getIntValueAt(i));
			} else if(tuple.attrIsStringAt(i)){
				jpdWriteStrAttr(tuple.getStringValueAt(i));
			} else {
				FrjWorld.error("Invliad SDB table.");
			}
		}
		jpdWriteTupleFinishCode();
	}

	/**
	 * The file must already exist and be writable; opening a FileOutputStream on it truncates what
	 * was there, so each pass rewrites the whole file.
	 */
	public boolean trylock4Writing() throws DBException {
		File f = new File(fileName);
		try {
			if(f.exists() && f.canWrite()){ 
				FileOutputStream fo = new FileOutputStream(f);
				dbFileOutText = null;
				dbFileOutBinary = null;
				if(writeSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
					dbFileOutText = new BufferedWriter(new OutputStreamWriter(fo));
				} else {
					dbFileOutBinary = new BufferedOutputStream(fo);
				}
			} else { 
				throw new DBException("Cannot write to "+fileName+"."); 
			} 
		} catch (DBException dbe){
			throw new DBException(dbe.getMessage());
		} catch (Exception e) {
			throw new DBException("Unknown error occured when reading "+fileName+".");
		} 
		return true;
	}

	/**
	 * Flushes buffered output before closing the stream that the write format selects; an
	 * IOException is printed, not thrown.
	 */
	public void unlock4Writing() {
		try {
			if(writeSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
				if(dbFileOutText != null){
					dbFileOutText.flush();
					dbFileOutText.close();
				}
			} else {
				if(dbFileOutBinary != null){
					dbFileOutBinary.flush();
					dbFileOutBinary.close();
				}
			}
		} catch (IOException e) { e.printStackTrace(); }
	}

	/*
	 * jpdRead* -- read attribute value from the DB.
	 */
	public void jpdReadTupleFinishCode(){
		// Text only: reads one char and exits the process unless it is the tuple separator. Binary
		// tuples carry no marker, so nothing is read.
		if(readSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
			try {
				char code = (char)dbFileInText.read();
				if(code != JDBConsts.SDB_TEXT_TUPLE_SEPARATOR){ 
			    	FrjWorld.errorExit(fileName+": spdReadTupleFinishCode()."); 
				}
			} catch(IOException e){ 
			    FrjWorld.errorExit(fileName+"Can't read data file."); 
			}
		}
	}

	public int jpdReadIntAttr() throws DBException 
	{
		if(readSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
			return jpdReadIntAttrText();
		} else {
			return jpdReadIntAttrBinary();
		}
	}

	/**
	 * End of stream before any char is a clean end and throws DBException; end of stream inside a
	 * field exits the process. For the chars '4' and '2' followed by the separator, valString is
	 * "42" and 42 is returned; an empty field makes Integer.parseInt throw NumberFormatException.
	 */
	private int jpdReadIntAttrText() throws DBException 
	{
		int i;
		char c;
		String valString = new String("");

		try {
			i = dbFileInText.read();
			c = (char)i;
			if(i==-1){
				throw new DBException("data finish");
			}
			// text attributes are terminated by the \1 character
			while( c!=JDBConsts.SDB_ATTR_SEPARATOR && i!=-1) {
				valString = valString + c;
				i = dbFileInText.read();
				c = (char)i;
			}
			if(i==-1){
		    	FrjWorld.errorExit(fileName+": jpdReadIntAttrText()."); 
			}
		} catch (IOException e) { 
			FrjWorld.errorExit(fileName+": Can't read data file.");
		}
		return Integer.parseInt(valString);
	}

	/**
	 * A read of zero or fewer bytes means end of data and throws DBException; a partial read
	 * prints the bytes received and exits. BigInteger decodes the four bytes as big-endian two's
	 * complement, the inverse of intToBytes: {0,0,1,0} gives 256 and {-1,-1,-1,-1} gives -1.
	 */
	private int jpdReadIntAttrBinary() throws DBException 
	{
		byte[] bytes = new byte[integerSize];

		try {
			int readBytes;
			readBytes = dbFileInBinary.read(bytes, 0, integerSize);
			if(readBytes != integerSize){
				if(readBytes > 0){
			    	FrjWorld.error(fileName+": jpdReadIntAttrBinary().");
					for (int i=0; i < readBytes; i++){
						System.err.print(Byte.toString(bytes[i])+" ");
					}
					System.err.println();
					System.exit(1);
				} else {
					throw new DBException("data finish");
				}
			}
		} catch (IOException e) {
			FrjWorld.errorExit(fileName+": Can't read data file.");
		}
		return (new BigInteger(bytes)).intValue();
	}

	public String jpdReadStrAttr() throws DBException 
	{
		if(readSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
			return jpdReadStrAttrText();
		} else {
			return jpdReadStrAttrBinary();
		}
	}

	/**
	 * Same field rules as jpdReadIntAttrText, but the chars are returned unparsed; a separator as
	 * the first char yields an empty string.
	 */
	private String jpdReadStrAttrText() throws DBException 
	{
		int i;
		char c;
		String valString = new String(""); 

		try {
			i = dbFileInText.read();
			c = (char)i;
			if(i==-1){
				throw new DBException("data finish");
			}
			while( c!=JDBConsts.SDB_ATTR_SEPARATOR && i!=-1) {
				valString = valString + c;
				i = dbFileInText.read();
				c = (char)i;
			}
			if(i==-1){
			    FrjWorld.errorExit(fileName+": jpdReadStrAttrText().");	
			}
		} catch (IOException e) { 
			FrjWorld.errorExit(fileName+": Can't read data file."); 
		}
		return valString;
	}

	/**
	 * Reads one byte at a time until a zero byte. End of data before the first byte throws
	 * DBException. End of data after some bytes leaves the last nonzero byte in b, so the check
	 * below exits the process. A zero first byte returns an empty string. Bytes are decoded with
	 * the platform default charset, the same one getBytes uses in jpdWriteStrAttrBinary.
	 */
	private String jpdReadStrAttrBinary() throws DBException 
	{
		Vector vt = new Vector();
		int byteLen = 1;
		byte[] b = new byte[byteLen];

		try {
			int readBytes;
			readBytes = dbFileInBinary.read(b, 0, byteLen);
			if(readBytes <= 0){
				throw new DBException("data finish");
			}
			// binary strings are terminated by a zero byte
			while(readBytes > 0 && b[0] != 0){
				vt.add(new Byte(b[0]));
				readBytes = dbFileInBinary.read(b, 0, byteLen);
			}
		} catch (IOException e) { 
			FrjWorld.errorExit(fileName+"Can't read data file."); 
		}
		if(b[0] != 0){
		    FrjWorld.errorExit(fileName+": jpdReadStrAttrBinary()."); 
		}
		Byte[] bytesB = 
			(Byte[])vt.toArray(new Byte[0]);
		byte[] bytesb = new byte[bytesB.length];
		for(int i=0; i<bytesB.length; i++){
			bytesb[i] = bytesB[i].byteValue();
		}

		return new String(bytesb);
	}

	/*
	 * jpdWrite* -- write attribute value to the DB.
	 */
	public void jpdWriteTupleFinishCode(){
		// Text only, matching jpdReadTupleFinishCode; binary output gets no tuple marker.
		if(writeSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
			try {
				dbFileOutText.write(JDBConsts.SDB_TEXT_TUPLE_SEPARATOR);
			} catch(IOException e){ 
				FrjWorld.error("Can't write to data file. : "+fileName);
				System.exit(1);
			}
		}
	}

	public void jpdWriteIntAttr(int num){
		if(writeSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
			jpdWriteIntAttrText(num);
		} else {
			jpdWriteIntAttrBinary(num);
		}
	}

	/**
	 * Writes the decimal digits and then the attribute separator, so -7 becomes "-7" followed by
	 * the separator.
	 */
	private void jpdWriteIntAttrText(int num){

		try {
			dbFileOutText.write(Integer.toString(num));
			dbFileOutText.write(JDBConsts.SDB_ATTR_SEPARATOR);
		} catch (IOException e) {
			FrjWorld.error("Can't write to data file. : "+fileName);
			System.exit(1);
		}
	}

	/**
	 * Writes exactly the four bytes from intToBytes, the width that jpdReadIntAttrBinary reads
	 * back.
	 */
	private void jpdWriteIntAttrBinary(int num){
		try {
			dbFileOutBinary.write(intToBytes(num));
		} catch (IOException e) {
			FrjWorld.error("Can't write to data file. : "+fileName);
			System.exit(1);
		}
	}

	// big-endian encoding of an int
	private static byte[] intToBytes(int num){
		byte[] bytes = new byte[integerSize];
		// Shifts by 24, 16, 8 and 0 bits and keeps the low byte of each, so 258 gives {0,0,1,2}
		// and -1 gives {-1,-1,-1,-1}.
		for(int i=0; i<integerSize; i++){
			bytes[i] = new Integer(
				num>>((integerSize-i-1)*8)
			).byteValue();
		}
		return bytes;
	}

	public void jpdWriteStrAttr(String parStr){

		if(writeSDBformat==JpdSDBformat.QUAROVAN_TEXT_FORMAT_SDB){
			jpdWriteStrAttrText(parStr);
		} else {
			jpdWriteStrAttrBinary(parStr);
		}
	}

	/**
	 * The string must not contain the separator char, or the reader stops there and the rest of
	 * the string lands in the next field.
	 */
	private void jpdWriteStrAttrText(String str){
		try {
			dbFileOutText.write(str);
			// The same terminator the text reader stops at.
			dbFileOutText.write(JDBConsts.SDB_ATTR_SEPARATOR);
		} catch (IOException e) {
			FrjWorld.error("Can't write to data file. : "+fileName);
			System.exit(1);
		}
	}

	/**
	 * Encodes with the platform default charset and adds a zero terminator; a string whose bytes
	 * include 0 reads back cut off at that byte.
	 */
	private void jpdWriteStrAttrBinary(String str){

		try {
			dbFileOutBinary.write(str.getBytes());
			dbFileOutBinary.write(0);
		} catch (IOException e) {
			FrjWorld.error("Can't write to data file. : "+fileName);
			System.exit(1);
		}
	}
}
