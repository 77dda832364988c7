package com.torvevia.priterio.viewer.core;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The group results of a report part (its group tree), read from the group records of a result
 * stream. The root target stands for the report part itself; every group is found by its path.
 */
public class ResultSet extends ReportJob
{
	private PageNode node;
	private LinkTarget root;
	private Hashtable targets = new Hashtable();
	private boolean loaded;
	private int levelCount;
	private int loadedLevelCount;

	public ResultSet( ViewerContext vc, DocumentObserver c, PageNode node, ReportChannel channel )
	{
		super( vc, c, channel );
		this.node = node;
		root = new LinkTarget( "", new int[0], node );
		targets.put( ContextEncoder.encode( root.getPath() ), root );
	}

	/** the document the results belong to */
	public PageNode getSource()
	{
		return node;
	}

	public LinkTarget getRootTarget()
	{
		return root;
	}

	/** the group with the given path, or null when it is not loaded */
	public LinkTarget getTarget( int[] path )
	{
		if (path == null)
			return null;
		return (LinkTarget)targets.get( ContextEncoder.encode( path ) );
	}

	/** the number of group levels known to exist: the loaded ones, and one more below a group whose subgroups are to come */
	public int getLevelCount()
	{
		return levelCount;
	}

	/** the number of group levels loaded so far */
	public int getLoadedLevelCount()
	{
		return loadedLevelCount;
	}

	/** the groups of the level have subgroups, so they can be expanded in the tree */
	public boolean isExpandable( int level )
	{
		return level < levelCount;
	}

	/** no group of the level can load its subgroups later: the results end at this level */
	public boolean hasLevelLimit( int level )
	{
		for (Enumeration e = targets.elements(); e.hasMoreElements(); )
		{
			LinkTarget target = (LinkTarget)e.nextElement();
			if (target.getLevel() == level && target.needsSubgroups())
				return false;
		}
		return true;
	}

	/** the root stands for a named group (results below a group), so the tree shows it */
	public boolean showsRootNode()
	{
		return root.getName().length() > 0;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded( boolean loaded )
	{
		this.loaded = loaded;
	}

	/** marks every group out of date, so the next use requests it again */
	public void invalidate()
	{
		for (Enumeration e = targets.elements(); e.hasMoreElements(); )
			((LinkTarget)e.nextElement()).setStale( true );
	}

	/** drops all groups but the root */
	public void clearResults()
	{
		root = new LinkTarget( "", new int[0], node );
		targets.clear();
		targets.put( ContextEncoder.encode( root.getPath() ), root );
		levelCount = 0;
		loadedLevelCount = 0;
	}

	/**
	 * The results below the given group, as a result set of its own whose root is that group; the
	 * whole set when the group is not among the results.
	 */
	public ResultSet forTarget( LinkTarget target )
	{
		LinkTarget top = (target == null) ? null : getTarget( target.getPath() );
		if (top == null)
			return this;
		ResultSet part = new ResultSet( viewer, observer, node, channel );
		part.root = top;
		part.targets.clear();
		part.addTree( top );
		part.loaded = loaded;
		part.levelCount = levelCount;
		part.loadedLevelCount = loadedLevelCount;
		if (isComplete())
			part.markComplete();
		else if (isReady())
			part.markReady();
		return part;
	}

	private void addTree( LinkTarget target )
	{
		targets.put( ContextEncoder.encode( target.getPath() ), target );
		for (java.util.Iterator i = target.subgroups(); i.hasNext(); )
			addTree( (LinkTarget)i.next() );
	}

	public void add( Record record )
	{
		super.add( record );
		if (record instanceof GroupRecord)
		{
			GroupRecord group = (GroupRecord)record;
			LinkTarget target = new LinkTarget( group.name, group.path, node );
			target.setStartPage( group.startPage );
			target.setSubgroupsExpected( group.hasSubgroups );
			int[] parentPath = new int[group.path.length - 1];
			System.arraycopy( group.path, 0, parentPath, 0, parentPath.length );
			LinkTarget parent = getTarget( parentPath );
			if (parent != null)
				parent.addSubgroup( target );
			targets.put( ContextEncoder.encode( group.path ), target );
			loadedLevelCount = Math.max( loadedLevelCount, group.path.length );
			levelCount = Math.max( levelCount, group.path.length + (group.hasSubgroups ? 1 : 0) );
			loaded = true;
			if (!isReady())
				markReady();
		}
	}

	/** One group: its path, name, start page and whether it has subgroups. */
	public static class GroupRecord extends Record
	{
		int[] path;
		String name;
		int startPage;
		boolean hasSubgroups;

		public boolean readFrom( DataInput input, ReportJob job )
		{
			try {
				int count = input.readShort();
				// a group lies below the root, so its path has at least one entry
				if (count < 1)
					return false;
				path = new int[count];
				for (int i = 0; i < count; i++)
					path[i] = input.readInt();
				name = input.readString();
				startPage = input.readInt();
				hasSubgroups = input.readBoolean();
			} catch (IOException e) {
				return false;
			}
			job.add( this );
			return true;
		}
	}
}
