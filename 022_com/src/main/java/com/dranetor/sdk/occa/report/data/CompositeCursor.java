/*
 * Presents a list of child cursors as one cursor whose records run through the children in order.
 * The active child is held in m_CursorIndex and m_Cursor, and every move method changes it only
 * through cursorAvailable. Record numbers and counts are sums over the children's own counts. The
 * sequence cannot be edited through addNew or delete.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

public class CompositeCursor extends ReportSDKVector<ICursor> implements ICursor
{
	//Constructors
	/**
	 * Constructs the Java <code>CompositeCursor</code> object and then
	 * initializes
	 * @param obj <code>CompositeCursor</code>
	 */	
	public CompositeCursor(CompositeCursor obj)
	{
	    obj.copyTo(this, true);	
	}
	
	/**
	 * Constructs the Java <code>CompositeCursor</code> object.
	 */	
	public CompositeCursor()
	{
	}
	
	public void addNew()       
	{
        throw new UnsupportedOperationException();
    }

    
    /**
     * Makes the child at index the active one and reports whether that index is in range. If that
     * child is already active, it returns true without any change.
     */
    private boolean cursorAvailable(int index)
    {
    	if(m_CursorIndex == index && m_Cursor != null)
    	{
    		return true;
    	}

		int nCursors = size();
		// Both fields are cleared before the range check, so an index that is out of range leaves
		// no active child.
		m_Cursor = null;
		m_CursorIndex = -1;
		if(0 <= index && nCursors > index)
		{
			m_Cursor = get(index);
			m_CursorIndex = index;
			if(m_Cursor == null)
			{
				// A null entry is replaced by an EmptyCursor, so callers can use m_Cursor without
				// a null check.
				m_Cursor = new EmptyCursor();

			}
			return true;
		}
		else
		{
			return false;
		}
    }
    
    
    
    public void delete()       
    {
        throw new UnsupportedOperationException();
    }
    
    
    public int getActiveCursorIndex()
    {
        return m_CursorIndex;
    }
    
    
    
    
    public Record getCurrentRecord()
    throws ReportSDKException
    {
    	// This throws when no child is active, as after moveNext or moveTo has run past the last
    	// child.
    	if(!cursorAvailable(m_CursorIndex))
    	{
    		throw new ReportSDKNullPointerException("CRSDK00001332");
    	}
    	else
    	{
			return m_Cursor.getCurrentRecord();
    	}
    }
   
 
     
    public int getCurrentRecordNumber()
    throws ReportSDKException
    {
		return getCurrentRecordNumber(new FetchedRecordCountInfo());
    }

    
    
    
    public int getCurrentRecordNumber(FetchedRecordCountInfo total)
    throws ReportSDKException
    {
		int nCursors = size();
		if((0 <= m_CursorIndex) && (nCursors > m_CursorIndex))
		{
					
			int nTotal = 0;
			ICursor cursor = null;
			
			// Sum up preceding cursor's record count.
			int i;
			// The records of the earlier children come first. With child counts 3 and 5, and child
			// 1 at its record 2, the result is 3 + 2 = 5.
			for(i = 0; i < m_CursorIndex; i ++)
			{
				// Get each cursor and sum up their record count.
				cursor = get(i);
				if(null != cursor)
				{
					FetchedRecordCountInfo rc = new FetchedRecordCountInfo();
					int nRecord = cursor.getRecordCount(rc);
					nTotal += nRecord;
				}
			}
			if(cursorAvailable(m_CursorIndex))
			{
				ICursor currentCursor = get(m_CursorIndex);
				
				if(currentCursor != null)
				{
		    		nTotal += currentCursor.getCurrentRecordNumber();
		    	}
		    }
	    	return nTotal;
	    }
		else
		{
	    	return 0;
	    }
    }


    public boolean getIsTotalRecordKnown()
    throws ReportSDKException
    {
	    boolean isTotalKnown = true;
	    ICursor cursor = null;	
				
		int i;
		// The total is known only if every non-null child knows its own.
		for(i = 0; i < size(); i ++)
		{
			cursor = get(i);
			if(cursor != null)
			{
				if (!cursor.getIsTotalRecordKnown())
				{
					isTotalKnown = false;
					break;
				}
			}
		}
		
		return isTotalKnown;
    }


    
    
    public int getRecordCount(FetchedRecordCountInfo total)
    throws ReportSDKException
    {
		boolean isTotalKnown = true;
		int nCursors = size();
		int nTotal = 0;
    	for(int i = 0; i < nCursors; ++i)
		{
			ICursor cursor = get(i);
			FetchedRecordCountInfo rc = new FetchedRecordCountInfo();
			int nRecord = 0;
			if(null != cursor)
			{
				nRecord = cursor.getRecordCount(rc);
			}
			// One child whose total is unknown makes the combined total unknown, even when the sum
			// so far is correct.
			if (!rc.isTotalRecordsKnown())
			    isTotalKnown = false;
			nTotal += nRecord;
		}
		total.setIsTotalRecordsKnown(isTotalKnown);
		return nTotal;
    }

    
    
    
    public boolean isEOF()
    throws ReportSDKException
    {
        // With no active child, the cursor counts as being at the end.
        if(m_Cursor != null)
        {
    		return m_Cursor.isEOF();
    	}
		return true;
    }


    
    
    public void moveFirst()
    throws ReportSDKException
    {
		int nCursors = size();
		// Empty children are skipped until one is found that is not at EOF. If every child is
		// empty, the last cursorAvailable call leaves no active child.
		for(int i = -1; cursorAvailable(++ i); )
		{
			m_Cursor.moveFirst();
			if(!isEOF() || i >= nCursors)
			{
				return;
			}
		}
    }

	
	
    public void moveLast()
    throws ReportSDKException
    {
		int nCursors = size();
		for(int i = nCursors; cursorAvailable(-- i); )
		{
			m_Cursor.moveLast();
			if(!isEOF() || i < 0)
			{
				return;
			}
		}
    }

	
	
    public boolean moveNext()
    throws ReportSDKException
    {
    	if(!cursorAvailable(m_CursorIndex))
    	{
    		return false;
    	}

    	// When the current child is exhausted, the loop goes forward to the next child that has
    	// records. With counts 2, 0, 3, moving on from child 0's last record skips child 1 and
    	// lands on child 2's first record.
    	boolean isCurrentMore = m_Cursor.moveNext();
		if(!isCurrentMore)
		{
		    isCurrentMore = true;	    
			do
			{
			    // Running past the last child clears the active cursor, so later moves return
			    // false.
			    if(!cursorAvailable(m_CursorIndex + 1))
			    {    
			        isCurrentMore = false;
			        break;
			    }
			    m_Cursor.moveFirst();
			}
		    while(isEOF());
		}
		return isCurrentMore;
    }




	
    public boolean movePrevious()
    throws ReportSDKException
    {
    	if(!cursorAvailable(m_CursorIndex))
    	{
    		return false;
    	}

    	boolean isCurrentMore = m_Cursor.movePrevious();
		// At the first child there is no child before it, so false is returned and the active
		// cursor stays as it is.
		if(!isCurrentMore && m_CursorIndex > 0)
		{
		    isCurrentMore = true;	    
	    	do
    		{
			    if(!cursorAvailable(m_CursorIndex - 1))
			    {
			        isCurrentMore = false;
			        break;
			    }
				m_Cursor.moveLast();
			}
    		while(isEOF());
    	}
    	return isCurrentMore;
    }

    
    /**
     * Moves to the passed in zero-based record number across all cursors.
     * Returns false for a negative record number or if the record is not found.
     */    
    public boolean moveTo(int record)
    throws ReportSDKException
    {
    	if(record < 0)
    	{
    		return false;
    	}

		int nCursors = size();
		int nTotal = 0; /* 0 based */
		int idxCursor = -1;
		int pos = 0; /* 0 based */
		boolean isFound = false;
		ICursor cursor = null;	
		int i = 0;
		for(; i < nCursors; ++ i)
		{
			cursor = get(i);
			FetchedRecordCountInfo rc = new FetchedRecordCountInfo();
			int nRecord = 0;
			if(null != cursor)
			{
				nRecord = cursor.getRecordCount(rc);
			}

			int nOldTotal = nTotal;

			nTotal += nRecord;
			// When the count cannot be trusted, the child is asked to move to the offset directly.
			// If it fails to reach the offset, its count is fetched again and the search goes on
			// with the next child.
			if(record >= nTotal)
			{
				if(null != cursor && !rc.isTotalRecordsKnown())
				{
					int offset = record - nOldTotal;
					cursor.moveTo(offset);
					int currRowNum = cursor.getCurrentRecordNumber();
					if(offset == currRowNum)
					{
						idxCursor = i;
						pos = offset;
						isFound = true;
						break;
					}
					nRecord = cursor.getRecordCount(rc);
					nTotal = nOldTotal + nRecord;
				}
				continue;								
			}
			// To reach here, record was below nTotal and at or above nOldTotal. That makes nRecord
			// positive, so cursor is not null. With counts 3 and 5, record 4 picks child 1 at
			// position 1.
			idxCursor = i;
			pos = record - nOldTotal;
			cursor.moveTo(pos);
			isFound = true;
			break;
		}
		if(!isFound)
		{
			m_Cursor = null;
			m_CursorIndex = -1;
			return false;
		}
		// Makes the found child the active one, so later calls read from it.
		cursorAvailable(idxCursor);
		return true;
    }
    
    
//Members   
	/** Index of the active cursor and the active cursor itself */ 
	private int m_CursorIndex = 0;
	/**
	 * An index of -1 with a null cursor means no child is active. The initial index of 0 with a
	 * null cursor lets the first call to cursorAvailable load the first child.
	 */
	private ICursor m_Cursor = null;
    
}
