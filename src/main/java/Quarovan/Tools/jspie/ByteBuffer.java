package Quarovan.Tools.jspie;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A mutable sequence of bytes.  A ByteBuffer like a String, but can
 * be modified.  At any point in time it contains some particular byte
 * sequence, but the length and content of the sequence can be changed
 * through certain method calls.
 *
 * @see ByteBuffer#toString()
 */
public final class ByteBuffer {

    /**
     * A flag indicating whether it is time to copy the buffer.
     * @see #copy()
     * @serial
     */
    private boolean shared;

    /**
     * The value is used for byte storage.
     */
    private byte value[];

    /**
     * The count is the number of bytes used.
     */
    private int count;

    /**
     * Constructs an empty ByteBuffer.  The initial
     * capacity is 16 bytes.
     */
    public ByteBuffer() {
	this(16);
    }

    /**
     * Constructs an empty ByteBuffer.  The initial
     * length is <code>size</code>.
     *
     * @param      size  the initial length.
     */
    public ByteBuffer(int size) {
	    value = new byte[size];
	    /* This flag is only needed if we actually support constructing
	     * the value byte array from another byte array.  Since there is
	     * no such constructor, we can set the flag initially to false.
	     * For compatibility, implementing each such constructor must
	     * then set this flag.
	     */
	shared = false;
    }

    /**
     * Constructs a byte buffer
     * that contains the same characters as the specified
     * <code>String</code>. The initial capacity of the buffer is twice the 
     * length of the <code>String</code> argument plus <code>16</code>.
     *
     * @param   str   the initial contents of the buffer.
     */
    public ByteBuffer(final String str) {
	this(str.length() * 2 + 16);
	append(str);
    }

    /**
     * Returns the length (number of bytes) of this byte buffer.
     */
    public int length() {
	return count;
    }

    /**
     * Returns the current capacity of the ByteBuffer.  The capacity is
     * the amount of storage allocated for the ByteBuffer, whether or not
     * that storage is filled up.  A ByteBuffer's length cannot be increased
     * past its capacity without significant performance impact.
     *
     * @see #length()
     */
    public int capacity() {
	return value.length;
    }

    /**
     * This method creates a new copy of the underlying array of
     * bytes. This version assumes that that this buffer is locked.
     */
    private final void copy() {
	final byte buffer[] = new byte[value.length];
	System.arraycopy(value, 0, buffer, 0, count);
	value = buffer;
	shared = false;
    }

    /**
     * Ensures that the capacity is at least equal to the specified minimum.
     */
    public synchronized void ensureCapacity(final int minimumCapacity) {
	if (minimumCapacity > value.length) {
	    expandCapacity(minimumCapacity);
	}
    }

    /**
     * This implements the expansion semantics of ensureCapacity with no
     * sanity checks.
     */
    private void expandCapacity(final int minimumCapacity) {
	int newCapacity = (value.length + 1) * 2;
	if (minimumCapacity > newCapacity) {
	    newCapacity = minimumCapacity;
	}

	final byte buffer[] = new byte[newCapacity];
	System.arraycopy(value, 0, buffer, 0, count);
	value = buffer;
	shared = false;
    }

    /**
     * Sets the length of this byte buffer.  If the newLength
     * argument is less than the current length, the byte buffer is
     * truncated to contain exactly the number of bytes given by
     * the newLength argument.  If the newLength argument is
     * greater than the current length, sufficient zero
     * bytes are appended so that length becomes
     * the newLength argument.
     * <p>
     * The newLength argument must be greater than or equal
     * to 0.
     *
     * @param      newLength   the new length of the byte buffer.
     */
    public synchronized void setLength(final int newLength) {
	if (newLength < 0) {
	    throw new StringIndexOutOfBoundsException(newLength);
	}
	
	if (newLength > value.length)   expandCapacity(newLength);

	if (this.count < newLength) {
	    if (shared)  copy();
	    for (; this.count < newLength; this.count++)
		value[this.count] = (byte)'\u0000';
	} else {
	    this.count=newLength;
	    if (shared)	 copy();
	}
    }

    /**
     * Returns the byte value at the specified index. The first byte
     * is at index <code>0</code>, the next at index <code>1</code>,
     * and so on.
     *
     * @param      index   the sequence number of the byte to be returned.
     * @return     the byte value at the specified index of this byte buffer.
     */
    public synchronized byte charAt(final int index) {
	if ((index < 0) || (index >= count))
	    throw new StringIndexOutOfBoundsException(index);
	return value[index];
    }

    /**
     * Bytes are copied from this byte buffer into the
     * destination byte array <code>dst</code>. The bytes at
     * <code>srcBegin</code> up to <code>srcEnd - 1</code> are
     * copied into the subarray of <code>dst</code> starting at index
     * <code>dstBegin</code> and ending at index:
     * <br>
     * <code>dstbegin + (srcEnd-srcBegin) - 1</code>
     * <br>
     *
     * @param      srcBegin   start copying at this offset.
     * @param      srcEnd     stop copying at this offset.
     * @param      dst        the array to copy the data into.
     * @param      dstBegin   offset into dst.
     */
    public synchronized void getChars(final int srcBegin, final int srcEnd,
	final byte dst[], final int dstBegin)
    {
	if (srcBegin < 0 || srcBegin >= count)
	    throw new StringIndexOutOfBoundsException(srcBegin);
	if (srcEnd < 0 || srcEnd > count)
	    throw new StringIndexOutOfBoundsException(srcEnd);
	if (srcBegin < srcEnd) {
	    System.arraycopy(value, srcBegin, dst, dstBegin, srcEnd - srcBegin);
	}
	else if (srcBegin > srcEnd)
	    throw new StringIndexOutOfBoundsException("ByteBuffer.getChars(): " +
	                                              "begin > end");
    }

    /**
     * The byte at the specified index is replaced by the bytes of
     * <code>ch</code>.
     * <p> The index argument must be greater than or equal to
     * <code>0</code>, and less than the length of this byte buffer.
     *
     * @param      ch       the character to be set.
     * @param      index    the specified index into the array.
     */
    public synchronized void setCharAt(final int index, final char ch) {
	if (index < 0 || index >= count)
	    throw new StringIndexOutOfBoundsException(index);
	if (shared)  copy();
	final byte bytes[] = String.valueOf(ch).getBytes();
	this.deleteCharAt(index);
	this.insert(index, bytes, 0, bytes.length);
    }

    /**
     * The byte at the specified index is set to <code>ch</code>. This
     * byte buffer is altered to represent a new byte sequence that is
     * identical to the old byte sequence, except that it
     * contains the byte <code>ch</code> at position <code>index</code>.
     * <p> The index argument must be greater than or equal to
     * <code>0</code>, and less than the length of this byte buffer.
     *
     * @param      ch       the byte to be set.
     * @param      index    the specified index into the array.
     */
    public synchronized void setCharAt(final int index, final byte ch) {
	if (index < 0 || index >= count)
	    throw new StringIndexOutOfBoundsException(index);
	if (shared)  copy();
	value[index] = ch;
    }

    /**
     * Appends the string representation of the <code>Object</code> argument 
     * to the byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(Object)}, and the bytes of that
     * string were then {@link ByteBuffer#append(String) appended}
     * to the byte buffer.
     *
     * @param   obj   an <code>Object</code>.
     * @return  a reference to this ByteBuffer object.
     */
    public synchronized ByteBuffer append(final Object obj) {
	return append(String.valueOf(obj));
    }

    /**
     * Appends the bytes of the specified <code>String</code> to this 
     * byte buffer.
     * <p>
     * If <code>str</code> is <code>null</code>, then the four 
     * bytes <code>"null"</code> are appended to this 
     * byte buffer.
     *
     * @param      str   a <code>String</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer append(String str) {
	if (str == null) str = String.valueOf(str);
	return append(str.getBytes());
    }

    /**
     * Appends the string representation of the <code>char</code> array 
     * argument to this byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(char[])}, and
     * the bytes of that string were then 
     * {@link ByteBuffer#append(String) appended} to this 
     * byte buffer.
     *
     * @param      str   a <code>char</code> array.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer append(final char[] str) {
	return append(String.valueOf(str));
    }

    /**
     * Appends the bytes of the specified byte array to this byte buffer.
     *
     * @param      str       the bytes to be appended.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer append(final byte[] str) {
	final int len = str.length;
	final int newcount = count + len;
	if (newcount > value.length)   expandCapacity(newcount);
	System.arraycopy(str, 0, value, count, len);
	count = newcount;
	return this;
    }

    /**
     * Appends a subarray of the byte array argument to this byte buffer.
     *
     * @param      str       the bytes to be appended.
     * @param      offset    the index of the first <code>byte</code> to append.
     * @param      len       the number of bytes to append.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer append(final byte str[], final int offset, final int len)
    {
	final int newcount = count + len;
	if (newcount > value.length)   expandCapacity(newcount);
	System.arraycopy(str, offset, value, count, len);
	count = newcount;
	return this;
    }

    /**
     * Appends the string representation of the <code>boolean</code> 
     * argument to the byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(boolean)}, and the bytes
     * of that string were then {@link ByteBuffer#append(String) appended} to this byte buffer.
     *
     * @param      b   a <code>boolean</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer append(final boolean b) {
	return append(String.valueOf(b));
    }

    /**
     * Appends the string representation of the <code>char</code> 
     * argument to this byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(char)}, and the bytes
     * of that string were then {@link ByteBuffer#append(String) appended} to this byte buffer.
     *
     * @param      c   a <code>char</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer append(final char c) {
	return append(String.valueOf(c));
    }

    /**
     * Appends the string representation of the <code>int</code> 
     * argument to this byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(int)}, and the bytes of
     * that string were then {@link ByteBuffer#append(String) appended} to this byte buffer.
     *
     * @param      i   an <code>int</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer append(final int i) {
	return append(String.valueOf(i));
    }

    /**
     * Appends the string representation of the <code>long</code> 
     * argument to this byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(long)}, and the bytes of
     * that string were then {@link ByteBuffer#append(String) appended} to this byte buffer.
     *
     * @param      l   a <code>long</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer append(final long l) {
	return append(String.valueOf(l));
    }

    /**
     * Appends the string representation of the <code>float</code> 
     * argument to this byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(float)}, and the bytes of
     * that string were then {@link ByteBuffer#append(String) appended} to this byte buffer.
     *
     * @param      f   a <code>float</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer append(final float f) {
	return append(String.valueOf(f));
    }

    /**
     * Appends the string representation of the <code>double</code> 
     * argument to this byte buffer.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(double)}, and the bytes of
     * that string were then {@link ByteBuffer#append(String) appended} to this byte buffer.
     *
     * @param      d   a <code>double</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer append(final double d) {
	return append(String.valueOf(d));
    }

    /**
     * Removes the bytes in a substring of this byte buffer.
     * The substring begins at the specified <code>begin</code> and extends to
     * the byte at index <code>end - 1</code> or to the end of the
     * byte buffer if no such byte exists.
     *
     * @param      begin  the beginning index, inclusive.
     * @param      end    the ending index, exclusive.
     * @return     This byte buffer.
     */
    public synchronized ByteBuffer delete(final int begin, int end) {
	if (begin < 0)
	    throw new StringIndexOutOfBoundsException(begin);
	if (end > count)
	    end = count;
	if (begin > end)
	    throw new StringIndexOutOfBoundsException();
	int len = end - begin;
	if (len > 0) {
	    if (shared)  copy();
	    System.arraycopy(value, begin+len, value, begin, count-end);
	    count -= len;
	}
	return this;
    }

    /**
     * Removes the <code>byte</code> at the specified position in this
     * byte buffer. This byte buffer is shortened by one <code>byte</code>.
     *
     * @param      index  Index of <code>byte</code> to remove
     * @return     This byte buffer.
     */
    public synchronized ByteBuffer deleteCharAt(final int index) {
	if (index < 0 || index >= count)
	    throw new StringIndexOutOfBoundsException();
	if (shared)  copy();
	System.arraycopy(value, index + 1, value, index,
		count - index - 1);
	count--;
	return this;
    }

    /**
     * Replaces the bytes in a substring of this byte buffer
     * with the bytes of the specified <code>String</code>. The substring
     * begins at the specified <code>begin</code> and extends to the 
     * byte at index <code>end - 1</code> or to the end of the
     * byte buffer if no such byte exists. First the
     * bytes in the substring are removed and then the specified
     * <code>String</code> is inserted at <code>begin</code>.
     *
     * @param      begin  the beginning index, inclusive.
     * @param      end    the ending index, exclusive.
     * @param      str    the string that will replace the previous contents.
     * @return     This byte buffer.
     */
    public synchronized ByteBuffer replace(final int begin, int end, final String str) {
	if (begin < 0)
	    throw new StringIndexOutOfBoundsException(begin);
	if (end > count)
	    end = count;
	if (begin > end)
	    throw new StringIndexOutOfBoundsException();

	final byte bytes[] = str.getBytes();
	final int byteslen = bytes.length;
	int newCount = count + byteslen - (end - begin);
	if (newCount > value.length)   expandCapacity(newCount);
	else if (shared)  copy();
	System.arraycopy(value, end, value, begin + byteslen, count - end);
	for (int i=0;i<bytes.length;i++) value[begin+i] = bytes[i];

	this.count = newCount;
	return this;
    }

    /**
     * Returns a new string that contains a subsequence of bytes 
     * currently contained in this byte buffer.
     * The substring begins at the specified index and 
     * extends to the end of this byte buffer.
     *
     * @param      begin  the beginning index, inclusive.
     * @return     the new string.
     */
    public String substring(final int begin) {
	return substring(begin, count);
    }

    /**
     * Returns a new <code>String</code> that contains a subsequence of 
     * bytes currently contained in this byte buffer.
     * The substring begins at the specified <code>begin</code> and 
     * extends to the byte at index <i>end</i>- 1
     *
     * @param      begin  the beginning index, inclusive.
     * @param      end    the ending index, exclusive.
     * @return     the new string.
     */
    public synchronized String substring(final int begin, final int end) {
	if (begin < 0)
	    throw new StringIndexOutOfBoundsException(begin);
	if (end > count)
	    throw new StringIndexOutOfBoundsException(end);
	if (begin > end)
	    throw new StringIndexOutOfBoundsException(end - begin);
	return new String(value, begin, end - begin);
    }

    /**
     * Inserts a subarray of the <code>str</code> 
     * array argument into this byte buffer. The subarray begins 
     * at the specified <code>bytesOffset</code> and extends  
     * <code>len</code> bytes. The bytes of the subarray are 
     * inserted into this byte buffer at the position indicated by
     * <code>offset</code>. The length of this byte buffer increases
     * by <code>len</code> bytes.
     *
     * @param      offset    position at which to insert subarray.
     * @param      str      A byte array.
     * @param      bytesOffset   the index of the first byte in subarray to
     * 			 be inserted.
     * @param      len the number of bytes in the subarray to
     *		      be inserted.
     * @return     This byte buffer.
     */
    public synchronized ByteBuffer insert(final int offset, final byte[] str,
	final int bytesOffset, final int len) {
	if((offset < 0) || (offset > count))
	    throw new StringIndexOutOfBoundsException();
	if((bytesOffset < 0) || (bytesOffset + len> str.length))
	    throw new StringIndexOutOfBoundsException(bytesOffset);
	if(len < 0)
	    throw new StringIndexOutOfBoundsException(len);
	    int newCount = count + len; 
	if (newCount > value.length)  expandCapacity(newCount);
	else if (shared)  copy();
	System.arraycopy(value, offset, value, offset + len, count - offset);
	System.arraycopy(str, bytesOffset, value, offset, len);
	count = newCount;
	return this;
    }

    /**
     * Inserts the string representation of the <code>Object</code> 
     * argument into this byte buffer. 
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(Object)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      obj      an <code>Object</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer insert(final int offset, final Object obj) {
	    return insert(offset, String.valueOf(obj));
	}

    /**
     * Inserts the bytes of the <code>String</code> 
     * argument into this byte buffer at the position indicated by
     * <code>offset</code>.  If <code>str</code> is <code>null</code>,
     * the bytes of <code>"null"</code> are inserted.
     * <p>
     * The length of this byte buffer increases by the length
     * of the specified string in bytes.
     *
     * @param      offset    the offset.
     * @param      str      a string.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer insert(final int offset, String str) {
        if((offset < 0) || (offset > count)) {
            throw new StringIndexOutOfBoundsException();
	}
	if (str == null) str = String.valueOf(str);
	final byte bytes[] = str.getBytes();
	return insert(offset, bytes, 0, bytes.length);
    }

    /**
     * Inserts the bytes of the <code>byte</code> array
     * argument into this byte buffer at the position indicated by
     * <code>offset</code>.
     * <p>
     * The length of this byte buffer increases by the length
     * of the specified array.
     *
     * @param      offset    the offset.
     * @param      str   a byte array.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer insert(final int offset, final byte[] str) {
	return insert(offset, str, 0, str.length);
    }

    /**
     * Inserts the string representation of the <code>char</code> array
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(char[])},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      str   a char array.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer insert(final int offset, final char[] str) {
	return insert(offset, String.valueOf(str));
    }

    /**
     * Inserts the string representation of the <code>boolean</code> 
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(boolean)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      b      a <code>boolean</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer insert(final int offset, final boolean b) {
	return insert(offset, String.valueOf(b));
    }

    /**
     * Inserts the string representation of the <code>char</code> 
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(char)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      c      a <code>char</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer insert(final int offset, final char c) {
	return insert(offset, String.valueOf(c));
    }

    /**
     * Inserts the string representation of the second <code>int</code> 
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(int)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      i      an <code>int</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer insert(final int offset, final int i) {
	return insert(offset, String.valueOf(i));
    }

    /**
     * Inserts the string representation of the <code>long</code> 
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(long)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      l      a <code>long</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer insert(final int offset, final long l) {
	return insert(offset, String.valueOf(l));
    }

    /**
     * Inserts the string representation of the <code>float</code> 
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(float)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      f      a <code>float</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer insert(final int offset, final float f) {
	return insert(offset, String.valueOf(f));
    }

    /**
     * Inserts the string representation of the <code>double</code> 
     * argument into this byte buffer.
     * <p>
     * The overall effect is exactly as if the second argument were
     * converted to a string by the method {@link String#valueOf(double)},
     * and the bytes of that string were then 
     * {@link #insert(int, String) inserted} into this byte buffer
     * at the position indicated by <code>offset</code>.
     *
     * @param      offset    the offset.
     * @param      d      a <code>double</code>.
     * @return     a reference to this <code>ByteBuffer</code> object.
     */
    public ByteBuffer insert(final int offset, final double d) {
	return insert(offset, String.valueOf(d));
    }

    /**
     * Reverses the order of the bytes in this byte buffer.
     *
     * @return  a reference to this <code>ByteBuffer</code> object.
     */
    public synchronized ByteBuffer reverse() {
	if (shared)    copy();
	final int n = count - 1, n2 = (n-1) >> 1;

	for (int j = n2; j >= 0; j--) {
	    final byte temp = value[j];
	    value[j] = value[n-j];
	    value[n-j] = temp;
	}
	return this;
    }

    /**
     * Returns a string that contains the byte sequence
     * represented by this byte buffer.
     *
     * @return  the string.
     */
    public synchronized String toString() {
	    return new String(value, 0, count);
    }

    private void readObject(final ObjectInputStream s)
	 throws IOException, ClassNotFoundException
    {
	s.defaultReadObject();
	value = value.clone();
	shared = false;
    }

    /**
     * Marks the underlying array as shared, so that it is copied
     * before the next modification.
     */
    final void setShared() {
	shared = true;
    }

    /**
     * Callers of this method beware: the underlying byte[] is not a defensive copy,
     * so should not be shared.
     */
    final byte[] getValue() {
	    return value;
    }
}
