package com.torvevia.priterio.viewer.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a report page stream: a header (read through StreamRecord) followed by records.
 * Each record is a short type, an int length and that many bytes of body; type 0 ends the stream.
 * Strings are written as a short byte count followed by UTF-8 bytes.
 */
public class RecordStream implements DataInput
{
	public static final int END_OF_STREAM = -1;

	private DataInputStream in;

	public RecordStream( InputStream stream )
	{
		in = new DataInputStream( stream );
	}

	/** reads the next record's header and returns its type, or END_OF_STREAM when the data ends first */
	public int nextRecordType() throws IOException
	{
		int type;
		try {
			type = in.readUnsignedShort();
		} catch (EOFException e) {
			return END_OF_STREAM;
		}
		return type;
	}

	/** reads the length and body of the current record; the body is read through the returned input */
	public DataInput readRecordBody() throws IOException
	{
		int length = in.readInt();
		if (length < 0)
			throw new IOException( "Bad record length " + length );
		byte[] body = new byte[length];
		in.readFully( body );
		return new RecordStream( new ByteArrayInputStream( body ) );
	}

	public boolean readBoolean() throws IOException
	{
		return in.readBoolean();
	}

	public byte readByte() throws IOException
	{
		return in.readByte();
	}

	public int readUnsignedByte() throws IOException
	{
		return in.readUnsignedByte();
	}

	public short readShort() throws IOException
	{
		return in.readShort();
	}

	public int readInt() throws IOException
	{
		return in.readInt();
	}

	public String readString() throws IOException
	{
		int length = in.readUnsignedShort();
		byte[] bytes = new byte[length];
		in.readFully( bytes );
		return new String( bytes, "UTF-8" );
	}
}
