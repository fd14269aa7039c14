/*
 * Growable byte buffer for text, converted by str2bytes using either the platform default charset
 * or the encoding given to setEncoding. Text becomes bytes on the way in (append, replace) and
 * becomes a String again on the way out (substring, toString), so setEncoding should come before
 * text is added if both directions are to agree. replace is the single editing step: delete and
 * insert call it, and it builds a new array on each call. getLineEndType scans the bytes on demand
 * and keeps the result in lineEndType.
 */
package Quarovan.Freja;

import java.io.UnsupportedEncodingException;

/*======================================================================*/
/**
 * This class provides functions similar to the
 * java.lang.StringBuffer class, but only implements the necessary methods.
 * Major differences from StringBuffer are;
 * <ul>
 * <li>ModifiableStringBuffer class handles byte array rather than char array.
 * <li>delete() and replace() method copy the buffer in every call.
 *   This might not efficient.
 * </ul>
 *
 * @see java.lang.StringBuffer
 */
/*======================================================================*/
public class ModifiableStringBuffer {

	// line end types
	public static final int UNKNOWN = -1;
	/**
	 * The values 0 to 3 also serve as indexes into the counts array in checkLineEndType.
	 */
	public static final int LF = 0;
	public static final int CR = 1;
	public static final int CRLF = 2;
	public static final int LFCR = 3;
	
    protected byte[] buffer;
    /**
     * Number of bytes in use; buffer.length is only the capacity.
     */
    protected int   strLen = 0;
    protected static int BUFF_SIZE = 16*1024;
    private int lineEndType = UNKNOWN;

    protected String encoding = null;

    public ModifiableStringBuffer() {
        buffer = new byte[BUFF_SIZE];
    }

    public ModifiableStringBuffer(int length) {
        if(length < 0) { 
            throw new NegativeArraySizeException(); }
        buffer = new byte[length];
    }
    
    /**
     * encoding is still null here, so the default charset is used, and the buffer starts exactly
     * full.
     */
    public ModifiableStringBuffer(String string) {
        buffer = str2bytes(string);
        strLen = buffer.length;
    }
    
    public void setEncoding(String encoding) {
    	this.encoding = encoding;
    }
    
    public ModifiableStringBuffer append(String str) {
    	byte[] bytes = str2bytes(str);
        int len = bytes.length;

        // Grows even on an exact fit, to the old capacity plus len; e.g. capacity 16, strLen 10,
        // len 6 gives 6 <= 6, so the capacity becomes 22.
        if (buffer.length - strLen <= len) {
            expand(buffer.length + len);
        }
        System.arraycopy(bytes, 0, buffer, strLen, len);
        strLen += len;

        return this;
    }
    
    /**
     * Copies the first len bytes of str, so str must hold at least len bytes.
     */
    public ModifiableStringBuffer append(byte[] str, int len) {
        
        if (buffer.length - strLen <= len) {
            expand(buffer.length + len);
        }
        System.arraycopy(str, 0, buffer, strLen, len);
        strLen += len;

        return this;
    }
    
    public ModifiableStringBuffer delete(int start, int len) {

        replace(start, len, "");

        return this;
    }

    public ModifiableStringBuffer insert(int start, String str) {

        replace(start, 0, str);

        return this;
    }

    public ModifiableStringBuffer replace(int start, int len, String string) {
    	byte[] str = str2bytes(string);
        if (start < 0) {
            throw new StringIndexOutOfBoundsException(start);
        }

        // start + len may equal strLen, so insert at the end (len 0) passes.
        if ( start + len > strLen ) {
            throw new StringIndexOutOfBoundsException(start + len);
        }

        if ( len < 0 ) {
            throw new StringIndexOutOfBoundsException("Length must be zero or positive number.");
        }

        if (str == null) {
            throw new NullPointerException("Replacing strings must not be null.");
        }

        // Always large enough, since start + len <= strLen <= capacity, so the spare room carries
        // over.
        byte[] newBuffer = new byte[buffer.length + str.length];
        int index, k;
        
	for(index=0; index<start; index++) {
	    newBuffer[index] = buffer[index];
        }

	for(k=0; k<str.length; k++, index++)  {
	    newBuffer[index] = str[k];
        }
        
        // Copies the tail after the replaced span; e.g. strLen 10, start 2, len 3 and 2 new bytes
        // end with index 2 + 2 + 5 = 9.
        for(k=start+len; k<strLen; k++, index++)  {
            newBuffer[index] = buffer[k];
        }
        
        buffer = newBuffer;
        strLen = index;

        return this;
    }
    
    public int length(){
        return strLen;
    }

    /**
     * start and end are byte offsets, so in a multibyte encoding a range can split a character; an
     * unknown encoding gives a warning and null.
     */
    public String substring(int start, int end) {
    	if(encoding == null) {
    		return new String(buffer, start, end - start);
    	}
    	else {
    		try {
    			return new String(buffer, start, end - start, encoding);
    		}
    		catch(UnsupportedEncodingException e) {
    			FrjWorld.warning("Unknown encoding: " + encoding);
    			return null;
    		}
    	}
    }

    public String substring(int start) {
        return substring(start, strLen);
    }

    public char charAt(int pos) {
        if (pos >= 0 && strLen > pos ) {
            return (char)buffer[pos];
        }
        else {
            throw new StringIndexOutOfBoundsException(pos);
        }
    }

    public String toString() {
        return substring(0, strLen);
    }

    /**
     * Copies bytes in [start, end); end before start throws NegativeArraySizeException.
     */
    public byte[] getBytes(int start,int end) {

        int len = end - start;
        byte[] result = new byte[len];

        for(int k=0; k<len; k++) {
            result[k] = buffer[start + k];
        }

        return result;
    }

    public byte[] getBytes() {
        return getBytes(0, strLen);
    }
        
    private void expand() {
        expand(buffer.length*2);
    }

    /**
     * newSize must be at least buffer.length, or arraycopy throws.
     */
    private void expand(int newSize) {

        byte[] newBuffer = new byte[newSize];

        System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
        buffer = newBuffer;
    }

	public int getLineEndType() {

		// The scan runs only while the value is UNKNOWN, so once a type is found, later edits
		// leave it unchanged; text with no line ends is rescanned on each call.
		if (lineEndType == UNKNOWN) {
			checkLineEndType();
		}

		return lineEndType;
	}

	// Picks the most frequent line end type; UNKNOWN if there is none.
	private void checkLineEndType() {

		int[] lfCount = new int[4];

		for (int i = 0; i < strLen; i++) {

			if ((char)buffer[i] == '\n') {

				// The i++ consumes the '\r' so that "\n\r" counts once as LFCR and not also as CR.
				if (i + 1 < strLen && (char)buffer[i + 1] == '\r') {
					lfCount[LFCR]++;
					i++;
				}
				else {
					lfCount[LF]++;
				}
			}
			else if ((char)buffer[i] == '\r') {

				// The same pairing for "\r\n", so it is not also counted as CR and then LF.
				if (i + 1 < strLen && (char)buffer[i + 1] == '\n') {
					lfCount[CRLF]++;
					i++;
				}
				else {
					lfCount[CR]++;
				}
			}
		}

		// Only a strictly greater count replaces the current choice, so ties go to the lower
		// constant; e.g. LF 2 and CRLF 2 give LF.
		lineEndType = LF;
		for (int t = LF + 1; t <= LFCR; t++) {
			if (lfCount[t] > lfCount[lineEndType]) {
				lineEndType = t;
			}
		}

		// A winning count of zero means there were no line ends at all.
		if (lfCount[lineEndType] == 0) {
			lineEndType = UNKNOWN;
		}
	}
	
	/**
	 * With an unknown encoding it warns and returns null.
	 */
	private byte[] str2bytes(String str) {
		byte[] bytes = null;
		if(encoding == null) {
			bytes = str.getBytes();
		}
		else {
			try {
				bytes = str.getBytes(encoding);
			}
			catch(UnsupportedEncodingException e) {
				FrjWorld.warning("Unknown encoding: " + encoding);
			}
		}
		return bytes;
	}
    /*........................................................................
     * Debug parts
     *......................................................................*/

    public static void main(String[] args) {

        // args[0] is the text; args[1], args[2] and args[3] are the start, length and replacement
        // passed to replace; the result is printed before and after.
        ModifiableStringBuffer sb = new ModifiableStringBuffer();
        
        sb.append(args[0]);
        System.out.print(sb);

        sb.replace(new Integer(args[1]).intValue(),
                   new Integer(args[2]).intValue(),
                   args[3]);
        System.out.println(" -> " + sb);
    }
}
