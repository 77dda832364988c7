package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.UrlCodec;

import java.util.StringTokenizer;

/**
 * Base for channels that send logon, parameter and cached records through a sink. Settings are
 * parsed from the file path, the report URL and the query.
 */
public abstract class ViewerReportChannel extends ReportChannel
{
	//Format values
	public static final int FORMAT_NATIVE_VIEW = 0;
	public static final int FORMAT_RTF_VIEW = 1;
	public static final int FORMAT_XLS_VIEW = 2;
	public static final int FORMAT_RTF_PAGED_VIEW = 3;
	public static final int FORMAT_PDF_VIEW = 4;
	public static final int FORMAT_XLS_DATA_VIEW = 5;
	public static final int FORMAT_RTF_EDITABLE_VIEW = 6;
	public static final int FORMAT_CSV_VIEW = 7;
	public static final int FORMAT_HTML_VIEW = 8;
	
	//Fields
	private String query;
	protected String reportUrl;
	protected String sessionKey;
	protected String sourceName;
	protected boolean cacheEnabled;
	private boolean finished;
	protected int pageFormat = FORMAT_CSV_VIEW;
	protected ApsLogonParams apsLogon = new ApsLogonParams();
	protected DbLogonParams dbLogon = new DbLogonParams();
	protected PageCache pageCache;
	protected ExtraParams extraParams = new ExtraParams();
	
	//Construct from query and information
	public ViewerReportChannel(ViewerContext viewerHost, ChannelRequest req, boolean cacheEnabled)
	{
		super(viewerHost, req.url, "");
		// pageCache must exist before the query is parsed below, because parsing feeds parameter
		// fields into it.
		pageCache = new PageCache(viewerHost.getCoreStrings());
		setDisplayName(req.displayName);
		query = req.query;
		setSessionKey(req.sessionKey);
		reportUrl = req.reportUrl;
		this.cacheEnabled = cacheEnabled;
		
		// Parse parameters and query
		parseQueryPart(filePath);
		parseQueryPart(reportUrl);
		parseQuery(query);
	}
	
	//parseQueryPart - Parse query part of a URL
	private void parseQueryPart(String query)
	{
		// A string with no '?' carries no parameters.
		if(query == null)
		{
			return;
		}
		int pos = query.indexOf('?');
		if(pos < 0)
		{
			return;
		}
		parseQuery(query.substring(pos + 1));
	}
	
	//parseQuery - Parse query information
	private void parseQuery(String query)
	{
		if(query == null || query.length() == 0)
		{
			return;
		}
		// Pairs split on '&' and names on '='. "a=b=c" keeps only "b" as the value, a missing
		// value becomes "", and "=x" yields the name "x".
		StringTokenizer t1 = new StringTokenizer(query, "&");
		while(t1.hasMoreTokens())
		{
			String pair = t1.nextToken();
			StringTokenizer t2 = new StringTokenizer(pair, "=");
			if(!t2.hasMoreTokens())
			{
				continue;
			}
			String name = UrlCodec.decodeUrl(t2.nextToken());
			String value = "";
			if(t2.hasMoreTokens())
			{
				value = UrlCodec.decodeUrl(t2.nextToken());
			}
			// The first matching family wins: APS, database user, parameter field, session key,
			// source. Anything else is kept as an extra parameter.
			if(ApsLogonInfo.isApsParameter(name))
			{
				apsLogon.setParameter(name, value);
			}
			else if(DbLogonInfo.isUserParameter(name))
			{
				dbLogon.setParameter(name, value);
			}
			else if(ParameterFieldInfo.isFieldParameter(name))
			{
				pageCache.setParameter(name, value);
			}
			else if(SfStringRecord.hasSfPrefix(name))
			{
				setSessionKey(value);
			}
			else if(SourceParameter.matches(name))
			{
				setSourceName(value);
			}
			else
			{
				extraParams.add(new NameValuePair(name, value));
			}
		}
	}
	
	//getQuery - Get full query
	public String getQuery()
	{
		return query;
	}
	
	//setQuery
	public boolean setQuery(String query)
	{
		// True when exactly one side is null or both differ; an unchanged query is not parsed
		// again.
		boolean changed = (this.query == null) != (query == null) || (this.query != null && query != null && !this.query.equals(query));
		this.query = query;
		if(changed)
		{
			parseQuery(this.query);
		}
		return changed;
	}
	
	//getReportUrl - Get the report url attribute
	public String getReportUrl()
	{
		return reportUrl;
	}
	
	//getSessionKey - Return the session key
	public String getSessionKey()
	{
		return sessionKey;
	}
	
	//setSessionKey - Set session key to given value
	public boolean setSessionKey(String key)
	{
		boolean changed = (sessionKey == null) != (key == null) || (sessionKey != null && key != null && !sessionKey.equals(key));
		this.sessionKey = key;
		return changed;
	}
	
	//getSourceName - Return source that this caches should use
	public String getSourceName()
	{
		return sourceName;
	}
	
	//setSourceName - Explicitly set the source that this cache should use
	public boolean setSourceName(String source)
	{
		boolean changed = (sourceName == null) != (source == null) || (sourceName != null && source != null && !sourceName.equals(source));
		this.sourceName = source;
		return changed;
	}
	
	//setCacheEnabled - Set if cache is enabled
	public void setCacheEnabled(boolean enabled)
	{
		this.cacheEnabled = enabled;
	}
	
	//getPageFormat - Get selected page format
	public int getPageFormat()
	{
		return pageFormat;
	}
	
	//setPageFormat
	public void setPageFormat(int format)
	{
		this.pageFormat = format;
		
		//Set job flags based on format
		switch(pageFormat)
		{
			case FORMAT_RTF_VIEW:
				raiseStatus(STATE_INITIAL);
				break;
			case FORMAT_RTF_PAGED_VIEW:
				raiseStatus(STATE_LOADED);
				break;
			case FORMAT_XLS_VIEW:
				raiseStatus(STATE_LOADING);
				break;
			case FORMAT_PDF_VIEW:
				raiseStatus(STATE_READY);
				break;
			case FORMAT_XLS_DATA_VIEW:
				raiseStatus(STATE_READY); 
				break;
			case FORMAT_RTF_EDITABLE_VIEW:
				raiseStatus(STATE_VIEWING);
				break;
			case FORMAT_HTML_VIEW:
				raiseStatus(STATE_FINISHED);
				break;
			case FORMAT_CSV_VIEW:
				raiseStatus(STATE_DONE);
				break;
		}
	}
	
	//resetState - Reset to initial state
	public void resetState()
	{
		super.resetState();
		// The super constructor calls this before pageCache is set, hence the null check. The
		// cache is flushed only when caching is enabled.
		if(pageCache != null && cacheEnabled)
		{
			pageCache.flush();
		}
	}
	
	//setApsLogon - Set logon information
	public void setApsLogon(ApsLogonInfo logon)
	{
		apsLogon.add(logon);
	}
	
	//setDbLogon - Set database logon information
	public void setDbLogon(DbLogonInfo info)
	{
		dbLogon.add(info);
	}
	
	//setCoreStrings - Set parameter information
	public void setCoreStrings(ParameterFieldInfo info)
	{
		pageCache.addField(info);
	}
	
	//addExtraParam - Set extra parameter information
	void addExtraParam(NameValuePair nvp)
	{
		extraParams.add(nvp);
	}
	
	//sendRequest - Upload requested information to server
	public boolean sendRequest(ChangeEvent event)
	{
		// After a failed send, every request is refused until runJob clears finished for a type
		// other than 2.
		if(finished || sink == null)
		{
			return false;
		}
		// Send cached information to sink
		sink.begin();
		sink.addAll(apsLogon.getEntries());
		sink.addAll(dbLogon.getEntries());
		sink.addAll(pageCache.getEntries());
		
		// Send the request
		if(sink.isComplete())
		{
			// Cache changes are committed only when the sink reports completion, and aborted
			// otherwise.
			pageCache.commit();
			processJob(event.getRequest(), event);
			return true;
		}
		
		// Failed to send request
		finished = true;
		pageCache.abort();
		return false;
	}

	//runJob - Run the requested job
	public void runJob(PageRequest req, ChangeEvent event)
	{
		if(req.getType() != PageRequest.TYPE_RESULT)
		{
			finished = false;
		}
	}
	
	//processJob - Complete the request
	protected void processJob(PageRequest req, ChangeEvent event)
	{
		// For type 5, the first two request values are cleared and the page number, target, filter
		// and options are kept.
		if(req.getType() == PageRequest.TYPE_REFRESH)
		{
			req.update(null, null, req.getPageNumber(), req.getTarget(), req.getFilter(), req.getOptions());
		}
		req.complete();
	}
}
