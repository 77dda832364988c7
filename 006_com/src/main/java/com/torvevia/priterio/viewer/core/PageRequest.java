package com.torvevia.priterio.viewer.core;

import java.awt.Point;

/**
 * One request of the viewer to a report channel: what is asked for (a page, the group results,
 * the page count, a search, a drill-down, an export) and for which part of the report (the
 * subreport link that filters it and the group path it is in). The init methods fill it for one
 * kind of request; the channel reads it, and the reader fails it when the data cannot be had.
 */
public class PageRequest
{
	// Request types, as the server names them: get_pg, get_ttl, nav, get_lpg, rfsh, srch, bsrch,
	// chrt_dd, map_dd and export
	public static final int TYPE_PAGE = 1;
	public static final int TYPE_RESULT = 2;
	public static final int TYPE_NAVIGATE = 3;
	public static final int TYPE_PAGE_COUNT = 4;
	public static final int TYPE_REFRESH = 5;
	public static final int TYPE_TEXT_SEARCH = 6;
	public static final int TYPE_WORD_SEARCH = 7;
	public static final int TYPE_WORD_CONTEXT = 8;
	public static final int TYPE_CONTEXT_QUERY = 9;
	public static final int TYPE_EXPORT = 10;

	// Option bits
	public static final int OPTION_FORCE_RELOAD = 0x01;
	public static final int OPTION_PROMPT_ONLY = 0x02;
	public static final int OPTION_INCOMPLETE_PAGE = 0x04;
	public static final int OPTION_INCOMPLETE_PAGE_COUNT = 0x08;
	public static final int OPTION_SMART_IMAGES = 0x10;
	public static final int OPTION_SLOT_FREE = 0x20;

	private ViewerContext viewer;
	private int type;
	private int pageNumber;
	private int[] target;
	private Hyperlink filter;
	private int options;
	private int[] groupPath;
	private String searchText;
	private String searchField;
	private Point coordinate;
	private int section = -1;
	private int exportFormat = -1;
	private int exportStartOption;
	private int exportEndOption;

	private boolean begun;
	private boolean completed;
	private boolean failed;
	private String errorMessage;
	private Exception exception;
	private ChangeEvent targetObject;
	private java.net.URL url;
	private String query;

	public PageRequest( ViewerContext viewer )
	{
		this.viewer = viewer;
	}

	/*------------------------------- Request kinds ----------------------------------*/

	private void init( int type, Hyperlink filter, int[] context )
	{
		this.type = type;
		this.filter = filter;
		this.target = context;
		options = 0;
		pageNumber = 0;
		groupPath = null;
		searchText = null;
		searchField = null;
		coordinate = null;
		section = -1;
		exportFormat = -1;
		exportStartOption = 0;
		exportEndOption = 0;
	}

	private void setOption( int option, boolean on )
	{
		if (on)
			options |= option;
		else
			options &= ~option;
	}

	/** one page; a pending request may be answered with an incomplete page and page count */
	public void initPage( Hyperlink filter, int[] context, int page, boolean forceReload, boolean asPending, boolean slotFree )
	{
		init( TYPE_PAGE, filter, context );
		pageNumber = page;
		setOption( OPTION_FORCE_RELOAD, forceReload );
		setOption( OPTION_INCOMPLETE_PAGE, asPending );
		setOption( OPTION_INCOMPLETE_PAGE_COUNT, asPending );
		setOption( OPTION_SLOT_FREE, slotFree );
	}

	/** the group results (group tree) of the report part */
	public void initResult( Hyperlink filter, int[] context )
	{
		init( TYPE_RESULT, filter, context );
	}

	/** the page where the given group starts */
	public void initNextMatch( Hyperlink filter, int[] context, int[] group )
	{
		init( TYPE_NAVIGATE, filter, context );
		groupPath = group;
	}

	/** the number of the last page */
	public void initPageCount( Hyperlink filter, int[] context )
	{
		init( TYPE_PAGE_COUNT, filter, context );
	}

	/** runs the report again and returns the given page */
	public void initRefresh( int page, boolean promptOnly, boolean incompletePage, boolean incompletePageCount, boolean smartImages )
	{
		init( TYPE_REFRESH, null, null );
		pageNumber = page;
		setOption( OPTION_PROMPT_ONLY, promptOnly );
		setOption( OPTION_INCOMPLETE_PAGE, incompletePage );
		setOption( OPTION_INCOMPLETE_PAGE_COUNT, incompletePageCount );
		setOption( OPTION_SMART_IMAGES, smartImages );
	}

	/** the first page from the given page on that holds the text */
	public void initTextSearch( Hyperlink filter, int[] context, int startPage, String text )
	{
		init( TYPE_TEXT_SEARCH, filter, context );
		pageNumber = startPage;
		searchText = text;
	}

	/** the next occurrence of a word, from the given word of the given page on */
	public void initWordSearch( Hyperlink filter, int[] context, String text, int page, int wordIndex )
	{
		init( TYPE_WORD_SEARCH, filter, context );
		searchText = text;
		pageNumber = page;
		section = wordIndex;
	}

	/** the group context of the point of a page (chart drill-down) */
	public void initWordContext( Hyperlink filter, int[] context, int page, int x, int y )
	{
		init( TYPE_WORD_CONTEXT, filter, context );
		pageNumber = page;
		coordinate = new Point( x, y );
	}

	/** the group context of the point of a page (map drill-down) */
	public void initContextQuery( Hyperlink filter, int[] context, int page, int x, int y )
	{
		init( TYPE_CONTEXT_QUERY, filter, context );
		pageNumber = page;
		coordinate = new Point( x, y );
	}

	/** the report in another format; a range value of 0 leaves that end open */
	public void initExport( Hyperlink filter, int[] context, int format, int firstPage, int lastPage )
	{
		init( TYPE_EXPORT, filter, context );
		exportFormat = format;
		exportStartOption = firstPage;
		exportEndOption = lastPage;
	}

	/** replaces the search values and the addressing of the request, keeping its type */
	public void update( String searchText, String searchField, int page, int[] target, Hyperlink filter, int options )
	{
		this.searchText = searchText;
		this.searchField = searchField;
		this.pageNumber = page;
		this.target = target;
		this.filter = filter;
		this.options = options;
	}

	/*------------------------------- Values ----------------------------------*/

	public int getType()
	{
		return type;
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	/** the group path (context) of the report part this request is for, or null */
	public int[] getTarget()
	{
		return target;
	}

	public boolean hasBranch()
	{
		return target != null;
	}

	/** the subreport link the request is filtered by, or null */
	public Hyperlink getFilter()
	{
		return filter;
	}

	public boolean isSubreport()
	{
		return filter != null;
	}

	public int getOptions()
	{
		return options;
	}
	public boolean isPromptOnly()
	{
		return (options & OPTION_PROMPT_ONLY) != 0;
	}

	public boolean isIncompletePage()
	{
		return (options & OPTION_INCOMPLETE_PAGE) != 0;
	}

	public boolean isIncompletePageCount()
	{
		return (options & OPTION_INCOMPLETE_PAGE_COUNT) != 0;
	}

	public boolean isSmartImages()
	{
		return (options & OPTION_SMART_IMAGES) != 0;
	}

	public boolean hasGroup()
	{
		return groupPath != null;
	}

	public int[] getGroupPath()
	{
		return groupPath;
	}

	public String getSearchText()
	{
		return searchText;
	}

	public String getSearchField()
	{
		return searchField;
	}

	public Point getCoordinate()
	{
		return coordinate;
	}

	public int getSection()
	{
		return section;
	}

	public int getExportFormat()
	{
		return exportFormat;
	}

	public int getExportStartOption()
	{
		return exportStartOption;
	}

	public int getExportEndOption()
	{
		return exportEndOption;
	}

	/*------------------------------- State ----------------------------------*/

	/** the object that is filled for this request */
	void setTarget( ChangeEvent target )
	{
		this.targetObject = target;
	}

	/** the address the request is sent to: the URL and the parameters sent with it */
	public void setRequest( java.net.URL url, String query )
	{
		this.url = url;
		this.query = query;
	}

	/** a task starts working on the request */
	public void begin()
	{
		begun = true;
		failed = false;
		errorMessage = null;
		exception = null;
	}

	/** the request is fully composed and may be sent */
	public void complete()
	{
		completed = true;
	}

	public void setErrorMessage( String message )
	{
		errorMessage = message;
	}

	public void setException( Exception e )
	{
		exception = e;
	}

	/** the request cannot be served: the message is kept and the object filled for it fails */
	public void fail( String message )
	{
		failed = true;
		if (errorMessage == null)
			errorMessage = message;
		if (targetObject != null)
			targetObject.fail();
	}
}
