package com.torvevia.priterio.viewer.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a reader gets the data of a request from.
 */
public interface ExportSource
{
	/** opens the data; null when there is none */
	public abstract InputStream openFile() throws IOException;

	public abstract void closeStream();

	/** true when the data is copied to a file instead of being read as report records */
	public abstract boolean isFileExport();
}
