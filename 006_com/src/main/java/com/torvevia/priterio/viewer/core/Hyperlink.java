package com.torvevia.priterio.viewer.core;

import java.awt.Point;

/**
 * A link of a page to a subreport: the subreport's name, its target, the group path it was
 * clicked in, flags, the position of the link on the page and its text.
 */
public class Hyperlink
{
	private String name;
	private String target;
	private int[] path;
	private int flags;
	private Point position;
	private String text;

	public Hyperlink( String name, String target, int[] path, int flags, Point position, String text )
	{
		this.name = name;
		this.target = target;
		this.path = path;
		this.flags = flags;
		this.position = position;
		this.text = text;
	}

	public String getName()
	{
		return name;
	}

	public String getTarget()
	{
		return target;
	}

	public int[] getPath()
	{
		return path;
	}

	public int getFlags()
	{
		return flags;
	}

	public Point getPosition()
	{
		return position;
	}

	public String getText()
	{
		return text;
	}

	/** the name shown for the link when its subreport has none: the text of the link */
	public String getFallbackName()
	{
		return text;
	}

	/**
	 * Names the link by its subreport, group path and position, e.g. "Orders/2-5@120,40".
	 */
	public String getId()
	{
		return name + "/" + ContextEncoder.encode( path ) + "@" + position.x + "," + position.y;
	}

	/** the same link: same subreport, target, group path and position */
	public boolean matches( Hyperlink other )
	{
		if (other == null)
			return false;
		if (!name.equals( other.name ) || !target.equals( other.target ) || !position.equals( other.position ))
			return false;
		return ContextEncoder.encode( path ).equals( ContextEncoder.encode( other.path ) );
	}
}
