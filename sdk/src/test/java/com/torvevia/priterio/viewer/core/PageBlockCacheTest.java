package com.torvevia.priterio.viewer.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Insets;

import org.junit.jupiter.api.Test;

/**
 * The page cache: one slot per page number, working copies beside complete pages, and at most ten
 * recently used slots, page 1 and locked pages excepted.
 */
class PageBlockCacheTest
{
	/** a page of a report of 11 pages; a pending request's page may come incomplete (a working copy) */
	private static Page page( int number, boolean complete, boolean pending )
	{
		Page page = new Page( null, null, null, null, 0, true );
		PageRequest request = new PageRequest( null );
		request.initPage( null, null, number, false, pending, false );
		page.setRequest( request );
		Page.InfoRecord info = new Page.InfoRecord();
		info.pageNumber = number;
		info.totalPageCount = 11;
		info.margins = new Insets( 0, 0, 0, 0 );
		page.add( info );
		if (complete)
			page.handleResponse( new ResponseMessage( 0, null ) );
		return page;
	}

	@Test
	void completePageReplacesWorkingCopy()
	{
		PageBlockCache cache = new PageBlockCache();
		Page draft = page( 2, false, true );
		cache.putPage( draft );
		assertSame( draft, cache.getPage( 2, true, false ) );
		// a working copy is not handed out where only pristine pages will do
		assertNull( cache.getPage( 2, false, false ) );

		Page done = page( 2, true, false );
		cache.putPage( done );
		assertSame( done, cache.getPage( 2, false, false ) );
		assertSame( done, cache.getPage( 2, true, true ) );
		assertNull( cache.getPage( 0, false, false ) );
		assertNull( cache.getPage( 9, false, false ) );
	}

	/** else every look-up of the document misses it, and the page is asked for again */
	@Test
	void pageAskedForInFullIsThePreferredCopyWhileItLoads()
	{
		PageBlockCache cache = new PageBlockCache();
		Page loading = page( 4, false, false );
		cache.putPage( loading );
		assertSame( loading, cache.getPage( 4, false, false ) );
	}

	@Test
	void leastRecentlyUsedSlotIsEvictedButNotPageOne()
	{
		PageBlockCache cache = new PageBlockCache();
		for (int n = 1; n <= 11; n++)
			cache.touchPage( page( n, true, false ) );
		// the eleventh touch evicts the oldest slot other than page 1
		assertNotNull( cache.getPage( 1, false, false ) );
		assertNull( cache.getPage( 2, false, false ) );
		assertNotNull( cache.getPage( 3, false, false ) );
		assertNotNull( cache.getPage( 11, false, false ) );
	}

	@Test
	void clearedCacheHasNoPagesAndFreeSlots()
	{
		PageBlockCache cache = new PageBlockCache();
		cache.touchPage( page( 1, true, false ) );
		cache.ensureSlot( 2 );
		assertFalse( cache.isSlotFree( 2 ) );
		cache.clear();
		assertNull( cache.getPage( 1, false, false ) );
		assertTrue( cache.isSlotFree( 2 ) );
	}
}
