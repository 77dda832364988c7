package com.torvevia.priterio.viewer.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The group results as the group tree reads them: how many levels exist and are loaded, which
 * levels expand, where the results end and whether the root is shown.
 */
class ResultSetTest
{
	private static void add( ResultSet rs, String name, boolean hasSubgroups, int... path )
	{
		ResultSet.GroupRecord g = new ResultSet.GroupRecord();
		g.name = name;
		g.path = path;
		g.hasSubgroups = hasSubgroups;
		rs.add( g );
	}

	@Test
	void levelsBelowTheLoadedOnesCountUntilLoaded()
	{
		ResultSet rs = new ResultSet( null, null, null, null );
		add( rs, "East", true, 0 );
		add( rs, "West", false, 1 );

		assertEquals( 1, rs.getLoadedLevelCount() );
		// East's subgroups are still to come, so a second level exists
		assertEquals( 2, rs.getLevelCount() );
		assertTrue( rs.isExpandable( 1 ) );
		assertFalse( rs.isExpandable( 2 ) );
		assertFalse( rs.hasLevelLimit( 1 ) );

		add( rs, "Boston", false, 0, 0 );
		assertEquals( 2, rs.getLoadedLevelCount() );
		assertEquals( 2, rs.getLevelCount() );
		// no group of level 1 waits for subgroups any more
		assertTrue( rs.hasLevelLimit( 1 ) );
	}

	@Test
	void onlyResultsBelowAGroupShowTheirRoot()
	{
		ResultSet rs = new ResultSet( null, null, null, null );
		add( rs, "East", false, 0 );
		assertFalse( rs.showsRootNode() );

		ResultSet east = rs.forTarget( rs.getTarget( new int[] { 0 } ) );
		assertTrue( east.showsRootNode() );
		assertEquals( "East", east.getRootTarget().getName() );
	}
}
