package com.torvevia.priterio.viewer.core;

import java.io.File;

/**
 * A document the viewer shows: a report, or a part of it (a subreport or a drilled-down group).
 * It hands out its pages by their number in the whole report, searches them and keeps its group
 * results. Subclasses fetch the pages from a report channel.
 */
public abstract class PageNode implements PageListener
{
	/** Told when the known page count of a document changes. */
	public interface CountListener
	{
		public abstract void changed();
	}

	private static int nodeCounter = 0;

	protected ViewerContext viewer;
	protected DocumentObserver observer;
	protected CountListener changeListener;
	protected int viewOptions;
	protected int viewFlags;
	/** index of the report this document belongs to */
	protected int rootIndex;
	protected int nodeNumber = ++nodeCounter;
	private boolean infoSent;

	protected PageNode( ViewerContext vc, DocumentObserver c )
	{
		viewer = vc;
		observer = c;
	}

	public DocumentObserver getObserver()
	{
		return observer;
	}

	/** the host told when the known page count changes */
	public void setHost( CountListener l )
	{
		changeListener = l;
	}

	public void setViewOptions( int viewOptions )
	{
		this.viewOptions = viewOptions;
	}

	public void setViewFlags( int viewFlags )
	{
		this.viewFlags = viewFlags;
	}

	/** the document is shown again: its page label and title are to be shown anew */
	public void activate()
	{
		infoSent = false;
	}

	/** true once the page label and title of the document were shown */
	public boolean isInfoSent()
	{
		return infoSent;
	}

	public void setInfoSent( boolean infoSent )
	{
		this.infoSent = infoSent;
	}

	/*--------------------------- Pages ---------------------------*/

	/**
	 * The page with the given number in the whole report.
	 * @param allowRequest the page may be requested from the channel anew
	 * @param start the request is started as pending (an incomplete page will do)
	 * @param wait waits until the page is usable
	 * @param keepAttrs waits until the page is complete and keeps it in the cache
	 */
	public abstract Page getPage( PageListener observer, int pageIndex, boolean allowRequest, boolean start, boolean wait, boolean keepAttrs );

	/** the page with the given number, requested if needed and waited for */
	public Page getPage( PageListener observer, int pageIndex )
	{
		return getPage( observer, pageIndex, true, true, true, false );
	}

	/** the page of the document's current end, the highest page seen so far */
	public Page getCurrentPage( PageListener observer )
	{
		return getPage( observer, getEndIndex(), false, true, true, false );
	}

	public abstract Page getPageWithRefresh( PageListener observer, int pageIndex, boolean refresh );

	public abstract Page findNextMatch( PageListener watch, LinkTarget target );

	public abstract Page findPageByText( PageListener watch, String key, int startIndex );

	public abstract Page findWordAt( PageListener watch, String key, int currentPage, int[] indexPtr );

	/** the number of the last page in the whole report; may load pages to find it */
	public abstract int getPageCount( PageListener requestor );

	public int getPageCount()
	{
		return getPageCount( null );
	}

	/** true once the total page count is known */
	public abstract boolean isFinished();

	public boolean isPageCountKnown()
	{
		return isFinished();
	}

	/** the number of the highest page seen so far in the whole report */
	public abstract int getEndIndex();

	/** the number in the whole report of the page before the document's first page */
	public abstract int getPageIndex();

	/*--------------------------- Groups ---------------------------*/

	/** the group results of the document, or null when they are not ready */
	public abstract ResultSet getResult( PageListener watch );

	/** requests the results below the given group */
	public abstract void requestResultFor( PageListener watch, LinkTarget searchContext );

	/**
	 * Selects the group with the given names, one for each level, and loads its subgroups.
	 * @return false when the document has no such group
	 */
	public boolean selectGroup( String[] path )
	{
		ResultSet result = getResult( null );
		if (result == null)
			return false;
		LinkTarget target = result.getRootTarget();
		for (int level = 0; level < path.length; level++)
		{
			LinkTarget next = null;
			for (java.util.Iterator i = target.subgroups(); i.hasNext() && next == null; )
			{
				LinkTarget child = (LinkTarget)i.next();
				if (child.getName().equals( path[level] ))
					next = child;
			}
			if (next == null)
				return false;
			target = next;
		}
		requestResultFor( null, target );
		return true;
	}

	/** the subreport link the document shows, or null for a whole report */
	public abstract Hyperlink getFilter( int localPageIndex );

	/** the group results of every view of the document, or null when they are not ready */
	public abstract ResultSet[] getResults( PageListener watch );

	/** the group at the given point of a page (chart drill-down), or null */
	public abstract LinkTarget getWordContext( int index, int x, int y );

	/** the group at the given point of a page (map drill-down), or null */
	public abstract LinkTarget queryContext( int index, int x, int y );

	/*--------------------------- Parts ---------------------------*/

	/** the document that shows the given group on its own */
	public abstract PageNode getChildFor( LinkTarget target );

	/** the document that shows the subreport of the given link */
	public abstract PageNode getChildByFilter( Hyperlink filter );

	/*--------------------------- Description ---------------------------*/

	/** the channel the document reads its pages from */
	public abstract ReportChannel getSource();

	/** the path or name of the report file */
	public abstract String getSourceTitle();

	/** the name the report is shown under */
	public abstract String getSourcePath();

	/** the URL of the report, or null */
	public abstract String getSourceLabel();

	public String getDocumentTitle()
	{
		return getSourcePath();
	}

	/** the label of a page: the text of its subreport link, or the report's path */
	public String getPageLabel( int pageIndex )
	{
		Hyperlink link = getFilter( pageIndex );
		return link == null ? getSourceTitle() : link.getText();
	}

	/** the URL the links of the report are relative to */
	public String getBaseUrl()
	{
		return getSourceTitle();
	}

	public String getUrl()
	{
		return getSourceLabel();
	}

	/** true when the pages of the document may be shown in a preview and printed */
	public abstract boolean isAccessible( int pageIndex );

	/** true when the document's group results may be shared with the documents opened from it */
	public abstract boolean isReusable( int pageIndex );

	/*--------------------------- Export ---------------------------*/

	/** exports the document to the file in the given format; a range value of 0 leaves that end open */
	public abstract void exportToFile( int pageIndex, int format, int range1, int range2, File saveFile );

	/** opens the document in the given format in a browser window */
	public abstract void openDocumentUrl( int pageIndex, int format, int range1, int range2 );

	/*--------------------------- Life cycle ---------------------------*/

	/** forgets all pages and results */
	public abstract void reset();

	/** takes the document out of its parent's list of parts */
	public abstract void detach();

	/** lets go of the document: it leaves its parent and drops its pages */
	public void release()
	{
		detach();
		reset();
	}

	public abstract String getDebugName();

	public String toString()
	{
		return getDebugName();
	}
}
