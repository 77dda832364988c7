package com.torvevia.priterio.viewer.core;

/**
 * A task that serves a request from a stream of data: it links the request to the object filled
 * for it and starts a reader on its data.
 */
public abstract class ExportJob extends ReportTask implements ExportSource, RequestListener
{
	protected ViewerContext viewerContext;
	protected PageRequest request;
	protected ChangeEvent changeMonitor;

	protected ExportJob( ViewerContext viewerContext, PageRequest request, ChangeEvent changeMonitor )
	{
		this.viewerContext = viewerContext;
		this.request = request;
		this.changeMonitor = changeMonitor;
	}

	/** an export request names the file the data is written to */
	public boolean isFileExport()
	{
		return request instanceof ExportRequest;
	}

	/** the reader closes the stream it was given; a source that keeps its stream closes it here */
	public void closeStream()
	{
	}

	public void finish()
	{
		closeStream();
	}

	public void handle()
	{
		execute();
	}
}
