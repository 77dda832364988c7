package com.torvevia.priterio.viewer.core;

import java.io.File;

/**
 * A request whose answer is written to a file as it arrives.
 */
public class ExportRequest extends PageRequest
{
	private File file;

	public ExportRequest( ViewerContext viewer, File file )
	{
		super( viewer );
		this.file = file;
	}

	public String getFileName()
	{
		return file.getPath();
	}
}
