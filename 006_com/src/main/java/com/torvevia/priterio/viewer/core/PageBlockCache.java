package com.torvevia.priterio.viewer.core;

import java.util.Hashtable;
import java.util.Vector;

/** This class is the cache data structure used to hold pages,
 *  one slot per physical page number.
 */
class PageBlockCache {
	
	/**
	 * Index N holds the ReportSlots for page N. Index 0 is a null placeholder, so valid page
	 * numbers start at 1.
	 */
	private Vector	m_slots;
	private static final int MAX_RECENT = 10;
	/**
	 * Slots in least-recently-used order, oldest first. touchPage keeps each slot in this list at
	 * most once.
	 */
	private Vector 	m_recent;
	
	/** Constructor */
	PageBlockCache() {
		m_slots = new Vector();
		m_slots.addElement( null );
		m_recent = new Vector();
	}
	
	/** For code that needs to scan the list of pages looking for specific pages,
	 the max page number, or an interval in which to return data.
	 */
	public int slotCount() {
		return m_slots.size();
	}

	/** Retrieve the specified pageNumber from the cache.  This method returns
	 *  the preferred version of the specified page based on the current
	 *  readiness requirements.
	 *  @param pageNumber physical page number
	 *  @param allowWorkingPages if draft pages are to be returned
	 *  @param requireFinished if the most current version is required
	 */
	public synchronized Page getPage ( int pageNumber, boolean 
									allowWorkingPages, boolean requireFinished ) {
		
		// Only page numbers 1 to slotCount() - 1 are accepted. The placeholder at 0 and numbers
		// past the end give null.
		if( pageNumber < 1 || pageNumber >= m_slots.size() )
			return null;
		
		ReportSlots rSlots = (ReportSlots) m_slots.elementAt( pageNumber );
		if( rSlots == null )
			return null;
		
		/** Set the primary page as the result for the
		    preference rules evaluation */
		Page result = firstPage( rSlots );
		
		// Code 0 means neither working nor finished pages were asked for. The primary page is then
		// returned unchecked, even when it is null.
		int requestCode = stateOf( allowWorkingPages, requireFinished );
		boolean rulesCheckNecessary = true;
		if ( requestCode == 0 ) {
			// No testing is required for a preferred page
			rulesCheckNecessary = false;
		}
		else {
			// Working or finished page request...
			if ( result != null && result.isPristine() ) {
				// A pristine primary page satisfies working/final requests
				rulesCheckNecessary = false;
			}
		}
		
		if ( rulesCheckNecessary ) {
			// secondPage first moves a non-preferred primary page into the secondary spot, so that
			// page is seen here too.
			result = secondPage( rSlots );
			
			if ( result == null ) 
				return null;
			
			// Check for an acceptable result
			if ( allowWorkingPages == false &&
				( result.isDraft() || result.isClosed() ) )
				return null;
			
			if ( requireFinished == false &&
				result.isFinished() )
				return null;
		
		}
			
		return result;
	}
	
	/** Add the specified page into the cache. */
	public synchronized void putPage( Page page ) {
		// Only a page that is neither draft, closed nor finished is stored as the primary page;
		// all others go to the secondary spot.
		storePage( page, 
				page.getPageNumber(), 
				page.isDraft() || 
				page.isClosed(), 
				page.isFinished() );
		 
		if ( !page.isFinished() ) 
		    // Whenever a page that is not finished arrives,
		    // we go through all pages and release the
		    // finished secondary pages from the cache
			releaseFinishedPages();
	}
	
	/** Add the specified page into the cache.
	 *  @param page Page to be stored
	 *  @param pageNumber Physical page number
	 *  @param isDraft Is this page a working copy
	 *  @param isFinished Does this page reflect final version
	 */
	public synchronized void storePage ( Page page, int pageNumber, 
										 boolean isDraft, boolean isFinished ) {
			
		// Make sure the cache vector has an element 
		// for the specified page number
		int prevSize = m_slots.size();
		// Pads with nulls up to pageNumber so the setElementAt below is in range. For example,
		// size 3 and page 5 add indices 3, 4 and 5.
		for ( int x = prevSize; x <= pageNumber; x++ ) {
		    m_slots.addElement( null );
		}
		
		// Store the page into the cache
		int requestCode = stateOf( isDraft, isFinished );
		ReportSlots rSlots =
			(ReportSlots) m_slots.elementAt( pageNumber );
		
		if ( rSlots == null ) {
			// First time this page number has been seen...
			rSlots = new ReportSlots();
			// The state code doubles as the slot index: 0 is the primary spot and 1 the secondary.
			rSlots.setSlot( requestCode, page );
			m_slots.setElementAt( rSlots, pageNumber );
		}
		else {
			// Cached encounter with this page number...

			Page p = firstPage( rSlots );

			// Add page into the report slots 			
			if ( requestCode == 0 ) {
				// Pages are compared by identity, so storing the same object again keeps it.
				if ( p != null &&
					 p != page ) {
					// Releasing a possible old preferred page...
					releasePage( p );
					p = null;
				}

				rSlots.setPrimary( page );
				
				// Potentially release "working pages" when this
				// preferred page is pristine...
				if ( page.isPristine() ) {
					p = secondPage( rSlots );
					if ( p != null ) {
						if ( p != page ) {
							// Only release the old "working page" if 
							// it isn't the current preferred page...
							releasePage( p );
							p = null;
						}
					
						// Ok to throw out the old "working page" reference
						rSlots.setSecondary( null );
					}
				}
			}
			else {
				// Working/final data is received...
				
				Page q = secondPage( rSlots );
				
				// A pristine primary page wins. The incoming working/final page is dropped and the
				// secondary spot is cleared.
				if ( p != null && 
					 p.isPristine() ) {
					// Skip the new page b/c it is not relevant...
					releasePage( page );

					// Ok to throw out the old "working page" reference
					rSlots.setSecondary( null );
				}
				else {
					// Add the new page...
					if ( q != null &&					
						 q != page ) {
						// release the old working page...
						releasePage( q );
						q = null;
					}
					
					rSlots.setSecondary( page );
				}
			}
		}		
		
		if ( page.isClosed() ) {
			// If this page satisfies a closed requirement,
			// then confirm the slot closed rule!
			rSlots.markClosed();
		}
	}
	
	/** Remove all references to the Page from this cache
	 @param	pageNumber		used to identify slot
	 */
	public synchronized void removePage( Page pageToRemove, int pageNumber ) {
		// Get a reference to the page slot...
		ReportSlots rSlots = 
			(ReportSlots) m_slots.elementAt( pageNumber );
			
		if( rSlots == null )
			return;
			
		// Observe the slot and the offset while removing the specific object
		for( int x = 0; x <= 1; x++ ) {
			// slotPage may first move the primary page into spot 1, so x is the page's position
			// after that move.
			Page p = slotPage( rSlots, x );
			if ( pageToRemove == p ) {
				releasePage ( pageToRemove );

				rSlots.setSlot( x, null );

				// Note- No need to touch the recent vector
				// because that will be addressed when this slot
				// has both of its page references removed.
				
				break;
			}
		}

		// A slot leaves the LRU list only once both of its spots are empty.
		if ( firstPage( rSlots ) == null &&
			 secondPage( rSlots ) == null ) {
			 	
		     	// Remove this slot from the recent pages cache
			m_recent.removeElement( rSlots );
		}
	}
	
	/** Update the LRU cache information...
	 *  This method should be called whenever the page
	 *  is used.
	 */
	public synchronized void touchPage( Page pageToTouch ) {
		
		if ( pageToTouch == null )
			return;
		
		Page p = null;
		
		// Make sure the page is in our cache
		// by indirectly calling putPage...
		putPage( pageToTouch );
		
		// Retrieve the report slot for this page...
		int pageNum = pageToTouch.getPageNumber();
		// putPage above grew the vector to this page number and created the slot, so this index is
		// in range and rSlots is not null.
		ReportSlots rSlots =
			(ReportSlots) m_slots.elementAt( pageNum );
		
		// The page is becoming most recently used...
		m_recent.removeElement( rSlots );
		// Removing and then appending moves the slot to the tail and keeps one entry per slot.
		m_recent.addElement( rSlots );
		
		// Eviction starts only when more than MAX_RECENT (10) slots are listed, that is, on the
		// 11th.
		if ( m_recent.size() <= MAX_RECENT )
			// Still under the size limit...
			return;
			
		// Time for a clean-up!
		// Move through the slots starting with the one that is
		// least recently used at the head of the vector,
		// and release the first slot that may be released.
		
		for ( int x = 0; x < m_recent.size(); x++ ) {
			// Check each slot reference in the list identifying
			// the oldest unlocked page reference...
			
			rSlots = (ReportSlots) m_recent.elementAt( x );
			// Preferred page or working copy page?
			p = firstPage( rSlots );
			
			// A pristine primary page stands for the slot; otherwise the secondary page is
			// checked.
			if ( p == null ||
				!p.isPristine() ) 
				// Working page preferred...
				p = secondPage( rSlots );
			
			// An empty slot is dropped from the list, and the method returns without evicting
			// anything else on this call.
			if ( p == null ) {
				// Strange error condition, remove this ReportSlots
				// from our recent representation
				m_recent.removeElement( rSlots );
				return;
			}
				
			// Now the page number is a reference to the offending
			// page slot...
			pageNum = p.getPageNumber();
			
			// Note: Don't free page number 1...
			// Also, don't release locked pages...
			if ( pageNum != 1 && !p.isLocked() ) {
					
				// Release the reference(s) from the current slot
				m_recent.removeElement( rSlots );
				// Reached only for an unlocked page other than page 1. The list can stay above the
				// limit when every entry is page 1 or locked.
				rSlots = (ReportSlots) m_slots.elementAt( pageNum );
				p = firstPage( rSlots );
				releasePage( p );
				p = secondPage( rSlots );
				releasePage( p );
				rSlots.setPrimary( null );
				rSlots.setSecondary ( null );
				// At most one slot is evicted per touch.
				break;
			}
		
		}
	}
	
	/** 
	 *  Identifies if the slot for the page number is open.
	 */
	public boolean isSlotFree( int pageNumber ) {
		
		// Are we out of the vector's range?
		if( pageNumber >= m_slots.size() )
			return true;
		
		// A slot that was never created counts as free; otherwise the slot's own open state
		// decides.
		ReportSlots rSlots = 
			(ReportSlots) m_slots.elementAt( pageNumber );

		if ( rSlots == null ) 
			// The target page slot is ripe for writing...
			return true;

		return rSlots.isOpen();
	}
	
	/**
	 * Creates the slot if needed, padding the vector with nulls. It marks the slot closed even
	 * when it already existed.
	 */
	public synchronized void ensureSlot ( int pageNumber ) {
		
		ReportSlots rSlots = null;
		if ( pageNumber < m_slots.size() )
			rSlots = (ReportSlots) m_slots.elementAt( pageNumber );
			
		if ( rSlots == null ) {
			rSlots = new ReportSlots();
			
			for ( int x = m_slots.size(); x <= pageNumber; x++ ) {
				// Prepare the vector length for the target page no
				m_slots.addElement( null );
			}
			
			m_slots.setElementAt( rSlots, pageNumber );
		}
		
		// Mark the slot as closed
		rSlots.markClosed();
	}
	
	/** Passes the given value on to every cached page. */
	public synchronized void applyToPages( int direction ) { 
		// Starts at 1 to skip the placeholder. Both spots of each slot get the value.
		for( int x = 1; x < m_slots.size(); x++ ) {
		    
		    ReportSlots rSlots = (ReportSlots) m_slots.elementAt( x );
			if( rSlots == null )
				continue;
			
			for ( int y = 0; y <= 1; y++ ) {
				Page p = slotPage( rSlots, y );
				if ( p != null )
				    p.setDirection( direction );
			}
		    
		}
	}
	
	/**
	 * Sums each slot's getPageNumber() from index 1 and stops at the first missing slot, so slots
	 * after a gap are not counted.
	 */
	public synchronized int countPages() {
		// Page number 1 is at slot[1]!
		int count = 0;
		ReportSlots rSlots;
		for ( int x = 1; x < m_slots.size(); x++ ) {
		    rSlots = (ReportSlots) m_slots.elementAt(  x );

			if ( rSlots == null )
			    break;
			else {
				count += rSlots.getPageNumber(); 
			}
		}
		
		return count;
	}
	
	/**
	 * Results come back in one-element arrays. Example: slots holding 3 and 2 pages and pageNumber
	 * 4 give arrayIndex 2 and pageIndex 0. A missing or zero-page slot stops the search with
	 * pageIndex -1 and arrayIndex at that slot. Running past the end sets arrayIndex to
	 * slotCount().
	 */
	public synchronized void locatePage (	int pageNumber, 
								int arrayIndex[], 
								int pageIndex[] ) {
		// Initialize return parameters...
		arrayIndex[0] = 1;      // Starting indices
		pageIndex[0] = -1;      // Indication of a bad page number...
		ReportSlots rSlots;
		
		int total = 1;  // Starting indices
		for ( ; arrayIndex[0] < m_slots.size(); arrayIndex[0]++ ) {
		    rSlots = (ReportSlots)
		        m_slots.elementAt( arrayIndex[0] );

			if ( rSlots == null ) {
				return;         // no page pIndex should be -1
			}
			else if ( rSlots.getPageNumber() == 0 ) {
				return;         // no page pIndex should be -1
			}
			else {
				// Test if the page number is the one we're looking for
				if ( total <= pageNumber &&
					pageNumber < total + rSlots.getPageNumber() ) {
						// We're right here in the slot...
						pageIndex[0] = pageNumber - total;                     
						return;
					}
				else {
					total += rSlots.getPageNumber();
				}
			}
		}
		
		// Error!  don't hit the pIndex
		arrayIndex[0] = m_slots.size();
		pageIndex[0] = -1;
		return;
	}
	
	/** Utility for propogating a hashtable of attributes to all
	 pages in the cache. */
	public synchronized void applyAttributes( int first, Hashtable attributes ) {
		for ( int x = 1; x < m_slots.size(); x++ ) {
		    ReportSlots rSlots = (ReportSlots) m_slots.elementAt( x );
			if( rSlots == null )
				continue;
			
			for ( int y = 0; y <= 1; y++ ) {
				Page p = slotPage( rSlots, y );
				if ( p != null )
				    p.setAttributes( attributes );
			}
		    
		}
	}
	
	/**
	 Closes all slots and empties the cache.
	 */
	public synchronized void clear() {
	 	
		// Clearing also drops the placeholder at index 0. storePage and ensureSlot put a null back
		// there when they next grow the vector.
		ReportSlots rSlots;
		for ( int x = 1; x < m_slots.size(); x++ ) {
		    rSlots = (ReportSlots) m_slots.elementAt( x );

			if ( rSlots == null )
				continue;
				
			// Close all reader objects to force reading done!
			rSlots.closeAll();
		}
		
		// Clear out the slots 
		m_slots.removeAllElements();
		
		// Reset the recent reference list...
		m_recent.removeAllElements();
	}
	
	/* This method removes all secondary pages that have the finished
	   status from the cache.
	   It looks through the slots ( report pages )...
	*/
	private void releaseFinishedPages() {
		
		ReportSlots rSlots;				
		for ( int x = 1; x < m_slots.size(); x++ ) {
		    rSlots = (ReportSlots) m_slots.elementAt( x );
			
			if ( rSlots == null )
			    continue;

			// secondPage first moves a finished primary page into spot 1, so such pages are
			// released here as well.
			Page p = secondPage( rSlots );
			if ( p != null && 
				 p.isFinished() ) {
				// A finished page is a candidate for removal...
				releasePage( secondPage( rSlots ) );
				rSlots.setSecondary ( null );
				
				if ( firstPage( rSlots ) == null )
					// The slot holds no pages any more
					m_recent.removeElement( rSlots );
			}
		}
	}
	
	/** Utility for releasing a page. */
	void releasePage( Page toRelease ) {
		if ( toRelease == null )
			return; 
		
		if ( !toRelease.isReferenced() && 
		     !toRelease.isBeingRead() ) {
			// Simply loose the reference to the page...
		}
	}
	
	/** Returns the primary page of the slots. */
	private Page firstPage( ReportSlots rSlots ) {
		return slotPage( rSlots, 0 );
	}
	/** Returns the secondary page of the slots. */
	private Page secondPage( ReportSlots rSlots ) {
		return slotPage( rSlots, 1 );
	}
	/** Returns the page at the given position. Before that, a primary
	 * page whose state is not preferred is moved from the first spot
	 * to the second. */
	private Page slotPage( ReportSlots rSlots, int focus ) {
		// Every firstPage/secondPage call runs this and may change the slots; all callers here are
		// synchronized. A moved page overwrites any existing secondary page.
		Page p = rSlots.getSlot( ReportSlots.PRIMARY_SLOT );
		int ps;
		if ( p != null ) {
			ps = pageState( p );
			if ( ps != 0 ) {
				// move out of the first focus for null
				// processing and put in the second focus
				rSlots.setSecondary ( p );
				rSlots.setPrimary( null );

				if ( p.isClosed() )	
					rSlots.markClosed();
			}
		}
		
		return rSlots.getSlot( focus );
	}

	/** Utility for code that just wants a page status code*/
	private int pageState ( Page page ) {
		return stateOf( page.isDraft() || page.isClosed()
						, page.isFinished() );
	}
	
	/**
	 * Returns 0 only when both flags are false, and 1 otherwise. The result serves both as a
	 * request code and as a slot index.
	 */
	private int stateOf ( boolean allowWorkingPages
					, boolean requireFinished ) {
		if ( allowWorkingPages == false &&
				requireFinished == false )
			return 0;
		else
			return 1;
	}
	
}
