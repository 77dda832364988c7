package com.torvevia.priterio.viewer.core;

import java.io.IOException;

/**
 * Base class for objects that correspond to top-level records in the stream
 *
 */
public class StreamRecord extends Record
{
	private int version;
	private String title;
	private String subtitle;
	
	public StreamRecord()
	{
	}
	
	/** reads the stream and parse the record's data from it */
	public boolean readHeader( RecordStream in, ReportJob owner )
	{
		try {
			// Fields must be read in stream order: version, title, subtitle, then a fourth string
			// that is read and discarded.
			version = in.readShort();
			title = in.readString();
			subtitle = in.readString();
			in.readString();
		} catch (IOException e) {
			// Any read failure rejects the record without calling checkRecord.
			return false;
		}		
		
		return checkRecord( owner );
	}

	/** validates the record after it has been read; accepts it by default */
	public boolean checkRecord( ReportJob owner )
	{
		return true;
	}

}
