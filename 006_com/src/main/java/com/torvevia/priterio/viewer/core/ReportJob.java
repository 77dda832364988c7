package com.torvevia.priterio.viewer.core;

import java.io.IOException;
import java.util.Vector;

/**
 * A request sent to a report channel and what came back for it: the records, the result of a
 * query (a page number, a word index, a group context) and the error the server reported.
 */
public class ReportJob extends ChangeEvent
{
	private static final int MAX_RETRIES = 3;
	private static int jobCounter = 0;

	protected ViewerContext viewer;
	protected DocumentObserver observer;
	protected ReportChannel channel;
	protected int jobNumber = ++jobCounter;
	/** true while the request may be sent again after its data broke off: only to a remote server */
	protected boolean canRetry;
	private int retries;

	private int recordType;
	private int flags;
	private Vector records = new Vector();
	private Vector nameValuePairs = new Vector();
	private Record.ErrorRecord error;

	private int resultPage;
	private int wordIndex;
	private String targetKey;
	private int[] targetPath;

	public ReportJob( ViewerContext vc, DocumentObserver c, ReportChannel channel )
	{
		this.viewer = vc;
		this.observer = c;
		this.channel = channel;
		canRetry = channel != null && channel.isRemote();
	}

	/*--------------------------- Records ---------------------------*/

	/** the kind of stream the records come from; it also tells the channel what the server can do */
	public void setRecordType( int recordType )
	{
		this.recordType = recordType;
		channel.raiseStatus( recordType );
	}

	/** the capability level the server reports; the channel's status is raised to it */
	public void setFlags( int flags )
	{
		this.flags |= flags;
		channel.raiseStatus( flags );
	}

	public void add( Record record )
	{
		records.addElement( record );
		if (record instanceof Record.ErrorRecord)
			error = (Record.ErrorRecord)record;
	}

	public void addNameValuePair( NameValuePair pair )
	{
		nameValuePairs.addElement( pair );
	}

	/** the end message for the records read: the error the server sent, if any */
	ResponseMessage buildResponse()
	{
		if (error != null)
			return new ResponseMessage( error.getCode(), error.getMessage() );
		return new ResponseMessage( 0, null );
	}

	/*--------------------------- Query results ---------------------------*/

	/** the page number a query returned; 0 when none was found */
	public int getResultPage()
	{
		return resultPage;
	}

	public int getWordIndex()
	{
		return wordIndex;
	}

	public String getTargetKey()
	{
		return targetKey;
	}

	public int[] getTargetPath()
	{
		return targetPath;
	}

	/*--------------------------- Responses ---------------------------*/

	/**
	 * The end marker completes the job, an error fails it with its code. A stream that broke off
	 * (null) sends the request again while that is allowed; otherwise the job fails and the
	 * message is left to the subclass.
	 */
	boolean handleResponse( ResponseMessage msg )
	{
		if (msg == null)
		{
			if (canRetry && !hasFailed())
			{
				retry();
				return true;
			}
			fail();
			return false;
		}
		if (msg.isError())
		{
			setErrorCode( msg.getErrorCode() );
			viewer.showErrorMessage( msg.getText() );
			fail();
			return true;
		}
		markComplete();
		return true;
	}

	/** sends the request again; after MAX_RETRIES sends no more retry is allowed */
	public void retry()
	{
		++retries;
		canRetry = retries < MAX_RETRIES;
		records.removeAllElements();
		nameValuePairs.removeAllElements();
		error = null;
		channel.runJob( request, this );
	}

	String describe()
	{
		return "ReportJob #" + jobNumber;
	}

	public String toString()
	{
		return describe();
	}

	/** The result of a query: page number, word index and group context. */
	public static class ResultRecord extends Record
	{
		public boolean readFrom( DataInput input, ReportJob job )
		{
			try {
				job.resultPage = input.readInt();
				job.wordIndex = input.readInt();
				job.targetKey = input.readString();
				int count = input.readShort();
				job.targetPath = new int[count];
				for (int i = 0; i < count; i++)
					job.targetPath[i] = input.readInt();
			} catch (IOException e) {
				return false;
			}
			job.add( this );
			return true;
		}
	}
}
