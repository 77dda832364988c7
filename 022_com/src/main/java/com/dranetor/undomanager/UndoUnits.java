/*
 * LinkedList used as a stack of undo units: the end is the top and the front holds the oldest
 * unit. An optional maximum drops the oldest units on push. find and discardFrom can also look
 * inside ParentUndoUnit groups.
 */
package com.dranetor.undomanager;

import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class UndoUnits extends LinkedList
{
    private int m_MaxSize = -1;

	public UndoUnits()
    {
		super();
	}

	public UndoUnits(Collection c)
    {
		super(c);
	}

	public void push(IUndoUnit undoUnit)
    {
        if (undoUnit == null)
            throw new ReportSDKNullPointerException("CRSDK00001223");
        addLast(undoUnit);
        // With a limit of 2, pushing C onto A, B gives B, C; a limit of 0 leaves the list empty.
        if (m_MaxSize >= 0)
            while (size() > m_MaxSize)
                removeFirst();
    }

	public IUndoUnit pop()
    {
        // Returns null on an empty list instead of throwing.
        if (!isEmpty())
            return (IUndoUnit)removeLast();
        return null;
    }

	public boolean discardFrom(IUndoUnit undoUnit)
    {
        if (find(undoUnit, ExistOptions.recursively))
    	{
    		// Removes from the front up to and including the unit, or the top-level group that
    		// holds it. For example, with A, G, C where group G holds X, discarding X leaves C.
    		for (Iterator it = iterator(); it.hasNext(); )
    		{
    			Object front = removeFirst();

    			if (front == undoUnit)
    				break;
    			else if (front instanceof ParentUndoUnit)
    			{
    				ParentUndoUnit punit = (ParentUndoUnit)front;
    				if (punit.findUnit(undoUnit))
    					break;
    			}
    		}
    		return true;
    	}
    	return false;
    }

	public boolean find(IUndoUnit pUU, ExistOptions options)
    {
        for (int i = 0; i < size(); i++)
    	{
    		IUndoUnit unit = (IUndoUnit)get(i);
    		// Units match by identity. With non_recursively, only top-level entries are compared.
    		if (pUU == unit)
                return true;
    		else if (options == ExistOptions.recursively)
    		{
    			if (unit instanceof ParentUndoUnit)
    			{
    				ParentUndoUnit punit = (ParentUndoUnit)unit;
                    if (punit.findUnit(pUU))
                        return true;
                }
            }
        }
        return false;
    }

	public int getMaxSize()
	{
		return m_MaxSize;
	}

	public void setMaxSize(int maxSize)
	{
		m_MaxSize = maxSize;
	}
}
