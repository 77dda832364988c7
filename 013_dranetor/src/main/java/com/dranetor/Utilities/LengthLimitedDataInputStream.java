package com.dranetor.Utilities;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Wraps a DataInput, and allows at most a given number of bytes
 * to be read from it.
 */
public class LengthLimitedDataInputStream implements DataInput, PositionedInput {


	protected DataInput in;
	protected int nBytesInStream;
	/**
	 * Bytes consumed through this wrapper so far. It starts at 0 and only grows, because seek
	 * refuses to go backwards.
	 */
	protected int	curByteN;


	public LengthLimitedDataInputStream(DataInput i, int nBytes) {
		in = i;
		nBytesInStream = nBytes;
	}

	public void seekToEnd() throws IOException {
	  // a funky seek to the end
		seek(nBytesInStream);
	}

	/**
	 * Only a wrapped DataInputStream is closed. Any other DataInput is left open.
	 */
	public void close() throws IOException {
		// close the underlying stream, if it can be closed
		if (in instanceof DataInputStream) {
			((DataInputStream)in).close();
		}
	}

	/**
	 * This throws before anything is read, so a refused read leaves the wrapped input and curByteN
	 * unchanged. E.g. with a limit of 10 and curByteN at 8, readInt needs 4, and 12 > 10 throws
	 * EOFException.
	 */
	protected void checkLimit(int nBytes) throws IOException {
		if (curByteN + nBytes > nBytesInStream) {
			throw new EOFException();
		}
	}

	//-------------------------------------------------------
	// DataInput interface
	//-------------------------------------------------------
	public boolean	readBoolean() throws IOException {
		checkLimit(1);
		// The count advances only after the wrapped read returns. If that read throws, curByteN
		// keeps the old position.
		boolean f = in.readBoolean();
		curByteN++;
		return f;
	}

	public byte	readByte() throws IOException {
		checkLimit(1);
		byte b = in.readByte();
		curByteN ++;
		return b;
	}

	public char	readChar() throws IOException {
		checkLimit(2);
		char c = in.readChar();
		curByteN += 2;
		return c;
	}

	public double	readDouble() throws IOException {
		checkLimit(8);
		double d = in.readDouble();
		curByteN += 8;
		return d;
	}

	public float	readFloat() throws IOException {
		checkLimit(4);
		float f = in.readFloat();
		curByteN += 4;
		return f;
	}

	public void	readFully(byte[] b) throws IOException {
		checkLimit(b.length);
		in.readFully(b);
		curByteN += b.length;
	}

	public void	readFully(byte[] b, int off, int len) throws IOException {
		checkLimit(len);
		in.readFully(b, off, len);
		curByteN += len;
	}

	public int	readInt() throws IOException {
		checkLimit(4);
		int i = in.readInt();
		curByteN += 4;
		return i;
	}

  /**
   * Not implemented
   */
	public String	readLine() throws IOException {
		throw new IOException("LengthLimitedDataInputStream: 'readLine' not implemented.");
	}

	public long	readLong() throws IOException {
		checkLimit(8);
		long l = in.readLong();
		curByteN += 8;
		return l;
	}

	public short	readShort() throws IOException {
		checkLimit(2);
		short s = in.readShort();
		curByteN += 2;
		return s;
	}

	public int	readUnsignedByte() throws IOException {
		checkLimit(1);
		int i = in.readUnsignedByte();
		curByteN += 1;
		return i;
	}

	public int readUnsignedShort() throws IOException {
		checkLimit(2);
		int i = in.readUnsignedShort();
		curByteN += 2;
		return i;
	}

  /**
   * Not implemented
   */
	public String	readUTF() throws IOException {
		throw new IOException("LengthLimitedDataInputStream: 'readUTF' not implemented.");
	}

	public int	skipBytes(int n) throws IOException {
	  // If skipping off the end, reduce the number of bytes to skip
	  // such that we will hit the end of the stream exactly
		if (curByteN >= nBytesInStream) {
			// ...already at end. we wont skip anything
		}else{
			// Clamp so the skip lands exactly on the limit. E.g. with a limit of 100, at position
			// 90, skipping 20 becomes 10.
			if (curByteN+n > nBytesInStream) {
			  n = nBytesInStream - curByteN;
			}
		}

		// check that we are within the bounds of the stream
		checkLimit(n);
		// The wrapped skip may skip fewer bytes than asked, so only the count actually skipped is
		// added. When already at the limit, n was not clamped, so any positive n throws
		// EOFException above.
		int bytesSkipped = in.skipBytes(n);
		curByteN += bytesSkipped;
		return bytesSkipped;
	}

	//-------------------------------------------------------
	// PositionedInput interface
	//-------------------------------------------------------

	public int getCurByteN() throws IOException {
		return curByteN;
	}

	public void	seek(int pos) throws IOException {
		if (pos == curByteN) {
			// we're there
			return;
		}

		// cant go backwards
		if (pos < curByteN) {
			throw new IOException("LengthLimitedDataInputStream: 'seek' cannot go backwards.");
		}

		// This loops because skipBytes can fall short. A target past the limit skips up to the
		// limit, then throws EOFException on the next pass.
		int n = pos - curByteN;
		while (n > 0) {
			int skipped = skipBytes(n);
			if (skipped == 0) {
				readByte();
				skipped = 1;
			}
			n -= skipped;
		}
	}


}
