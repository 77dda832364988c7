package com.torvevia.priterio.viewer.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data of one request on its own thread: a stream header followed by records, which go
 * to the object filled for the request. A missing stream fails the request with the no-data
 * message, a broken one with the read-error message.
 */
public class ReaderTask
{
	protected PageRequest request;
	protected ExportSource source;
	protected ChangeEvent listener;
	protected CoreStrings strings;
	private Thread thread;

	/** creates the reader and starts it */
	public ReaderTask( PageRequest request, ExportSource source, ChangeEvent listener, CoreStrings strings )
	{
		this( "ReaderTask", request, source, listener, strings );
		start();
	}

	/** creates the reader; the subclass starts it once it is built */
	protected ReaderTask( String name, PageRequest request, ExportSource source, ChangeEvent listener, CoreStrings strings )
	{
		this.request = request;
		this.source = source;
		this.listener = listener;
		this.strings = strings;
		thread = new Thread( new Runnable() {
			public void run()
			{
				ReaderTask.this.run();
			}
		}, name );
		thread.setDaemon( true );
	}

	protected void start()
	{
		thread.start();
	}

	/** waits until the reader has ended */
	public void join() throws InterruptedException
	{
		thread.join();
	}

	void run()
	{
		InputStream in = null;
		try {
			in = source.openFile();
			if (in == null)
			{
				request.fail( strings.noDataMessage );
				return;
			}
			readStream( in );
		} catch (IOException e) {
			listener.exceptionThrown( e );
			request.fail( strings.readErrorMessage );
		} finally {
			if (in != null)
			{
				try {
					in.close();
				} catch (IOException e) {
				}
				source.closeStream();
			}
		}
	}

	/** reads the header and the records of the stream into the object filled for the request */
	void readStream( InputStream in ) throws IOException
	{
		ReportJob job = (ReportJob)listener;
		RecordStream stream = new RecordStream( in );
		if (!new StreamRecord().readHeader( stream, job ))
		{
			request.fail( strings.readErrorMessage );
			return;
		}
		while (true)
		{
			int type = stream.nextRecordType();
			if (type == RecordStream.END_OF_STREAM)
			{
				// the data ended before its end marker
				listener.handleResponse( null );
				return;
			}
			if (type == Record.TYPE_END)
			{
				listener.handleResponse( job.buildResponse() );
				return;
			}
			DataInput body = stream.readRecordBody();
			Record record = Record.forType( type );
			// records of unknown types are skipped
			if (record != null && !record.readFrom( body, job ))
			{
				request.fail( strings.readErrorMessage );
				return;
			}
		}
	}
}
