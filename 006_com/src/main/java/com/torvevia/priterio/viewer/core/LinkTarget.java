package com.torvevia.priterio.viewer.core;

import java.util.Iterator;
import java.util.Vector;

/**
 * A group of a report: its key (name), its path of group indexes from the report's top (the
 * level is the path's length), the document it belongs to and, in a result set, its subgroups.
 */
public class LinkTarget
{
	private String key;
	private int[] path;
	private PageNode owner;
	private int startPage;
	private boolean stale;
	private boolean subgroupsExpected;
	private Vector subgroups = new Vector();

	public LinkTarget( String key, int[] path, PageNode owner )
	{
		this.key = key;
		this.path = path;
		this.owner = owner;
	}

	/** compares the first count entries of two paths, entry by entry */
	static int comparePaths( int[] a, int[] b, int count )
	{
		for (int i = 0; i < count; i++)
		{
			if (a[i] != b[i])
				return a[i] < b[i] ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Orders this target's path against another: by the entries both have, then the shorter
	 * (the parent) first. 0 means the same group.
	 */
	public int comparePath( int[] other )
	{
		int common = Math.min( path.length, other.length );
		int result = comparePaths( path, other, common );
		if (result != 0)
			return result;
		return path.length - other.length;
	}

	public String getName()
	{
		return key;
	}

	public int[] getPath()
	{
		return path;
	}

	/** names the group among the groups of its report: its path as text */
	public String getId()
	{
		return ContextEncoder.encode( path );
	}

	public int getLevel()
	{
		return path.length;
	}

	/** the index of the group among its siblings */
	public int getPosition()
	{
		return path.length == 0 ? 0 : path[path.length - 1];
	}

	public PageNode getOwner()
	{
		return owner;
	}

	/** the page the group starts on */
	public int getStartPage()
	{
		return startPage;
	}

	public void setStartPage( int startPage )
	{
		this.startPage = startPage;
	}

	/** true once the group's results are out of date and must be requested again */
	public boolean isStale()
	{
		return stale;
	}

	public void setStale( boolean stale )
	{
		this.stale = stale;
	}

	public boolean hasSubgroups()
	{
		return subgroupsExpected || subgroups.size() > 0;
	}

	public void setSubgroupsExpected( boolean expected )
	{
		subgroupsExpected = expected;
	}

	/** the group has subgroups that are not loaded yet */
	public boolean needsSubgroups()
	{
		return subgroupsExpected && subgroups.size() == 0;
	}

	public Iterator subgroups()
	{
		return subgroups.iterator();
	}

	void addSubgroup( LinkTarget child )
	{
		subgroups.addElement( child );
	}

	public String toString()
	{
		return key + " " + ContextEncoder.encode( path );
	}
}
