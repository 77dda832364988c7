/*
 * Keeps a composite undo unit whose children are held in m_UndoUnits, oldest first. While a nested
 * group is open in m_CurrentParentUnit, add, open and close pass through to it, so units land in
 * the innermost open group. Committing a nested group adds it here as a child. performDo reopens
 * this object on the manager, replays the children newest first so the units they add are
 * collected back into this same list, then closes it committed. A copy of the children taken
 * before the replay lets restoreUnits put them back after a failed undo or redo.
 */
package com.dranetor.undomanager;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

public class ParentUndoUnit implements IParentUndoUnit
{
    private String m_Description = null;
    private UndoUnits m_UndoUnits = new UndoUnits();
    private IParentUndoUnit m_CurrentParentUnit = null;
    private UndoUnits m_UndoUnitTemp = new UndoUnits();
  
    public void add(IUndoUnit pUU)
    {
        if (pUU == null)
            throw new ReportSDKNullPointerException("CRSDK00001218");
        if (m_CurrentParentUnit != null)
        	m_CurrentParentUnit.add(pUU);
        else
        {
        	IUndoUnit spLastUU = null;
            if (m_UndoUnits.size() != 0)
            	spLastUU = (IUndoUnit)m_UndoUnits.getLast();
            // The previous last child is told through onNextAdd only after the new unit is in, and
            // only when there was one.
            m_UndoUnits.add(pUU);
            if (spLastUU != null)
            	spLastUU.onNextAdd();
    	}
    }
    public void close(IParentUndoUnit pUU, boolean fCommit)
    {
        if (pUU == null)
            throw new ReportSDKNullPointerException("CRSDK00001219");
        // Only the group open at this level is closed here; a deeper one is passed on, and with
        // nothing open the call does nothing. A commit adds the closed group as a child; a
        // rollback just drops it.
        if (m_CurrentParentUnit == pUU)
        	{
        	m_CurrentParentUnit = null;
            if (fCommit)
				add(pUU);
			}
        else if (m_CurrentParentUnit != null)
        	m_CurrentParentUnit.close(pUU, fCommit);
        
    }
    public boolean findUnit(IUndoUnit pUU)
    {
        if (pUU == null)
            throw new ReportSDKNullPointerException("CRSDK00001220");
        if (m_UndoUnits.find(pUU, ExistOptions.recursively))
            return true;
        return false;
    }
    public String getDescription()
    {
        return m_Description;
    }
    public OpenParentState getParentState()
    {
        return OpenParentState.normal;
    }
    public void getUnitType(String className, int plID)
    {
    }
    public void onNextAdd()
    {
    }
    public void open(IParentUndoUnit pUU)
    {
        if (pUU == null)
            throw new ReportSDKNullPointerException("CRSDK00001221");
        if (m_CurrentParentUnit != null)
        	m_CurrentParentUnit.open(pUU);
        else
            m_CurrentParentUnit = pUU;
    }
    
    public  void performDo(IUndoManager undoManager) throws ReportSDKException
    {
		// The children are copied before m_UndoUnits is cleared, because the replay refills
		// m_UndoUnits through the manager, which has this object open.
		UndoUnits undoUnitTemp = (UndoUnits)m_UndoUnits.clone();
		boolean isRecovering = ((com.dranetor.undomanager.UndoManager)undoManager).getUndoState() == UndoState.recovering;		    	
		
		// Do not save the undo units under recovering state
		if (!isRecovering)
			m_UndoUnitTemp = undoUnitTemp;
		
		m_CurrentParentUnit = null;
		m_UndoUnits.clear();
		IParentUndoUnit spUndoParentUnit = this;
		
		if (undoManager != null)
			undoManager.open(spUndoParentUnit);
		try
		{
			// Children run newest first: with children A, B, C the replay runs C, B, A, and the
			// units they add arrive in that order unless m_ReverseRedoOrder flips the refilled
			// list.
			for (int i = undoUnitTemp.size() - 1; i >= 0; i--)
			{
				IUndoUnit undoUnit = ((IUndoUnit)undoUnitTemp.get(i));
				undoUnit.performDo(undoManager);
			}
			if (m_ReverseRedoOrder)
				reverseUndoUnits();
		}
		catch (ReportSDKException ex)
		{
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
		finally
		{
			// Runs even when a child throws, so the manager still gets this group back committed.
			if (spUndoParentUnit != null &&
				undoManager != null)
				undoManager.close(spUndoParentUnit, true);
		}
		// A replay that throws never gets here, so the saved copy stays for restoreUnits.
		if (!isRecovering)
			m_UndoUnitTemp = null;
	}

	public void setDescription(String description)
	{
		m_Description = description;
	}
	
	private void reverseUndoUnits()
	{
		if (m_UndoUnits == null || m_UndoUnits.size() == 0)
			return;
		UndoUnits undoUnitTemp = (UndoUnits)m_UndoUnits.clone();
		m_UndoUnits.clear();
		for (int i = (undoUnitTemp.size() - 1); i >= 0; --i)		    	
			m_UndoUnits.add(undoUnitTemp.get(i));
		undoUnitTemp.clear();
	}
	
	void restoreUnits() {
		// Nothing saved, e.g. after a completed performDo
		if (m_UndoUnitTemp == null)
			return;
		// Nested groups restore their own children first; then this list is replaced with a copy
		// of the saved one.
		for (int i = m_UndoUnitTemp.size() -1; i >= 0; --i) {
			IUndoUnit undoUnit = (IUndoUnit) m_UndoUnitTemp.get(i);	
			if (undoUnit instanceof com.dranetor.undomanager.ParentUndoUnit)
				((com.dranetor.undomanager.ParentUndoUnit)undoUnit).restoreUnits();	
		}	
		m_UndoUnits = (UndoUnits)m_UndoUnitTemp.clone();
	}
	
	void setReverseRedoOrder (boolean isReverseRedoOrder)	{
		m_ReverseRedoOrder = isReverseRedoOrder;
	}

	private boolean m_ReverseRedoOrder = false;
}
