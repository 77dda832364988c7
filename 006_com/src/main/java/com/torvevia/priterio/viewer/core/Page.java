package com.torvevia.priterio.viewer.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One page of a report as read from its page stream: its number, size and margins, the texts on it
 * and the active areas (links, drill-down targets, tooltips). Positions are in logical units
 * (twips); the hit tests and painting take device pixels relative to the page origin.
 * A page is ready once its page information has arrived and complete once its stream has ended.
 */
public class Page extends ReportJob
{
	// Hit types of the active areas
	public static final int HIT_NONE = 0;
	public static final int HIT_GROUP_TARGET = 1;
	public static final int HIT_TARGET = 2;
	public static final int HIT_GROUP_DRILL = 3;
	public static final int HIT_DETAIL_DRILL = 4;
	public static final int HIT_SUBREPORT = 5;
	public static final int HIT_SUBREPORT_LINK = 6;

	private PageNode node;
	private int pageIndex;
	private boolean closed;
	private boolean preview;

	private int pageNumber;
	private int totalPageCount = -1;
	private boolean lastPage;
	private Dimension pageSize;
	private Insets margins = new Insets( 0, 0, 0, 0 );
	private Vector texts = new Vector();
	private Vector links = new Vector();
	private Hashtable attributes = new Hashtable();

	public Page( ViewerContext vc, DocumentObserver c, PageNode node, ReportChannel channel, int pageIndex, boolean terminal )
	{
		super( vc, c, channel );
		this.node = node;
		this.pageIndex = pageIndex;
		setTerminal( terminal );
	}

	/*--------------------------- Numbering ---------------------------*/

	/** the page number within its document */
	public int getPageNumber()
	{
		return pageNumber;
	}

	/** the page number in the whole report: the document's first page index plus the own number */
	public int getNumber()
	{
		return pageIndex + pageNumber;
	}

	/** the document moved to the given first page index */
	public void setDirection( int pageIndex )
	{
		this.pageIndex = pageIndex;
	}

	public boolean hasTotalPageCount()
	{
		return totalPageCount >= 0;
	}

	public int getTotalPageCount()
	{
		return totalPageCount;
	}

	public boolean isLastPage()
	{
		return lastPage || (hasTotalPageCount() && pageNumber >= totalPageCount);
	}

	/*--------------------------- Cache states ---------------------------*/

	/** a complete, current copy of the page */
	public boolean isPristine()
	{
		return isComplete() && !closed;
	}

	/**
	 * a working copy: a page of a pending request (an incomplete page would have done), usable but
	 * still loading; a page asked for in full is the preferred copy while it loads
	 */
	public boolean isDraft()
	{
		return isPartial();
	}

	public boolean isClosed()
	{
		return closed;
	}

	/**
	 * a complete copy read for a pending request (an incomplete page would have done): the cache
	 * keeps it beside the preferred copies, and once the report's page count is known it is read anew
	 */
	public boolean isFinished()
	{
		return isComplete() && preview;
	}

	/** a page still being loaded must stay in the cache */
	public boolean isLocked()
	{
		return getPendingRequest() != null && !hasFailed();
	}

	public boolean isBeingRead()
	{
		return getOwner() != null && getPendingRequest() != null;
	}

	public boolean isReferenced()
	{
		return isLocked();
	}

	public boolean isAvailable()
	{
		return !closed;
	}

	public boolean isPartial()
	{
		return preview && isReady() && !isComplete();
	}

	/** a page closed in the cache is out of date */
	public boolean isStale()
	{
		return closed;
	}

	/** loaded from a request that allowed an incomplete page */
	public boolean isPreview()
	{
		return preview;
	}

	/** the links of a ready page arrive with the rest of it */
	public boolean needsLinking()
	{
		return isReady() && !isComplete();
	}

	/** closes the page; a reader still working on it is ended */
	public void close()
	{
		closed = true;
		if (getPendingRequest() != null && getOwner() != null)
			getOwner().finish();
	}

	public void setRequest( PageRequest request )
	{
		super.setRequest( request );
		preview = request.isIncompletePage();
	}

	public void setAttributes( Hashtable attributes )
	{
		this.attributes.putAll( attributes );
	}

	/*--------------------------- Records ---------------------------*/

	public void add( Record record )
	{
		super.add( record );
		if (record instanceof InfoRecord)
		{
			InfoRecord info = (InfoRecord)record;
			pageNumber = info.pageNumber;
			totalPageCount = info.totalPageCount;
			lastPage = info.lastPage;
			pageSize = new Dimension( info.width, info.height );
			margins = info.margins;
			markReady();
		}
		else if (record instanceof TextRecord)
			texts.addElement( record );
		else if (record instanceof LinkRecord)
			links.addElement( record );
	}

	/*--------------------------- Geometry ---------------------------*/

	/** the page size in logical units, or null before the page information arrived */
	public Dimension getPageSize()
	{
		return pageSize;
	}

	/** the page size in device pixels at the current zoom, or null */
	public Dimension getContentSize()
	{
		return pageSize == null ? null : GraphicsScaler.scaleDimension( null, pageSize );
	}

	/** the margins in device pixels */
	public Insets getMargins()
	{
		return GraphicsScaler.scaleInsets( null, margins );
	}

	private LinkRecord linkAt( int x, int y )
	{
		int lx = GraphicsScaler.toLogical( null, x );
		int ly = GraphicsScaler.toLogical( null, y );
		// the last area drawn lies on top
		for (int i = links.size() - 1; i >= 0; i--)
		{
			LinkRecord link = (LinkRecord)links.elementAt( i );
			if (link.bounds.contains( lx, ly ))
				return link;
		}
		return null;
	}

	public int getHitType( int x, int y )
	{
		LinkRecord link = linkAt( x, y );
		return link == null ? HIT_NONE : link.hitType;
	}

	public boolean isLinkAt( int x, int y )
	{
		LinkRecord link = linkAt( x, y );
		return link != null && link.url != null && link.url.length() > 0;
	}

	public String getUrlAt( int x, int y )
	{
		LinkRecord link = linkAt( x, y );
		return link == null ? null : link.url;
	}

	public String getTooltipAt( int x, int y )
	{
		LinkRecord link = linkAt( x, y );
		return (link == null || link.tooltip.length() == 0) ? null : link.tooltip;
	}

	public Hyperlink getHyperlinkAt( int x, int y )
	{
		LinkRecord link = linkAt( x, y );
		if (link == null || link.name.length() == 0)
			return null;
		return new Hyperlink( link.name, link.target, link.path, link.flags,
				new Point( link.bounds.x, link.bounds.y ), link.tooltip );
	}

	public LinkTarget getTargetAt( int x, int y )
	{
		LinkRecord link = linkAt( x, y );
		if (link == null || link.path == null)
			return null;
		return new LinkTarget( link.name, link.path, node );
	}

	/** the device rectangle of a logical one, relative to the page origin */
	private static Rectangle toDevice( Rectangle r )
	{
		return GraphicsScaler.scaleRectangle( null, r );
	}

	/*--------------------------- Searching ---------------------------*/

	/**
	 * The area of the page that belongs to the group: with exact set only the group's own area
	 * counts, otherwise also an area of one of its subgroups.
	 */
	public Rectangle findMatch( LinkTarget target, boolean exact )
	{
		int[] path = target.getPath();
		for (int i = 0; i < links.size(); i++)
		{
			LinkRecord link = (LinkRecord)links.elementAt( i );
			if (link.path == null || link.path.length < path.length)
				continue;
			if (exact && link.path.length != path.length)
				continue;
			if (LinkTarget.comparePaths( link.path, path, path.length ) == 0)
				return toDevice( link.bounds );
		}
		return null;
	}

	/** the area of the given occurrence (0 = first) of the text, ignoring case; null when there is none */
	public Rectangle findText( String key, int occurrence )
	{
		String lower = key.toLowerCase();
		int found = 0;
		for (int i = 0; i < texts.size(); i++)
		{
			TextRecord text = (TextRecord)texts.elementAt( i );
			if (text.text.toLowerCase().indexOf( lower ) >= 0)
			{
				if (found == occurrence)
					return toDevice( text.bounds );
				found++;
			}
		}
		return null;
	}

	/** the area of the text with the given index on the page */
	public Rectangle getTextRect( int index )
	{
		if (index < 0 || index >= texts.size())
			return null;
		return toDevice( ((TextRecord)texts.elementAt( index )).bounds );
	}

	/*--------------------------- Painting ---------------------------*/

	/** paints the page with its origin at (x, y); clip is the part to paint in page pixels */
	public void paint( Graphics g, int x, int y, Rectangle clip )
	{
		Dimension size = getContentSize();
		if (size == null)
			return;
		g.setColor( Color.white );
		g.fillRect( x, y, size.width, size.height );
		g.setColor( Color.black );
		for (int i = 0; i < texts.size(); i++)
		{
			TextRecord text = (TextRecord)texts.elementAt( i );
			Rectangle r = toDevice( text.bounds );
			if (clip == null || clip.intersects( r ))
				g.drawString( text.text, x + r.x, y + r.y + r.height );
		}
	}

	/*--------------------------- Page records ---------------------------*/

	/** Number, page count, size and margins of the page. */
	public static class InfoRecord extends Record
	{
		int pageNumber;
		int totalPageCount;
		boolean lastPage;
		int width;
		int height;
		Insets margins;

		public boolean readFrom( DataInput input, ReportJob job )
		{
			try {
				pageNumber = input.readInt();
				totalPageCount = input.readInt();
				lastPage = input.readBoolean();
				width = input.readInt();
				height = input.readInt();
				margins = new Insets( input.readInt(), input.readInt(), input.readInt(), input.readInt() );
			} catch (IOException e) {
				return false;
			}
			job.add( this );
			return true;
		}
	}

	/** A text and its box. */
	public static class TextRecord extends Record
	{
		Rectangle bounds;
		String text;

		public boolean readFrom( DataInput input, ReportJob job )
		{
			try {
				bounds = new Rectangle( input.readInt(), input.readInt(), input.readInt(), input.readInt() );
				text = input.readString();
			} catch (IOException e) {
				return false;
			}
			job.add( this );
			return true;
		}
	}

	/** An active area: its hit type, box, URL, tooltip and the link or group it leads to. */
	public static class LinkRecord extends Record
	{
		int hitType;
		Rectangle bounds;
		String url;
		String tooltip;
		String name;
		String target;
		int flags;
		int[] path;

		public boolean readFrom( DataInput input, ReportJob job )
		{
			try {
				hitType = input.readUnsignedByte();
				bounds = new Rectangle( input.readInt(), input.readInt(), input.readInt(), input.readInt() );
				url = input.readString();
				tooltip = input.readString();
				name = input.readString();
				target = input.readString();
				flags = input.readInt();
				int count = input.readShort();
				// a negative count marks an area without a group path
				if (count >= 0)
				{
					path = new int[count];
					for (int i = 0; i < count; i++)
						path[i] = input.readInt();
				}
			} catch (IOException e) {
				return false;
			}
			job.add( this );
			return true;
		}
	}
}
