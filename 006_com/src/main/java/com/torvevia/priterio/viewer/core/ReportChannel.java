package com.torvevia.priterio.viewer.core;

import com.torvevia.priterio.viewer.core.http.ReportUrlBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Source of report pages for the viewer; createChannel picks the subclass from the request.
 * Capability methods default to true and subclasses override them to turn features off.
 */
public abstract class ReportChannel
{
	//Describes the report a channel is opened for
	public static class ChannelRequest
	{
		public Object source;
		public String url;
		public String displayName;
		public String query;
		public String sessionKey;
		public String reportUrl;
	
		//Construct request
		public ChannelRequest(Object source, String filePath, String displayName, String query, String sessionKey, String reportUrl)
		{
			this.source = source;
			this.url = filePath;
			this.displayName = displayName;
			this.query = query;
			this.sessionKey = sessionKey;
			this.reportUrl = reportUrl;
		}
	}
	
	// Status values
	public static final int STATE_INITIAL = 1536;
	public static final int STATE_LOADING = 1792;
	public static final int STATE_LOADED = 1793;
	public static final int STATE_READY = 2048;
	public static final int STATE_PAGING = 2128;
	public static final int STATE_VIEWING = 2144;
	public static final int STATE_PRINTING = 2304;
	public static final int STATE_DONE = 2336;
	public static final int STATE_ERROR = 2560;
	public static final int STATE_FINISHED = 2816;
	public static final int STATE_CLOSING = 2896;
	public static final int STATE_CANCELED = 2944;
	public static final int STATE_MAX = 3072;
   
	//File types that we support
	public static final int FORMAT_RPT = 0;
	public static final int FORMAT_RTF = 1;
	public static final int FORMAT_XLS = 2;
	public static final int FORMAT_RTF_PAGED = 3;
	public static final int FORMAT_PDF = 4;
	public static final int FORMAT_XLS_DATA = 5;
	public static final int FORMAT_RTF_EDITABLE = 6;
	public static final int FORMAT_CSV = 7;
	
	protected ViewerContext viewerHost;
	protected ReportSink sink;   
   
	//Randomly generated session seed
	private static transient short sessionSeed;
	protected transient short seedCopy;
	
	public static ReportChannel[] createChannels(ViewerContext viewer, ChannelRequest[] channels, boolean enableCache)
	{
		if(channels == null)
		{
			return null;
		}
		// Failed requests leave null at their index, so results stay aligned with the input. Null
		// is returned when every request fails, when the array is empty, or when it is null.
		ReportChannel[] links = new ReportChannel[channels.length];
		int valid = 0;
		for(int i = 0; i < channels.length; ++i)
		{
			links[i] = createChannel(viewer, channels[i], enableCache);
			if(links[i] != null)
			{
				++valid;
			}
		}
		if(valid == 0)
		{
			return null;
		}
		return links;
	}
	
	//createChannel - Create a new channel based on request
	public static ReportChannel createChannel(ViewerContext viewer, ChannelRequest req, boolean cacheEnabled)
	{
		if(req.url == null)
		{
			return null;
		}
		
		boolean isCgi = viewer.getDocumentURL() != null;
		
		//Check if this is a browser url request
		boolean isHttpProtocol = false;
		try
		{
			// Only a parseable URL whose protocol starts with "http" counts, which includes https.
			// Plain paths throw and stay false.
			isHttpProtocol = new URL(req.url).getProtocol().startsWith("http");
		}
		catch(MalformedURLException e)
		{
			//Not a URL
		}
		
		//Check if URL path type is correct for this browser
		boolean isUrl = isHttpProtocol;
		// Precedence: a report URL, or running in a browser with a document URL, or an http URL,
		// gives the URL builder. Then a source object uses the loaded factory, ".rpt" tries the
		// JRC factory, and anything else is a local file.
		if(req.reportUrl != null && req.reportUrl.length() > 0)
		{
			isUrl = true;
		}
		else if(viewer.isRunningInBrowser() && isCgi)
		{
			isUrl = true;
		}
		if(isUrl)
		{
			return new ReportUrlBuilder(viewer, req, cacheEnabled);
		}
		if(req.source != null)
		{
			//Channel for a source object
			try
			{
				String className = "com.torvevia.priterio.viewer.core.rs.RSReportChannelFactory";
				// Loaded by name; any failure shows its message and produces no channel.
				ReportChannelFactory factory = (ReportChannelFactory)Class.forName(className).newInstance();
				return factory.newReportChannel(viewer, req, cacheEnabled);
			}
			catch(Exception e)
			{
				// Report error
				viewer.showErrorMessage(e.getMessage());
				return null;
			}
		}
		// An empty path reaching this point gives no channel and no error message.
		if(req.url.length() == 0)
		{
			//Nothing more to do
			return null;
		}
		// Only all-lower or all-upper ".rpt" is recognised. If the JRC factory cannot be loaded or
		// fails, the request falls through to the local file channel.
		if(req.url.endsWith(".rpt") || req.url.endsWith(".RPT"))
		{
			//Try the JRC channel factory
			try
			{
				String className = "com.torvevia.priterio.viewer.core.jrc.JRCReportChannelFactory";
				ReportChannelFactory factory = (ReportChannelFactory)Class.forName(className).newInstance();
				return factory.newReportChannel(viewer, req, cacheEnabled);
			}
			catch(Exception e)
			{
				// Fall back to a local file
			}
		}
		try
		{
			// Request is to a local file 
			return new FileReportChannel(viewer, req.url, req.displayName);
		}
		catch(Exception e)
		{
			// Report error
			viewer.showErrorMessage(e.getMessage());
			return null;
		}
	}
	
	//getSink
	public ReportSink getSink()
	{
		return this.sink;
	}
	
	//setSink
	public void setSink(ReportSink sink)
	{
		this.sink = sink;
	}
	
	//getSessionSeed - Return a short random seed
	public static short getSessionSeed()
	{
		return sessionSeed;
	}

	//generateSessionSeed - Generate a session seed
	public static void generateSessionSeed()
	{
		// Range 0 to 999.
		sessionSeed = (short)Math.floor(1000 * Math.random());
	}
   
	//getStatus
	public int getStatus()
	{
		return status;
	}
   
	//raiseStatus - Raise the status if the given one is higher
	public synchronized void raiseStatus(int status)
	{
		// Lower or equal values are ignored.
		if(status > this.status)
		{
			this.status = status;
		}
	}

	protected transient int status = STATE_INITIAL;
	protected String filePath = "";
	protected String displayName = "";

	protected ReportChannel(ViewerContext viewerHost, String filePath, String displayName)
	{
		this.viewerHost = viewerHost;
		// These calls and resetState may be overridden and run before subclass fields are
		// initialised. The subclass constructor body has not run yet either.
		setFilePath(filePath);
		setDisplayName(displayName);
		resetState();
	}
   
	//resetState - Resets the channel to its initial state
	public void resetState()
	{
		status = STATE_INITIAL;
		generateSessionSeed();
		// Each reset draws a new shared seed and keeps this channel's copy of it.
		seedCopy = sessionSeed;
	}
   
	//getFilePath - Return file path/name that this cache is for
	public String getFilePath()
	{
		return filePath;
	}
   
	//setFilePath - Set file path/name that this cache is for
	public void setFilePath(String filePath)
	{
		// Null becomes "" so later string operations need no null check.
		if(filePath == null)
		{
			this.filePath = "";
		}
		else
		{
			this.filePath = filePath;
		}
	}
   
	//getDisplayName - Return file name that this cache is for
	public String getDisplayName()
	{
		return displayName;
	}
   
	//setDisplayName - Explicitly set the file name that this cache is for
	public void setDisplayName(String displayName)
	{
		if(displayName == null)
		{
			this.displayName = "";
		}
		else
		{
			this.displayName = displayName;
		}
	}

	//getQuery - Get query url unencoded
	abstract public String getQuery();
	
	//setQuery - Set query if it changed and return true if it did
	abstract public boolean setQuery(String query);
	
	//getReportUrl
	abstract public String getReportUrl();
	
	//isAvailable
	public boolean isAvailable()
	{
		return true;
	}
	
	//getSessionKey
	abstract public String getSessionKey();
	
	//setSessionKey - Set session key and return true if it changed
	abstract public boolean setSessionKey(String sessionKey);
	
	//supportsPaging
	public boolean supportsPaging()
	{
		return true;
	}

	//getSourceName - Return a specific source that this report should use
	abstract public String getSourceName();
	
	//setSourceName - Set source name if it changed and return true
	abstract public boolean setSourceName(String baseSourceName);
   
	//setCacheEnabled - Set if cache is enabled
	public void setCacheEnabled(boolean enabled)
	{	
	}
	
	//isStreaming
	public boolean isStreaming()
	{
		return true;
	}
	
	//isRemote
	public boolean isRemote()
	{
		return false;
	}
	
	//isLocal
	public boolean isLocal()
	{
		return true;
	}
	
	//isCached
	public boolean isCached()
	{
		return false;
	}
	
	//canSave
	public boolean canSave()
	{
		return true;
	}

	//canPrint
	public boolean canPrint()
	{
		return true;
	}

	//canZoom
	public boolean canZoom()
	{
		return true;
	}

	//canSearch
	public boolean canSearch()
	{
		return true;
	}

	//canExport
	public boolean canExport()
	{
		return true;
	}

	//canNavigate
	public boolean canNavigate()
	{
		return true;
	}
	
	//canPreview
	public boolean canPreview()
	{
		return true;
	}
	
	//isEncrypted
	public boolean isEncrypted()
	{
		return false;
	}
	
	//isReadOnly - Formats are only available when this is true
	public boolean isReadOnly()
	{
		return false;
	}

	//supportsFormat - True if the channel offers this format
	public boolean supportsFormat(int format, boolean isMultiPDFDownload)
	{
		return true;
	}

	//isFormatAvailable
	public boolean isFormatAvailable(int format)
	{
		// Formats are available only on read-only channels, and then only RTF, XLS, RTF paged, PDF
		// and RTF editable. RPT, XLS data and CSV are never available here.
		if(!isReadOnly())
		{
			return false;
		}
		switch(format)
		{
			case FORMAT_RTF:
			case FORMAT_XLS:
			case FORMAT_RTF_PAGED:
			case FORMAT_PDF:
			case FORMAT_RTF_EDITABLE:
				return true;
		}
		return false;
	}
	
	//getExportFormats - Return vector of available formats
	public Vector getExportFormats(boolean isMultiPDFDownload)
	{
		CoreStrings cs = viewerHost.getCoreStrings();
		Vector formats = new Vector();
		// Entries come in this fixed order: RPT, PDF, XLS, XLS data, RTF, RTF editable, RTF paged,
		// CSV. Each is included only when supportsFormat allows it.
		if(supportsFormat(FORMAT_RPT, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_RPT, cs.rptLabel, ".rpt", isFormatAvailable(FORMAT_RPT)));
		}
		if(supportsFormat(FORMAT_PDF, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_PDF, cs.pdfLabel, ".pdf", isFormatAvailable(FORMAT_PDF)));
		}
		if(supportsFormat(FORMAT_XLS, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_XLS, cs.xlsLabel, ".xls", isFormatAvailable(FORMAT_XLS)));
		}
		if(supportsFormat(FORMAT_XLS_DATA, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_XLS_DATA, cs.xlsDataLabel, ".xls", isFormatAvailable(FORMAT_XLS_DATA)));
		}
		if(supportsFormat(FORMAT_RTF, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_RTF, cs.rtfLabel, ".rtf", isFormatAvailable(FORMAT_RTF)));
		}
		if(supportsFormat(FORMAT_RTF_EDITABLE, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_RTF_EDITABLE, cs.rtfEditableLabel, ".rtf", isFormatAvailable(FORMAT_RTF_EDITABLE)));
		}
		if(supportsFormat(FORMAT_RTF_PAGED, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_RTF_PAGED, cs.rtfPagedLabel, ".rtf", isFormatAvailable(FORMAT_RTF_PAGED)));
		}
		if(supportsFormat(FORMAT_CSV, isMultiPDFDownload))
		{
			formats.addElement(new ExportFormat(FORMAT_CSV, cs.csvLabel, ".csv", isFormatAvailable(FORMAT_CSV)));
		}
		return formats;
	}
	
	//runJob - Run the requested job
	abstract public void runJob(PageRequest req, ChangeEvent event);

	//getStatusText - No text by default
	public String getStatusText(PageRequest req)
	{
		return null;
	}
	
	//release - Release held resources
	public void release()
	{
	}
}
