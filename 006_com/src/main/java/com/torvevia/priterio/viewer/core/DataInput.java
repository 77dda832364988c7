package com.torvevia.priterio.viewer.core;

import java.io.IOException;

/**
 * Typed reads from the body of one record of a report page stream.
 * A read past the end of the record throws an IOException.
 */
public interface DataInput
{
	public abstract boolean readBoolean() throws IOException;
	public abstract byte readByte() throws IOException;
	public abstract int readUnsignedByte() throws IOException;
	public abstract short readShort() throws IOException;
	public abstract int readInt() throws IOException;
	public abstract String readString() throws IOException;
}
