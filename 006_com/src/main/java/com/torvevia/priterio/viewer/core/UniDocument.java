/*
 * Serves the pages of one report channel to viewers. Pages are numbered locally from a base page
 * index and cached in a PageBlockCache, while the document tracks the highest page seen (high
 * water) and whether the total count is known. Page, search, count, context and export calls
 * either read the cache or send a PageRequest through the channel. They then block on this
 * object's monitor until the page, job or result set completes or fails, and onChanged wakes those
 * waits with notifyAll. Children made by getChildFor point to a parent and share its result set,
 * while children made by getChildByFilter point back through previous.
 */
package com.torvevia.priterio.viewer.core;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Root node for a group of PageNodes, attached to a given ReportChannel.
 *
 */
public class UniDocument extends PageNode
{
	/**
	 * Channel that every request goes to; its capability checks choose between work done by the
	 * source and page-by-page work done here.
	 */
	private ReportChannel source;
	/**
	 * Character offset of this document's start; getPageAt subtracts it before locating a page in
	 * the cache.
	 */
	private int charPosition;
	/**
	 * Set only for children created by getChildFor; getRootIndex, getChildFor, getContextFor and
	 * result requests all climb to the top document through it.
	 */
	private UniDocument parent;
	/**
	 * Set only for children created by getChildByFilter, so detach knows which children list to
	 * leave.
	 */
	private UniDocument previous;
	private Vector children = new Vector();
	
	/**
	 * Base added to local indices: public methods take absolute page indices and subtract it, e.g.
	 * with base 10, getPage for page 12 reads local slot 2.
	 */
	private int pageIndex;
	private boolean terminal;
	
	private PageBlockCache pageCache = new PageBlockCache();		
	
	/**
	 * Highest local page number seen so far; it only grows until reset sets it back to 0, and it
	 * holds the total once finished is true.
	 */
	private int highWater;
	private boolean finished;
	private boolean reusable = true;
	/**
	 * Result set fetched lazily by getResultFor or requestResultByIndex and dropped by reset; the
	 * result wait loops stop when they find it null.
	 */
	private ResultSet result;

	/*-------- for registering linked documents ------------*/
	private Hyperlink filter;
	/**
	 * Link target a child was created for; it is encoded with ContextEncoder into every request
	 * this document sends.
	 */
	private LinkTarget context;
	
	/** constructor */
	public UniDocument( ViewerContext vc, DocumentObserver c, ReportChannel src, int pageIndex, boolean terminal )
	{
		super( vc, c );
		source = src;
		this.pageIndex = pageIndex;
		this.terminal = terminal;
	}
	
	public UniDocument( ViewerContext vc, DocumentObserver c, ReportChannel src, UniDocument parent, UniDocument prev, 
			Hyperlink filter, LinkTarget context )
	{
		// Linked documents always start at local page index 0 and are terminal.
		this( vc, c, src, 0, true );
		this.parent = parent;
		previous = prev;
		this.filter = filter;
		this.context = context;
	}

	public int getRootIndex()
	{
		// Only the top document's own index counts; a child reports the index of the document at
		// the root of its parent chain.
		return (parent != null) ? parent.getRootIndex() : rootIndex;		
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public void setPageIndex( int pageIndex )
	{
		this.pageIndex = pageIndex;
		// The cache is given the new base as well, so pages it already holds are updated along
		// with this field.
		pageCache.applyToPages( this.pageIndex );
	}

	public int getCharPosition()
	{
		return charPosition;
	}

	public void setCharPosition( int charPosition )
	{
		this.charPosition = charPosition;
	}

	public void onDetach()
	{
	}
		
	public ReportChannel getSource()
	{
		return source;
	}

	public String getSourceTitle()
	{
		return source.getFilePath();
	}
	
	public String getSourcePath()
	{
		return source.getDisplayName();
	}

	public String getSourceLabel()
	{
		return source.getReportUrl();
	}

	public int getNextPageIndex()
	{
		return pageIndex + 1;
	}
	
	public int getEndIndex()
	{
		// Base plus high water, e.g. base 10 and high water 5 give 15.
		return pageIndex + getHighWater();
	}
	
	public int getHighWater()
	{
		return highWater;
	}

	private void markFinishedAt( int number )
	{
		// Marks the count as known even when the number is not above the current high water, which
		// then stays as it is.
		finished = true;
		updateHighWater( number );
	}

	private void updateHighWater( int number )
	{
		// Only raises the mark; the change listener is told just when the value actually grows.
		if (number > highWater)
		{
			highWater = number;
			if (changeListener != null)
				changeListener.changed();
		}
	}

	public boolean isTerminalComplete()
	{
		return terminal && isFinished();
	}
	
	/** true once the total page count is known */
	public boolean isFinished()
	{
		return finished;
	}
	
	/*--------------------------- Subreport Linking --------------------------*/

	/** find/create a doc-node to match the given link target */	
	public synchronized PageNode getChildFor( LinkTarget target )
	{
		// Children are always kept by the top document, so a child passes the lookup up to its
		// parent.
		if (parent != null)
			return parent.getChildFor( target );
		
		UniDocument node;
		for (Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			node = (UniDocument)e.nextElement();
			// An existing child is reused when its context path compares equal to the target's
			// path.
			if (node.context != null && node.context.comparePath( target.getPath() ) == 0)
				return node;
		}

		// When the result set already knows a target for this path, that target is used in place
		// of the given one.
		LinkTarget master = getContextFor( target.getPath() );
		if (master != null)
			target = master;
			
		// The new child links back to this document as parent, inherits its filter, view options,
		// flags and reuse setting, and is remembered in children.
		node = new UniDocument( viewer, observer, source, this, null, filter, target );
		node.setViewOptions( viewOptions );
		node.setViewFlags( viewFlags );
		node.setReusable( reusable );
		children.addElement( node );
		
		return node;
	}

	public Hyperlink getFilter( int localPageIndex )
	{
		return filter;
	}

	/**
	 * Unlike getChildFor, this searches this document's own children by filter match and builds
	 * the new child with previous set to this and no parent or context.
	 */
	public synchronized PageNode getChildByFilter( Hyperlink filter )
	{
		UniDocument node;
		for (Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			node = (UniDocument)e.nextElement();
			if (node.filter != null && node.filter.matches( filter ))
				return node;
		}
		
		node = new UniDocument( viewer, observer, source, null, this, filter, null );
		node.setViewOptions( viewOptions );
		node.setViewFlags( viewFlags );
		node.setReusable( reusable );
		children.addElement( node );
		
		return node;
	}
	
	public synchronized void detach()
	{
		// The child leaves whichever list it was put in; a document with neither link is left
		// unchanged.
		if (parent != null)
			parent.children.removeElement( this );
		else if (previous != null)
			previous.children.removeElement( this );
	}
	
	/*------------------------------- Alternate URLs --------------------------------*/
	
	public String getDocumentUrl()
	{
		return source.getSessionKey() != null ? source.getSessionKey() : null;
	}

	public boolean tryNavigate( String origUrl, int localPageIndex )
	{
		// Switches only a document that has a session key and whose source accepts the new one; on
		// success the cached pages and the source's state are both discarded, so later fetches
		// start over.
		if (source.getSessionKey() != null && source.setSessionKey( origUrl ))
		{	
			reset();
			source.resetState();
			return true;
		}
		return false;
	}

	/** tries the first of the given urls */
	public boolean tryNavigateFirst( String[] urls )
	{
		// Only the first URL is tried; a null array passes a null URL on.
		return tryNavigate( urls == null ? null : urls[0], 0 );
	}
	
	/*--------------------------- Full text search -------------------------------------*/
	
	public void putAttributes( int index, Hashtable table )
	{
		pageCache.applyAttributes( index, table );
	}
	
	/**
	 * Searches cached slots from 1 upward; missing or incomplete slots are skipped, the first one
	 * is remembered, and later pages are searched with the gap flag set. If nothing matches, the
	 * source finds the page itself when it reports canSave, or else pages are fetched one by one
	 * from the first gap until a match, the last page or a failed fetch.
	 */
	public Page findNextMatch( PageListener watch, LinkTarget target )
	{
		Page page = null;
		boolean nullFound = false;
		// Stays at slotCount when every scanned slot holds a complete page, so the fallback walk
		// starts just past the cache.
		int nullCount = pageCache.slotCount();

		for (int i = 1; i < pageCache.slotCount(); ++i) 
		{	
			page = pageCache.getPage( i, false, !finished );
			if (page == null || !page.isComplete())
			{
				if (!nullFound)
				{
					nullCount = i;
					nullFound = true;
				}
				continue;
			}

			if (page.findMatch( target, nullFound ) != null)
			{
				pageCache.touchPage( page );
				return page;
			}
		}
		
		if (source.canSave())
		{
			PageRequest request = new PageRequest( viewer );
			request.initNextMatch( filter, ContextEncoder.encode( context ), ContextEncoder.encode( target ) );
			ReportJob job = sendRequest( request );
			// A missing job or result page 0 ends the search with no page.
			if (job == null || job.getResultPage() == 0)
				return null;
			
			// The found page number raises the high water before the page is fetched and touched
			// in the cache.
			updateHighWater( job.getResultPage() );
			return fetchPage( watch, job.getResultPage(), false, true, true, true, true );
		}

		for (int index = nullCount; (page = fetchPageInternal( watch, index, false, true, true, true, true )) != null; index++)
		{
			if (page.findMatch( target, false ) != null)
			{
				pageCache.touchPage( page );
				return page;
			}
			if (page.isLastPage())
				break;
		}
			
		return null; 
	}
	
	public Page findPageByText( PageListener watch, String key, int startIndex )
	{
		// Converts the absolute start index into this document's local numbering.
		return searchText( watch, key, startIndex - pageIndex );
	}

	private Page searchText( PageListener watch, String key, int startIndex )
	{
		// Nothing can lie beyond the known last page once the count is final.
		if (finished && startIndex > highWater)
			return null;
		
		Page page;
		// Example: start 3 with 8 cached slots and slot 5 missing: slots 3 and 4 are searched,
		// nullCount becomes 5, and the source search or the fetch loop continues from 5; with no
		// gap it continues from 8.
		int nullCount = Math.max( startIndex, pageCache.slotCount() );

		int index;
		for (index = startIndex; index < pageCache.slotCount(); ++index) 
		{	
			page = pageCache.getPage( index, false, !finished );
			if (page == null || !page.isComplete())
			{
				nullCount = index;
				break;
			}
			if (page.findText( key, 0 ) != null)
			{
				pageCache.touchPage( page );
				return page;
			}
			// A last page reached inside the cache ends the search without asking the source.
			if (page.isLastPage())
			{
				return null; 
			}
		}
		
		if (source.canSearch())
		{
			PageRequest request = new PageRequest( viewer );
			request.initTextSearch( filter, ContextEncoder.encode( context ), nullCount, key );
			ReportJob job = sendRequest( request );
			if (job == null || job.getResultPage() == 0)
				return null;
			
			updateHighWater( job.getResultPage() );
			return fetchPage( watch, job.getResultPage(), false, true, true, true, true );
		}

		for (index = nullCount; (page = fetchPageInternal( watch, index, false, true, true, true, true )) != null; index++)
		{
			if (page.findText( key, 0 ) != null)
			{
				pageCache.touchPage( page );
				return page;
			}
			if (page.isLastPage())
				break;
		}
		
		return null; 
	}

	public Page findWordAt( PageListener watch, String key, int currentPage, int[] indexPtr )
	{
		return searchWordAt( watch, key, currentPage - pageIndex, indexPtr );
	}

	private Page searchWordAt( PageListener watch, String key, int currentPage, int[] indexPtr )
	{
		if (finished && currentPage > highWater)
			return null;
		
		// Word search only runs on the source's side, and only when it reports canExport;
		// otherwise no page is returned.
		if (source.canExport())
		{
			PageRequest request = new PageRequest( viewer );
			request.initWordSearch( filter, ContextEncoder.encode( context ), key, currentPage, indexPtr[0] );
			ReportJob job = sendRequest( request );
			if (job == null || job.getResultPage() == 0)
				return null;
			
			updateHighWater( job.getResultPage() );
			// The word index found is passed back to the caller through the array's first element.
			indexPtr[0] = job.getWordIndex();
			return fetchPage( watch, job.getResultPage(), false, true, true, true, true );
		}
		return null; 
	}

	/*--------------------------- Low-Level Handling ------------------------------*/
	
	public Page getPage( PageListener observer, int pageIndex, boolean allowRequest, boolean start, boolean wait, boolean keepAttrs )
	{
		// The absolute index is made local; links are always kept, so a failed request gives null.
		return fetchPage( observer, pageIndex - this.pageIndex, allowRequest, start, wait, keepAttrs, true );
	}
	
	private Page fetchPage( PageListener watch, int pageIndex, boolean allowRequest, boolean start, boolean wait, boolean keepAttrs, boolean keepLinks )
	{
		Page page = fetchPageInternal( watch, pageIndex, allowRequest, start, wait, keepAttrs, keepLinks );
		// Only pages fetched to wait or keep attributes are touched here; a page left to a
		// PageWatcher was already stored by fetchPageInternal.
		if (keepAttrs || wait)
			pageCache.touchPage( page );

		return page;
	}
	
	private Page fetchPageInternal( PageListener watch, int pageIndex, boolean allowRequest, boolean start, boolean wait, boolean keepAttrs, boolean keepLinks )
	{
		// Once the page count is known, start is forced off for both the cache lookup and any
		// request.
		if (finished)
			start = false;
			
		Page page = pageCache.getPage( pageIndex, allowRequest, start );
		if (page == null)		// page is not cached yet
			page = new Page( viewer, observer, this, source, this.pageIndex, terminal );

		// A complete page is returned at once; a ready but incomplete page is enough when
		// attributes need not be kept.
		if (page.isComplete() || (!keepAttrs && page.isReady()))
			return page;

		if (keepAttrs || wait)
		{
			// This document listens itself and blocks until the page settles; awaitPage then
			// finishes the page and updates the high water.
			queuePage( this, page, pageIndex, allowRequest, start );
			
			awaitPage( watch, page, keepAttrs );
			if (page.hasFailed())		// request failed
				return keepLinks ? null : page;		
			if (page.isReady())		// (possibly incremental) request completed fine
			{
				if (keepAttrs && !allowRequest && page.needsLinking() && source.isRemote())	// not fully linked
				{
					// A remote page that still needs linking is fetched again with waiting and
					// attributes forced on, repeating until it is complete, no longer needs
					// linking, or fails.
					return fetchPageInternal( watch, pageIndex, false, start, true, true, keepLinks );
				}
			}
			else
			{
				return null;
			}
		}
		else	// neither waiting nor keeping attributes: let a watcher complete the page later
		{
			// A PageWatcher wraps the caller's listener and calls completePage when the page
			// changes, so the caller gets the page back before it is ready.
			watch = new PageWatcher( watch, page, pageIndex );
			queuePage( watch, page, pageIndex, allowRequest, start );
			pageCache.storePage( page, pageIndex, allowRequest, start );
		}

		return page;
	}
	
	/*--------------------------- Page Count & High Water --------------------------*/

	public int getPageCount( PageListener requestor )
	{
		// Absolute count: the base plus the local count.
		return pageIndex + computePageCount( requestor );
	}

	private int computePageCount( PageListener requestor )
	{
		if (finished)
			return highWater;

		// The source counts the pages itself when it reports canPrint, and a non-zero answer makes
		// the count final.
		if (!finished && source.canPrint())
		{
			PageRequest pageRequest = new PageRequest( viewer );
			pageRequest.initPageCount( filter, ContextEncoder.encode( context ) );
			ReportJob job = sendRequest( pageRequest );
			if (job == null || job.getResultPage() == 0)
				return highWater;
			
			markFinishedAt( job.getResultPage() );
			return highWater;
		}
				
		// The walk starts at the last cached slot but at least 1, e.g. 5 slots start at 4, and
		// fetches with requests allowed until a page is the last or a fetch fails.
		int index = Math.max( 1, pageCache.slotCount() - 1 );
		for (Page page; (page = fetchPageInternal( requestor, index, true, true, true, false, true )) != null; ) 
		{
			if (page.isLastPage())
			{
				pageCache.touchPage( page );
				break;
			}
			
			// A page carrying the total count finishes the document during finishPage, so the walk
			// jumps straight to that last page instead of stepping one by one.
			index = finished ? highWater : index+1;
		}
		
		return highWater;
	}
	
	/*--------------------------- Quick Cache Lookup --------------------------*/

	public Page getPageAt( PageListener watch, int charPos, int pageIndex[], int indexPtr[] )
	{
		// The character position is made relative to this document's start before lookup.
		Page page = fetchPageAt( watch, charPos - charPosition, pageIndex, indexPtr ); 
		
		// revise page index to pageNode-document's own
		pageIndex[0] += this.pageIndex;
		
		return page;
	}

	private Page fetchPageAt( PageListener watch, int charPos, int pageIndex[], int indexPtr[] )
	{
		Page page;
		do
		{
			// The loop repeats while indexPtr[0] stays -1, fetching the page locatePage pointed at
			// each time, until the position resolves or the fetch fails.
			pageCache.locatePage( charPos, pageIndex, indexPtr );
			
			if (finished && pageIndex[0] > highWater)
				return null;

			// No request start is allowed and links are not required, so a failed page comes back
			// instead of null and ends the loop.
			page = fetchPage( watch, pageIndex[0], false, false, true, true, false );
			if (page == null)
				return null;
			
		} while (!page.hasFailed() && indexPtr[0] == -1);

		return page;
	}

	/*--------------------------- Client Side Execution ---------------------------*/
	
	public Page getPageWithRefresh( PageListener observer, int pageIndex, boolean refresh )
	{
		return getPageOrRequest( observer, pageIndex - this.pageIndex, refresh, false );
	}

	private Page getPageOrRequest( PageListener watch, int pageIndex, boolean forceReload, boolean localPage )
	{
		// Source state is cleared before either path.
		source.resetState();
		if (forceReload)
		{
			// A forced reload builds a page outside the cache and sends a refresh request for it
			// directly.
			Page page = new Page( viewer, observer, this, source, this.pageIndex, terminal );
			page.addListener( this );
			page.setTerminal( terminal );
			
			PageRequest request = new PageRequest( viewer );
			request.initRefresh( pageIndex, localPage, true, true, true );
			source.runJob( request, page );
			
			awaitPage( watch, page, false );
			if (page.isReady())
			{
				// onPageReady clears the whole cache and sets the high water from this page; only
				// then is the page touched back into the cache.
				onPageReady( page );
				pageCache.touchPage( page );
				return page;
			}
			return null;
		}
		else
		{
			// Without a reload the document is reset and the page fetched again with requests
			// allowed.
			reset();			
			return fetchPage( watch, pageIndex, true, true, true, false, true );
		}
	}

	public Page requestPage( PageListener watch, int pageIndex )
	{
		// Always reloads, with the local-page flag set.
		return getPageOrRequest( watch, pageIndex - this.pageIndex, true, true );
	}
		
	public void reset()
	{
		pageCache.clear();

		highWater = 0;
		finished = false;
		// Dropping the result set also ends any requestResult or waitForResult loop waiting on it.
		result = null;
		if (changeListener != null)
			changeListener.changed();
	}

	/*--------------------------- PageListener Implementation ---------------------------*/

	public void onPageReady( Page page )
	{
		// A fresh page replaces all cached state: the cache is cleared first, then the high water
		// comes from the page's total count if it has one, else from its page number.
		reset();
		if (page.hasTotalPageCount())
			markFinishedAt( page.getTotalPageCount() );
		else
			updateHighWater( page.getPageNumber() );
	}

	public void resetState()
	{
		reset();		// clear the internal table of existing pages as well
	}

	/*--------------------------- Server Side Execution ---------------------------*/
	
	private ReportJob sendRequest( PageRequest request )
	{
		// Each query to the source gets its own job with this document as listener; onChanged
		// wakes the wait below.
		ReportJob job = new ReportJob( viewer, observer, source );
		job.addListener( this );
		job.setTerminal( terminal );

		source.runJob( request, job );
		
		while (true)
		{
			synchronized (this)
			{
				// Interrupts are ignored, so the caller blocks until the job completes or fails.
				if (job.isComplete() || job.hasFailed())
					break;
				
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		job.removeListener( this );
		
		// A job that is not ready or carries any error code gives null.
		if (!job.isReady() || job.getErrorCode() != 0)	
		{	
			// these error codes require the viewer to be reset or restarted
			if (job.getErrorCode() == 55)
				viewer.reset();
			else if (job.getErrorCode() == 54)
				viewer.restart();

			return null;
		}		
		return job;
	}

	/*--------------------------- Basic Client Side Flavor --------------------------*/

	private synchronized void queuePage( PageListener watch, Page page, int pg, boolean forceReload, boolean asPending )
	{
		// The listener is always added, but a page that already has a pending request is not asked
		// for again, so concurrent callers share one request.
		page.addListener( watch );
		if (page.getPendingRequest() != null)
			return;
		
		PageRequest request = new PageRequest( viewer );
		// The request also carries whether the cache slot for this index is free.
		request.initPage( filter, ContextEncoder.encode( context ), pg, forceReload, asPending, pageCache.isSlotFree( pg ) );
		source.runJob( request, page );		
	}

	private void awaitPage( PageListener watch, Page page, boolean wait )
	{								
		// With wait false, a ready page is enough and the watcher is attached to hear later
		// changes; with wait true only completion or failure ends the loop.
		while (true)
		{
			synchronized (this)
			{
				if (page.isComplete())
					break;

				if (!wait && page.isReady())
				{
					if (watch != null)
						page.addListener( watch );
					break;
				}
					
				if (page.hasFailed())
					break;
				
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		page.removeListener( this );
		// Once ready, the page is released in the cache and its total count or page number is
		// folded into the high water.
		if (page.isReady())
		{
			finishPage( page );
		}
		
		if (page.getErrorCode() == 55)
			viewer.reset();
		else if (page.getErrorCode() == 54)
			viewer.restart();
	}
	
	/**
	 * Called from PageWatcher once a queued page changes. A page that did not become ready is
	 * dropped from its cache slot. The watcher is told without holding the document's lock, since
	 * it may ask the document for pages in turn.
	 */
	void completePage( PageListener watch, Page page, int pg )
	{							
		if (page.isReady())
		{
			finishPage( page );

			if (watch != null)
			{
				page.addListener( watch );
				watch.onPageReady( page );
			}
		}
		else
		{
			pageCache.removePage( page, pg );
		}
		
		if (page.getErrorCode() == 55)
			viewer.reset();
		else if (page.getErrorCode() == 54)
			viewer.restart();
	}

	private synchronized void finishPage( Page page )
	{			
		// Releases the page in the cache first, then records either the final count or its page
		// number.
		pageCache.releasePage( page );
				
		if (page.hasTotalPageCount())
			markFinishedAt( page.getTotalPageCount() );
		else
			updateHighWater( page.getPageNumber() );
	}

	/*--------------------------- High Level Flavor --------------------------*/
			
	public ResultSet[] getResults( PageListener watch )
	{
		// Wraps the single result set in a one-element array, or returns null when there is none.
		ResultSet rs = getResult( watch );
		if (rs == null)
			return null;

		return new ResultSet[] { rs };
	}
	
	public ResultSet getResult( PageListener watch )
	{
		return getResultFor( watch, context );
	}
	
	private ResultSet getResultFor( PageListener watch, LinkTarget cSearch )
	{
		if (result == null)
		{
			if (parent != null)		// share the result set of the parent document
			{
				// A child takes its parent's result set, narrowed to the search target once ready,
				// and invalidates it; that result is returned without the readiness check below.
				result = parent.getResultFor( watch, cSearch );
				if (result != null)
				{
					if (result.isReady())
						result = result.forTarget( cSearch );
					result.invalidate();		// invalidate its results
				}
				return result;
			}
			
			// The top document creates its result set once and blocks in requestResult until it is
			// ready or done.
			result = new ResultSet( viewer, observer, this, source );
			requestResult( watch, ContextEncoder.encode( cSearch ) );
		}
		else if (cSearch != null)
		{
			// Results for every shorter prefix of the target's path are refreshed first.
			invalidateChildren( cSearch.getPath() );
			if (cSearch.isStale())
			{
				if (!result.isComplete())			// ensure current request is finished
					waitForResult();
				result.setLoaded( false );
				result.clearResults();	// wipe current results entirely to force recomputation
				// The new request has no watcher, so it waits for completion or failure rather
				// than stopping at readiness.
				requestResult( null, ContextEncoder.encode( cSearch ) );
			}
		}
		
		if (result == null)
			return null;
		
		// A result that is not ready gives null, after resetting or restarting the viewer on codes
		// 55 or 54.
		if (!result.isReady())
		{
			if (result.getErrorCode() == 55)
				viewer.reset();
			else if (result.getErrorCode() == 54)
				viewer.restart();

			return null;
		}
		
		return result;
	}

	private void requestResult( PageListener watch, int context[] )
	{
		// Blocks until the result completes or fails, or, when a watcher is given, until it is
		// merely ready; the watcher then hears later updates.
		result.addListener( this );
		result.setTerminal( terminal );
		PageRequest request = new PageRequest( viewer );
		request.initResult( filter, context );
		source.runJob( request, result );
		
		while (true)
		{
			synchronized (this)
			{
				if (result.isComplete())
					break;
				if (result.hasFailed())
					break;
				if (result.isReady() && watch != null)
				{
					result.addListener( watch );
					break;
				}
					
				try {
					this.wait();
					if (result == null)		// result was cleared while waiting
						return;
				} catch (InterruptedException e) {
				}
			}
		}

		result.removeListener( this );
	}

	private void waitForResult()
	{
		// Waits only for completion or failure, whatever the readiness; if reset drops the result
		// meanwhile it returns at once, as there is nothing left to detach from.
		result.addListener( this );
		
		while (true)
		{
			synchronized (this)
			{
				if (result.isComplete())
					break;
				if (result.hasFailed())
					break;
				
				try {
					this.wait();
					if (result == null)		// result was cleared while waiting
						return;
				} catch (InterruptedException e) {
				}
			}
		}

		result.removeListener( this );
	}

	public void requestResultFor( PageListener watch, LinkTarget searchContext )
	{
		requestResultByIndex( watch, ContextEncoder.encode( searchContext ) );
	}
	
	private void requestResultByIndex( PageListener watch, int context[] )
	{
		if (parent != null)		// the parent document owns the results
		{
			parent.requestResultByIndex( watch, context );
			return;
		}
		
		// Shorter prefixes of this context are refreshed before the context itself.
		invalidateChildren( context );
		if (result == null)
		{
			result = new ResultSet( viewer, observer, this, source );
			requestResult( watch, context );
			return;
		}
		// A context with no known target, or a stale one, makes the current request finish, clears
		// the results and sends a new request for this context.
		LinkTarget cSearch = result.getTarget( context );
		
		if (cSearch == null || cSearch.isStale())
		{
			if (!result.isComplete())			// ensure current request is finished
				waitForResult();
			result.setLoaded( false );
			result.clearResults();	// wipe current results entirely to force recomputation
			requestResult( watch, context );
		}
	}

	private void invalidateChildren( int[] context )
	{
		// Requests results for the path minus its last entry, which recurses until one entry is
		// left; e.g. [4,7,2] refreshes [4] first, then [4,7]. A null path or one of length 0 or 1
		// does nothing.
		if (context != null && context.length > 1)
		{
			int tmp[] = new int[context.length-1];
			for (int i = 0; i < context.length-1; i++)
			{
				tmp[i] = context[i];
			}
			requestResultByIndex( this, tmp );
		}		
	}
		 		
	public LinkTarget getContextFor( int context[] ) 
	{
		// Targets are only looked up in the top document's result set, which gives null until
		// results exist.
		if (parent != null)
			return parent.getContextFor( context );
		
		if (result == null)
			return null;

		return result.getTarget( context );
	}
	
	public LinkTarget getWordContext( int index, int charPos, int word )
	{
		PageRequest request = new PageRequest( viewer );
		// The page index is made local before the context request.
		request.initWordContext( filter, ContextEncoder.encode( context ), index - pageIndex, charPos, word );
		return resolveContext( request );
	}
	
	public LinkTarget queryContext( int index, int charPos, int word )
	{
		PageRequest request = new PageRequest( viewer );
		request.initContextQuery( filter, ContextEncoder.encode( context ), index - pageIndex, charPos, word );
		return resolveContext( request );
	}

	private LinkTarget resolveContext( PageRequest request )
	{
		ReportJob job = sendRequest( request );			
		if (job == null)
			return null;
		
		// A job without a target path, or with an empty one, gives no context.
		if (job.getTargetPath() == null || job.getTargetPath().length == 0)
			return null;
		
		return new LinkTarget( job.getTargetKey(), job.getTargetPath(), this );
	}

	public LinkTarget getContext()
	{
		return context;
	}
	
	/*--------------------------- Misc -----------------------------------------*/
			
	public boolean isAccessible( int i )
	{
		// Preview must be allowed; filtered documents also need an encrypted source, and linked
		// ones a cached source.
		return (source.canPreview() && (filter == null || source.isEncrypted())
				&& (context == null || source.isCached()));
	}

	public void exportToFile( int i, int format, int range1, int range2, File saveFile )
	{
		CoreStrings s = viewer.getCoreStrings();

		// The export runs as an ExportFile job that this document listens to, and the call blocks
		// until it completes or fails.
		PageRequest request = new ExportRequest( viewer, saveFile );
		request.initExport( filter, ContextEncoder.encode( context ), format, range1, range2 );
		ExportFile job = new ExportFile( viewer, observer, source,
				saveFile );
		job.addListener( this );
		job.setTerminal( terminal );
		source.runJob( request, job );

		job = waitForExport( job );
		// waitForExport returns null only on a non-zero error code, so a failed job with code 0 is
		// also checked here before the done message.
		if (job != null && job.getErrorCode() == 0 && !job.hasFailed())
			viewer.showNormalMessage( s.exportDoneMessage );				
	}

	private ExportFile waitForExport( ExportFile job )
	{
		while (true)
		{
			synchronized (this)
			{
				if (job.isComplete() || job.hasFailed())
					break;
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		job.removeListener( this );
		
		// Any non-zero code discards the job; codes 55 and 54 also reset or restart the viewer.
		if (job.getErrorCode() != 0)	
		{	
			if (job.getErrorCode() == 55)
				viewer.reset();
			else if (job.getErrorCode() == 54)
				viewer.restart();
			
			job = null;
		}
		
		return job;
	}
	
	public void openDocumentUrl( int pageIndex, int format, int range1, int range2 )
	{
		// Nothing happens when the viewer has no document URL.
		if (viewer.getDocumentURL() == null)
			return;
		
		PageRequest request = new PageRequest( viewer );
		request.initExport( filter, ContextEncoder.encode( context ), format, range1, range2 );
	
		// The export request is never run; it only goes to the source to obtain a URL, which opens
		// in a new window.
		String url = source.getStatusText( request );
		if (url != null)
		{
			try {
				viewer.showDocument( new URL( url ), "_blank" );
			} catch (MalformedURLException e) {
				// A malformed URL is only printed, and nothing is shown.
				e.printStackTrace();
			}
		}
	}
	
	public boolean isReusable( int i )
	{
		return reusable;
	}

	public void setReusable( boolean reusable )
	{
		this.reusable = reusable;
	}

	public String getDebugName()
	{
		return "UniDocument #" + nodeNumber;
	}

	public synchronized void onChanged( ChangeEvent e )
	{
		// Wakes every thread blocked in this document's wait loops; each one re-checks its own
		// page, job or result, so one notification serves them all.
		notifyAll();
	}
	
	/*-------------------- Rebinder for displaying inserted pages ------------------------*/
	
	static int instanceCounter = 1;
	
	/**
	 * Forwards one change of a queued page to completePage, together with the caller's listener
	 * and the page's local index.
	 */
	private class PageWatcher implements PageListener
	{
		private PageListener listener;
		private Page page;
		private int pageIndex;
		
		/**
		 * Numbers watchers from a shared static counter, used only in their debug names.
		 */
		private int instanceNumber = instanceCounter++;
		public String getDebugName()
		{
			return "PageWatcher #" + instanceNumber;
		}

		public PageWatcher( PageListener listener, Page page, int pageIndex )
		{
			this.listener = listener;
			this.page = page;
			this.pageIndex = pageIndex;
		}
		
		public void onChanged( ChangeEvent e )
		{
			// Unhooks first, so a page that changes again does not call completePage a second
			// time.
			this.page.removeListener( this );	
			UniDocument.this.completePage( listener, this.page, pageIndex );
		}
	}
}
