package com.torvevia.priterio.viewer.core;

/**
 * One record of a report stream. The reader creates the record for a type code, lets it read its
 * body and hands it to the job it belongs to.
 */
public class Record
{
	// Record type codes of the stream
	public static final int TYPE_END = 0;
	public static final int TYPE_PAGE_INFO = 1;
	public static final int TYPE_PAGE_TEXT = 2;
	public static final int TYPE_PAGE_LINK = 3;
	public static final int TYPE_GROUP = 4;
	public static final int TYPE_NAME_VALUE = 5;
	public static final int TYPE_TYPED_VALUE = 6;
	public static final int TYPE_SF_STRING = 7;
	public static final int TYPE_APS_LOGON = 8;
	public static final int TYPE_DB_LOGON = 9;
	public static final int TYPE_RESULT = 10;
	public static final int TYPE_ERROR = 11;

	/** creates an empty record for the type code, or null for a type this reader does not know */
	public static Record forType( int type )
	{
		switch (type)
		{
			case TYPE_PAGE_INFO:
				return new Page.InfoRecord();
			case TYPE_PAGE_TEXT:
				return new Page.TextRecord();
			case TYPE_PAGE_LINK:
				return new Page.LinkRecord();
			case TYPE_GROUP:
				return new ResultSet.GroupRecord();
			case TYPE_NAME_VALUE:
				return new NameValuePair();
			case TYPE_TYPED_VALUE:
				return new TypedValueRecord();
			case TYPE_SF_STRING:
				return new SfStringRecord();
			case TYPE_APS_LOGON:
				return new ApsLogonInfo();
			case TYPE_DB_LOGON:
				return new DbLogonInfo();
			case TYPE_RESULT:
				return new ReportJob.ResultRecord();
			case TYPE_ERROR:
				return new ErrorRecord();
		}
		return null;
	}

	/** reads the record's body; a record without a body just joins the job */
	public boolean readFrom( DataInput input, ReportJob job )
	{
		job.add( this );
		return true;
	}

	/** true for a record that reports an error */
	public boolean isError()
	{
		return false;
	}

	/** An error sent by the server: a code and its message. */
	public static class ErrorRecord extends Record
	{
		private int code;
		private String message;

		public ErrorRecord()
		{
		}

		public ErrorRecord( int code, String message )
		{
			this.code = code;
			this.message = message;
		}

		public int getCode()
		{
			return code;
		}

		public String getMessage()
		{
			return message;
		}

		public boolean isError()
		{
			return true;
		}

		public boolean readFrom( DataInput input, ReportJob job )
		{
			try {
				code = input.readInt();
				message = input.readString();
			} catch (java.io.IOException e) {
				return false;
			}
			job.add( this );
			return true;
		}

		public String toString()
		{
			return message;
		}
	}
}
