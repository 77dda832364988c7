/*
 * Reads little-endian numbers from a wrapped DataInput and counts every byte consumed in position.
 * Each multi-byte value is built from single-byte reads through readRawUnsignedByte and
 * readRawByte, so the count stays in step, and readFully and skipBytes add their own byte counts.
 * The standard DataInput methods forward to these readers, so readInt and readLong take the least
 * significant byte first, unlike DataInputStream. seek moves only forward, by skipping.
 * readBoolean, readLine and readUTF throw IOException.
 */
package com.dranetor.Utilities;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads little-endian numbers. Also maintains current
 * byte number, and can seek forward.
 */
public class LittleEndianDataInput implements LittleEndianInput, DataInput, PositionedInput {
	protected DataInput source;
	protected int           position;
	
	public LittleEndianDataInput(DataInput sourceIn) {
		source = sourceIn;
	}
	
	public void close2() throws IOException
	{
		if (source instanceof DataInputStream)
			((DataInputStream)source).close();
	}

	/**
	 * The low word is read unsigned so it adds without sign extension, and the signed high word
	 * supplies the sign; bytes FF FF FF FF 00 00 00 00 give 4294967295.
	 */
	public long    readLongLE()          throws IOException {
		long intLowInt = readUnsignedIntLE();
		long intHighInt = (long) readIntLE();
		return ((intHighInt)<<32) + intLowInt;
	}
	
	/**
	 * Two unsigned shorts, low half first; bytes 01 00 02 00 give 1 + (2<<16) = 131073, and the
	 * long result keeps values above Integer.MAX_VALUE positive.
	 */
	public long    readUnsignedIntLE() throws IOException {
		long unsignedIntLowshort = (long) readUnsignedShortLE();
		return ((long) readUnsignedShortLE()<<16) + unsignedIntLowshort;
	}
	
	/**
	 * The high half comes from readShortLE, so it carries the sign; bytes FE FF FF FF give -65536
	 * + 65534 = -2.
	 */
	public int     readIntLE()           throws IOException {
		int unsignedLowShort = readUnsignedShortLE();
		return (readShortLE()<<16) + unsignedLowShort;
	}

	/**
	 * The first byte is the low byte; bytes 34 12 give 0x1234 = 4660.
	 */
	public int     readUnsignedShortLE() throws IOException {
		int X1 = readRawUnsignedByte();
		int X2 = readRawUnsignedByte();
		return X1 + (X2<<8);
	}
	
	/**
	 * Only the second byte is sign-extended; bytes 00 80 give 0 + (-128<<8) = -32768.
	 */
	public int     readShortLE()           throws IOException {
		int X1         = readRawUnsignedByte();  // ls-byte unsigned
		int X2SignByte = readRawByte();            // sign byte
		return X1 + (X2SignByte<<8);
	}

	/**
	 * Every single-byte read goes through this method or readRawByte, so position advances by
	 * exactly one per byte consumed.
	 */
	public int     readRawUnsignedByte()              throws IOException {
		int readUnsignedByte = source.readUnsignedByte();
		position++;  //increment our position.

		return readUnsignedByte;
	}
	
	public int     readRawByte()                   throws IOException {
		int readByte = source.readByte();
		position++;  //increment our position.

		return readByte;
	}

	//=== DataInput interface ===
	public boolean readBoolean() throws IOException {
		throw new IOException("LittleEndianDataInputStream: " +
		"'readBoolean' not implemented.");
	}
	
	public byte    readByte() throws IOException {
		return (byte)readRawByte();
	}
	
	public char    readChar() throws IOException {
		return (char)readUnsignedShortLE();
	}
	
	public double  readDouble() throws IOException {
		return Double.longBitsToDouble(readLongLE());
	}
	
	public float   readFloat() throws IOException {
		return Float.intBitsToFloat(readIntLE());
	}
	
	/**
	 * position grows by the full array length only after readFully returns; if it throws, position
	 * is left unchanged.
	 */
	public void    readFully(byte b[]) throws IOException {
		source.readFully(b);
		position += b.length;  //increment our position.
	}
	
	public void    readFully(byte b[], int off, int len) throws IOException {
		source.readFully(b, off, len);

		position += len;  //increment our position.
	}

	public int     readInt() throws IOException {
		return readIntLE();
	}
	
	public String  readLine() throws IOException {
		throw new IOException("LittleEndianDataInputStream: " +
		"'readLine' not implemented.");
	}
	
	public long    readLong() throws IOException {
		return readLongLE();
	}
	
	public short   readShort() throws IOException {
		return (short) readShortLE();
	}
	
	public int     readUnsignedByte() throws IOException {
		return readRawUnsignedByte();
	}
	
	public int     readUnsignedShort() throws IOException {
		return readUnsignedShortLE();
	}
	
	public String  readUTF() throws IOException {
		throw new IOException("LittleEndianDataInputStream: " +
		"'readUTF' not implemented.");
	}
	
	/**
	 * position grows by the count actually skipped, which can be less than n.
	 */
	public int     skipBytes(int n) throws IOException {
		int numBytes = source.skipBytes(n);

		position += numBytes;  //increment our position.
		return numBytes;
	}
	
	//=== PositionedInput interface ===
	public int getCurByteN() throws IOException {
		return position;
	}
	
	/**
	 * Allows seeking forward in the input only. Since
	 * we don't do any random access, we don't have to worry about
	 * resetting to the start of the file either.
	 */
	public void seek(int pos) throws IOException {
		// The loop exists because skipBytes may skip fewer bytes than asked. A zero skip forces a
		// one-byte read instead, so the end of input raises an exception rather than looping
		// forever. For example, from position 10, seek(20) starts with remaining = 10.
		if (pos == position)
			return;
		else if (pos < position)
			throw new IOException("LittleEndianDataInputStream: " +
			"'seek' cannot go backwards.");
		
		int remaining = pos - position;
		while (remaining > 0) {
			int skipped = skipBytes(remaining);
			if (skipped == 0) {
				readRawByte();  // throws EOFException at end of input
				skipped = 1;
			}
			remaining -= skipped;
		}
	}
}
