/*
 * Keeps up to two pages, primary and secondary, which may be the same Page object. Replacing a
 * slot closes the old page unless the other slot still holds it. Reads discard pages that failed,
 * or that are complete but unavailable. The page number follows the first slot whose page is
 * available.
 */
package com.torvevia.priterio.viewer.core;

class ReportSlots
{
	public static final int PRIMARY_SLOT = 0;
	public static final int SECONDARY_SLOT = 1;
	
	private Page[] slots = new Page[2];
	private int pageNumber;
	private boolean open = true;
	
	public ReportSlots()
	{
	}
	
	public synchronized void closeAll()
	{
		// Clearing the shared reference first means a page held by both slots is closed only once.
		if(slots[PRIMARY_SLOT] == slots[SECONDARY_SLOT])
		{
			slots[SECONDARY_SLOT] = null;
		}
		closeSlot(PRIMARY_SLOT);
		closeSlot(SECONDARY_SLOT);
	}
	
	private void closeSlot(int slot)
	{
		if(slots[slot] != null)
		{
			slots[slot].close();
			slots[slot] = null;
		}
	}
	
	public Page getPrimary()
	{
		return getSlot(PRIMARY_SLOT);
	}
		
	public Page getSecondary()
	{
		return getSlot(SECONDARY_SLOT);
	}
	
	public synchronized Page getSlot(int slot)
	{
		Page page = slots[slot];
		// && binds tighter than ||, so a page is dropped if it failed, or if it is both complete
		// and unavailable.
		if(page != null && (page.hasFailed() || page.isComplete() && !page.isAvailable()))
		{
			// Complete or failed page is not available
			slots[slot] = page = null;
		}
		updatePageNumber();
		return page;
	}
	
	public void setPrimary(Page page)
	{
		setSlot(PRIMARY_SLOT, page);
	}
	
	public void setSecondary(Page page)
	{
		setSlot(SECONDARY_SLOT, page);
	}
	
	public synchronized void setSlot(int slot, Page page)
	{
		if(slots[slot] != page)
		{
			// A page still held by the other slot is left open; closing it would leave that slot
			// holding a closed page.
			if(slots[slot] != slots[otherSlot(slot)])
			{
				closeSlot(slot);
			}
			slots[slot] = page;
		}
		updatePageNumber();
	}
	
	public synchronized int getPageNumber()
	{
		updatePageNumber();
		return pageNumber;
	}
	
	public boolean isOpen()
	{
		return open;
	}
	
	public void markClosed()
	{
		open = false;
	}
	
	/**
	 * If neither slot is available, pageNumber keeps its last value, which starts at 0.
	 */
	private void updatePageNumber()
	{
		if(slots[PRIMARY_SLOT] != null && slots[PRIMARY_SLOT].isAvailable())
		{
			pageNumber = slots[PRIMARY_SLOT].getPageNumber();
		}
		else if(slots[SECONDARY_SLOT] != null && slots[SECONDARY_SLOT].isAvailable())
		{
			pageNumber = slots[SECONDARY_SLOT].getPageNumber();
		}
	}
	
	private int otherSlot(int slot)
	{
		return slot == PRIMARY_SLOT ? SECONDARY_SLOT : PRIMARY_SLOT;
	}
}
