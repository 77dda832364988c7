package com.torvevia.priterio.viewer.core;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Channel over local page files derived from a base path. The file base + "1.epf" must exist, and
 * reload, printing, export, search, zoom and navigation are all turned off.
 */
class FileReportChannel extends ReportChannel
{
	public FileReportChannel(ViewerContext viewer, String name, String displayName) throws FileNotFoundException
	{
		super(viewer, name, displayName);
		// A path naming the first page, e.g. "rep1.epf", is cut to the base "rep" so every page
		// file can be derived from it. Only all-lower or all-upper "1.epf" is recognised.
		if(filePath.endsWith("1.epf") || filePath.endsWith("1.EPF"))
		{
			// Strip the page number and extension to get the base path
			filePath = filePath.substring(0, filePath.length() - 5);
		}
		// Fails construction unless page 1 is readable, so the caller gets a FileNotFoundException
		// instead of a channel with no pages.
		String firstFile = filePath + "1.epf";
		if(!new File(firstFile).canRead())
		{
			throw new FileNotFoundException("The file \"" + firstFile + "\" does not exist.");
		}
		setDisplayName(displayName);
	}
	
	// setDisplayName - Reset displayName
	public void setDisplayName(String displayName)
	{
		super.setDisplayName(displayName);
		if(this.displayName == null)
		{
			this.displayName = new File(filePath).getName();
		}
	}
	
	// canReload - Cannot reload objects
	public boolean canReload()
	{
		return false;
	}
	
	// getSessionKey - No session key
	public String getSessionKey()
	{
		return null;
	}
	
	// setSessionKey - Cannot set session key
	public boolean setSessionKey(String key)
	{
		return false;
	}
	
	// canPageBack - Cannot page back
	public boolean canPageBack()
	{
		return false;
	}
	
	// getQuery - No query
	public String getQuery()
	{
		return null;
	}
	
	// setQuery - Cannot set query
	public boolean setQuery(String query)
	{
		return false;
	}
	
	// getReportUrl - No report url
	public String getReportUrl()
	{
		return null;
	}
	
	// getSourceName - Cannot be set source
	public String getSourceName()
	{
		return null;
	}
	
	// setSourceName - Cannot be set source
	public boolean setSourceName(String source)
	{
		return false;
	}
	
	// canSave - No
	public boolean canSave()
	{
		return false;
	}
	
	// canPrint
	public boolean canPrint()
	{
		return false;
	}
	
	// canSearch
	public boolean canSearch()
	{
		return false;
	}
	
	// canExport
	public boolean canExport()
	{
		return false;
	}
	
	// canNavigate
	public boolean canNavigate()
	{
		return false;
	}
	
	// canPreview
	public boolean canPreview()
	{
		return false;
	}
	
	// supportsFormat
	public boolean supportsFormat(int format, boolean isMultiPDFDownload)
	{
		return false; 
	}
	
	// canZoom
	public boolean canZoom()
	{
		return false;
	}
	
	// runJob - Create and execute the task for the request
	public void runJob(PageRequest req, ChangeEvent event)
	{
		ReportTask job = createJobChannel(req, event);
		// Request types other than 1 and 2 produce no task and are ignored.
		if(job != null)
		{
			job.execute();
		}
	}
	
	// createJobChannel - Create the specific job channel for this request
	private ReportTask createJobChannel(PageRequest req, ChangeEvent event)
	{
		// Type 1 loads one page file; type 2 loads the report's .etf file.
		switch(req.getType())
		{
			case PageRequest.TYPE_PAGE:
				return createPageFile(req, event);
			case PageRequest.TYPE_RESULT:
				return createEtfFile(req, event);
		}
		return null;
	}
	
	// createPageFile - Create the page file task
	private ReportTask createPageFile(PageRequest req, ChangeEvent event)
	{
		int[] pages = req.getTarget();
		int pageNumber = req.getPageNumber();
		
		StringBuffer path = new StringBuffer(filePath);
		if(pages != null)
		{
			// With a page list, the file name gets an encoded page prefix and a dash before the
			// page number: base + encoded + "-" + 3 + ".epf".
			path.append(ContextEncoder.encodePages(pages)).append("-");
		}
		// Page numbers below 1 map to page 1.
		if(pageNumber < 1)
		{
			pageNumber = 1;
		}
		path.append(pageNumber).append(".epf");
		
		return new LocalFileSource(viewerHost, req, new File(path.toString()), event);
	}
	
	// createEtfFile - Create the report file task
	private ReportTask createEtfFile(PageRequest req, ChangeEvent event)
	{
		int[] pages = req.getTarget();
		
		StringBuffer path = new StringBuffer(filePath);
		if(pages != null)
		{
			path.append(ContextEncoder.encodePages(pages));
		}
		// Example: base "rep" with no page list gives "rep.etf".
		path.append(".etf");
		
		return new LocalFileSource(viewerHost, req, new File(path.toString()), event);
	}
}
