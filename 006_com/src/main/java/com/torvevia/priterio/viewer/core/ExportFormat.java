package com.torvevia.priterio.viewer.core;

/**
 * A format a report can be exported to: its code, label, file extension and whether the channel
 * offers it at the moment.
 */
public class ExportFormat
{
	private int format;
	private String label;
	private String extension;
	private boolean available;

	public ExportFormat( int format, String label, String extension, boolean available )
	{
		this.format = format;
		this.label = label;
		this.extension = extension;
		this.available = available;
	}

	/** the format code, one of the channel's FORMAT_ values */
	public int getFormat()
	{
		return format;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isAvailable()
	{
		return available;
	}

	public String toString()
	{
		return label;
	}
}
