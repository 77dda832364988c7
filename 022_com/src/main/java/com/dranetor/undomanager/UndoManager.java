/*
 * Keeps an undo stack and a redo stack, plus a state (base, undoing, redoing, recovering) that
 * decides where a newly added unit goes. In base state it goes on the undo stack and the redo
 * stack is emptied. During an undo it goes on the redo stack, and during a redo on the undo stack.
 * While recovering it is dropped. An open parent unit collects added units until it is closed, and
 * beginUndoUnit and endUndoUnit pair such a group by name. undoTo and redoTo share undoToImpl with
 * the two stacks swapped. Listeners hear of opens, closes and stack changes, and anything they
 * throw comes back wrapped in UndoManagerListenerException.
 */
package com.dranetor.undomanager;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.util.Iterator;
import java.util.Vector;

public class UndoManager implements IUndoManager
{

    private UndoState m_UndoState = UndoState.base;
    private IParentUndoUnit m_CurrentParentUnit = null;
    private boolean m_bEnabled = true;
    private boolean m_AbortParentUnit = false;
    private UndoUnits m_CurrentUndoUnitsStack = new UndoUnits();
    private UndoUnits m_UndoStack = new UndoUnits();
    private UndoUnits m_RedoStack = new UndoUnits();
	//To support a collection of listeners
	private Vector m_EventListeners = new Vector();
	//Set to false when we don't want to add undo actions to the undo stack
	private boolean m_IsAccepting = true;
	private boolean m_IsRedoingNeeded = true;

    /* Adds the undo unit, unless undo actions are currently not accepted.
     */
	public void add(IUndoUnit uU)
	{
		if (m_IsAccepting)
			addImpl(uU);
	}

    /* Adds the undo unit to the open parent unit, or to the undo or redo stack
     * depending on the current state.
     */
    private void addImpl(IUndoUnit undoUnit)
    {
        if (!m_bEnabled)
            throw new java.lang.UnsupportedOperationException();
        // Units are dropped while recovering, so the replays done to roll back or recover add
        // nothing to either stack.
        if (m_UndoState == UndoState.recovering)
            return;
        if (m_CurrentParentUnit != null)
        {
            // After markUndoUnitCannotBeUndone, units meant for the open group are discarded;
            // closing that group then empties both stacks.
            if (!m_AbortParentUnit)
            	m_CurrentParentUnit.add(undoUnit);
        }
        else
        {
            switch (m_UndoState.value())
            {
                // Only this case fires a stack-changed event here; undoTo and redoTo fire their
                // own after the whole run.
                case UndoState._base:     m_RedoStack.clear();
                            m_UndoStack.push(undoUnit);
                            fireOnUndoStackChanged();
                            break;
                // With disableRedoAction in effect, units produced while undoing are lost, so
                // nothing becomes redoable.
                case UndoState._undoing:     if (m_IsRedoingNeeded)
                                m_RedoStack.push(undoUnit);
                            break;
                case UndoState._redoing:     m_UndoStack.push(undoUnit);
                            break;
            }
        }
    }

    public void addUndoManagerEventListener(IUndoManagerEventListener listener)
    {
        m_EventListeners.add(listener);
    }

	public void beginUndoUnit(String description)
        {
            // The new group is opened, nested into any group already open, and also pushed on
            // m_CurrentUndoUnitsStack so endUndoUnit can find it without a reference.
            IParentUndoUnit spParentUndoUnit = new ParentUndoUnit();
            spParentUndoUnit.setDescription(description);
            open(spParentUndoUnit);
            m_CurrentUndoUnitsStack.push(spParentUndoUnit);
        }// beginUndoUnit()
	public void close(IParentUndoUnit pUU, boolean fCommit) throws ReportSDKException
        {
            if (pUU == null)
                throw new ReportSDKNullPointerException("CRSDK00001222");
                
            if (!m_bEnabled)
                throw new java.lang.UnsupportedOperationException();

            // With no open group, closing only notifies listeners.
            if (m_CurrentParentUnit == null)
                fireOnCloseUndoUnit();
            else
            {
                if (m_CurrentParentUnit != pUU)
                {
                    // A group nested below the outermost open one is closed by forwarding the call
                    // down.
                    m_CurrentParentUnit.close(pUU, fCommit);
                }
                else
                {
		    		IUndoUnit spParentUU = m_CurrentParentUnit;
                    m_CurrentParentUnit = null;
                    // Closing the outermost group also forgets every group begun through
                    // beginUndoUnit.
                    m_CurrentUndoUnitsStack.clear();
                    if (m_AbortParentUnit)
                    {
                        m_UndoStack.clear();
                        m_RedoStack.clear();
                        fireOnUndoStackChanged();
                    }
                    else
                    {
                        if (fCommit)
                            addImpl(spParentUU);
                    }
                }
                // A rolled-back group, nested or outermost, is replayed in recovering state: the
                // units it collected run newest first, and whatever they add is dropped. The state
                // is restored afterwards.
                if (!fCommit)
                {
	                UndoState oldState = m_UndoState;
                    m_UndoState = UndoState.recovering;
                    pUU.performDo(this);
					switch (oldState.value())
					{
					// Only a rollback in base state also empties the redo stack.
					case UndoState._base:
						m_RedoStack.clear();
						break;
					}
                    m_UndoState = oldState;
                }
                else
                    fireOnCloseUndoUnit();
            }
        }

	/**
	 * Given a unit, removes it and every older unit from the stack that holds it, searching the
	 * undo stack first; a unit in neither stack raises UnsupportedOperationException. Given null,
	 * empties both stacks and forgets the open group.
	 */
	public void discardFrom(IUndoUnit pUU)
        {
		    if (!m_bEnabled)
			    throw new java.lang.UnsupportedOperationException();
		    if (m_CurrentParentUnit != null && pUU == null)
			    m_CurrentParentUnit = null;
		    if (pUU != null)
        	{
			    if (!m_UndoStack.discardFrom(pUU))
                {
                    if (!m_RedoStack.discardFrom(pUU))
                    {
                        throw new UnsupportedOperationException();
                    }
                }
            }
            else
            {
                m_UndoStack.clear();
                m_RedoStack.clear();
		    }
		    fireOnUndoStackChanged();
	    }

	public void enable(boolean fEnable)
    {
		boolean bEnable = fEnable;
		// A change of the enabled flag, in either direction, empties both stacks. Setting it to
		// its current value does nothing. While disabled, most methods throw
		// UnsupportedOperationException.
		if (m_bEnabled != bEnable)
        {
			m_UndoStack.clear();
			m_RedoStack.clear();
			m_bEnabled = bEnable;
			fireOnUndoStackChanged();
		}
	}

	public void endUndoUnit(boolean commit) throws ReportSDKException
        {
            // With no group begun, pop yields null and close throws ReportSDKNullPointerException.
            IParentUndoUnit spParentUndoUnit = (IParentUndoUnit)m_CurrentUndoUnitsStack.pop();
            
            close(spParentUndoUnit, commit);
        }// endUndoUnit()


	public IUndoUnit getLastRedoUnit()
        {
            if (!m_bEnabled)
                throw new java.lang.UnsupportedOperationException();
            if (m_RedoStack.size() == 0)
                return null;

            return (IUndoUnit)m_RedoStack.getLast();

        }// getLastRedoUnit()

	public String getLastRedoDescription()
        {
            IUndoUnit spLastUU = getLastRedoUnit();
            if (spLastUU == null)
                    return null;
            
            return spLastUU.getDescription();
        }// getLastRedoDescription()

	public IUndoUnit getLastUndoUnit()
        {
            if (!m_bEnabled)
                throw new java.lang.UnsupportedOperationException();
            if (m_UndoStack.size() == 0)
                return null;

            return (IUndoUnit)m_UndoStack.getLast();

        }// getLastUndoUnit()

	public String getLastUndoDescription()
        {
            IUndoUnit spLastUU = getLastUndoUnit();
            if (spLastUU == null)
                    return null;
            
            return spLastUU.getDescription();
        }// getLastUndoDescription()

	public int getMaxNumOfUndoSteps()
        {
            return m_UndoStack.getMaxSize();
        }// getMaxNumOfUndoSteps()

	public OpenParentState getOpenParentState()
        {
            if (!m_bEnabled)
                return OpenParentState.blocked;
            
            if (m_CurrentParentUnit != null)
                return m_CurrentParentUnit.getParentState();
            else
                return OpenParentState.normal;
        }// getOpenParentState()

	public boolean isOpen()
        {
            return (m_CurrentParentUnit != null);
        }// isOpen()

	/**
	 * Both iterators run oldest first, since new units are appended at the end of the list.
	 */
	public Iterator iterRedoable()
        {
                return m_RedoStack.iterator();
        }// iterRedoable()

	public Iterator iterUndoable()
        {
                return m_UndoStack.iterator();
        }// iterUndoable()

	public void markUndoUnitCannotBeUndone()
        {
		// Takes effect only while a group is open; the next successful open clears it again.
		if (m_CurrentParentUnit != null)
			m_AbortParentUnit = true;
	}

	public void open(IParentUndoUnit pUU)
        {
		if (!m_bEnabled)
			throw new java.lang.UnsupportedOperationException();
		// Opens are ignored while recovering, so replayed groups do not open anything on the
		// manager.
		if (m_UndoState.value() == UndoState._recovering)
			return;
		if (m_CurrentParentUnit != null)
			m_CurrentParentUnit.open(pUU);
		else
			m_CurrentParentUnit = pUU;
		// Reset on every open that passes the recovering check, nested ones included.
		m_AbortParentUnit = false;
        fireOnOpenUndoUnit();
	}

	public void redoTo(IUndoUnit pUU) throws ReportSDKException
    {
		// Redo is undo with the stacks swapped: units come off the redo stack, and what they add
		// goes on the undo stack.
		undoToImpl(m_RedoStack, m_UndoStack, UndoState.redoing, pUU);
        fireOnUndoStackChanged();
	}

	public void removeUndoManagerEventListener(IUndoManagerEventListener listener)
    {
        m_EventListeners.remove(listener);
    }

    private void fireOnOpenUndoUnit()
    {
        try
        {
            // The first listener to throw stops the rest. undoToImpl passes the resulting wrapper
            // on without recovering.
            for (int i = 0; i < m_EventListeners.size(); i++)
            {
                IUndoManagerEventListener listener = (IUndoManagerEventListener)m_EventListeners.elementAt(i);
                listener.onOpenUndoUnit();
            }
        }
        catch (Throwable t)
        {
            throw new UndoManagerListenerException(t);
        }
    }

    private void fireOnCloseUndoUnit()
    {
        try
        {
            for (int i = 0; i < m_EventListeners.size(); i++)
            {
                IUndoManagerEventListener listener = (IUndoManagerEventListener)m_EventListeners.elementAt(i);
                listener.onCloseUndoUnit();
            }
        }
        catch (Throwable t)
        {
            throw new UndoManagerListenerException(t);
        }
    }

    private void fireOnUndoStackChanged()
    {
        try
        {
            for (int i = 0; i < m_EventListeners.size(); i++)
            {
                IUndoManagerEventListener listener = (IUndoManagerEventListener)m_EventListeners.elementAt(i);
                listener.onUndoStackChanged();
            }
        }
        catch (Throwable t)
        {
            throw new UndoManagerListenerException(t);
        }
    }

	public void setMaxNumOfUndoSteps(int maxSteps)
    {
		// Only the undo stack is bounded. The default of -1, or any negative value, means no
		// limit. A smaller limit trims the stack only on its next push.
		m_UndoStack.setMaxSize(maxSteps);
	}

	public void undoTo(IUndoUnit pUU) throws ReportSDKException
    {
        undoToImpl(m_UndoStack, m_RedoStack, UndoState.undoing, pUU);
        fireOnUndoStackChanged();
    }

	/*
	 *	Pops and performs units from undoUnits, either the last one or down to the given unit.
	 *	On failure the units added to redoUnits meanwhile are performed again in recovering state,
	 *	the failed unit is put back on undoUnits and the error is rethrown.
	 *	If that recovery fails as well, both stacks are cleared.
	 */
	private void undoToImpl(UndoUnits undoUnits, UndoUnits redoUnits, UndoState undoState, IUndoUnit undoUnit)
            throws ReportSDKException
    {
        if (!m_bEnabled)
            throw new java.lang.UnsupportedOperationException();

		// Set before any unit runs so that units they add go to the other stack; the finally block
		// resets it to base, not to the earlier state.
		m_UndoState = undoState;
		
		// Save the state of the redo unit stack before perform undo.
        IUndoUnit spRedoUnitTop = null;
		// The current top of the target stack marks where this call's additions start, for use in
		// recovery.
		if (redoUnits.size() != 0)
        	spRedoUnitTop = (IUndoUnit)redoUnits.getLast();

        IUndoUnit spFailedUndoUnit = null;
		try
        {
			if (undoUnit == null)
			{
				// With no target given, only the top unit is undone; an empty stack raises the
				// argument error.
				IUndoUnit spUndoUnit = undoUnits.pop();
				if (spUndoUnit != null)
				{
					spFailedUndoUnit = spUndoUnit;
					spUndoUnit.performDo(this);
				}
				else
				{
					ReportSDKException.throwReportSDKException("CRSDK00000001",
                                                               -2147215368,
                                                               "",
                                                               new IllegalArgumentException());
				}
			}
			else if (!undoUnits.find(undoUnit, ExistOptions.non_recursively))
			{
				ReportSDKException.throwReportSDKException("CRSDK00000002",
                                                           -2147215368,
                                                           "",
                                                           new IllegalArgumentException());
			}
			else
			{
				IUndoUnit spUndoUnit = null;
                // Pops and runs units until the target itself has run. For example, an undo stack
                // of A, B, C with target B runs C and then B, leaving A.
                do
                {
					spUndoUnit = undoUnits.pop();
					if (spUndoUnit == null)
						ReportSDKException.throwReportSDKException("CRSDK00000003",
                                                                   -2147215368,
                                                                   "",
                                                                   new NullPointerException());
					else
					{
						spFailedUndoUnit = spUndoUnit;
						spUndoUnit.performDo(this);
					}
                }
                while (spUndoUnit != undoUnit);
			}
		}
		catch (Exception ex)
        {
        	// Errors carrying this call's argument error code, and listener errors, are rethrown
        	// as they are, with no recovery.
        	if (ex instanceof ReportSDKException &&
        				((ReportSDKException)ex).errorCode() == -2147215368)
        		throw (ReportSDKException)ex;
			if (ex instanceof UndoManagerListenerException){
				throw (UndoManagerListenerException)ex;
			}
			// Recovery pops the units this call added to the other stack, down to the remembered
			// top, and runs them in recovering state. The top itself is pushed back unrun. The
			// failed unit then goes back on its stack.
			m_UndoState = UndoState.recovering;
            try
            {
                while (true)
                {
                    IUndoUnit spRedoUnit = redoUnits.pop();
                    if (spRedoUnit == null)
                        break;
                    else if (spRedoUnit == spRedoUnitTop)
                    {
                        redoUnits.push(spRedoUnitTop);
                        break;
                    }
					spRedoUnit.performDo(this);
				}
				// A failed group has lost or half-rebuilt its children in performDo, so its saved
				// children are put back first.
				if (spFailedUndoUnit instanceof com.dranetor.undomanager.ParentUndoUnit)
					((com.dranetor.undomanager.ParentUndoUnit)spFailedUndoUnit).restoreUnits();
                undoUnits.push(spFailedUndoUnit);
            }

            catch (Exception ex2)
            {
				// If recovery also fails, both stacks are emptied; the original error is still
				// wrapped and thrown below.
				undoUnits.clear();
				redoUnits.clear();
				fireOnUndoStackChanged();
			}

			ReportSDKException.throwReportSDKException("CRSDK00000004",
                                                       -2147215368,
                                                       ex.getMessage(),
                                                       ex);
        }
        finally
        {
			m_UndoState = UndoState.base;
		}
	}// undoToImpl(...)
	
	public UndoState getUndoState()
	{
		return m_UndoState;
	}
		
	public void StopAcceptingUndoActions()
	{
		// Only the public add is gated; groups committed through close still reach addImpl.
		m_IsAccepting = false;
	}
		
	public void StartAcceptingUndoActions()
	{
		m_IsAccepting = true;
	}
		
	public void disableRedoAction()
	{
		m_IsRedoingNeeded = false;
	}
		
	public void enableRedoAction()
	{
		m_IsRedoingNeeded = true;
	}
	
	public void setReverseParentUnitsRedoOrder (boolean isReverseRedoOrder)	{
		
		// Affects only the outermost open group, and only when it is a ParentUndoUnit.
		if (m_CurrentParentUnit != null && m_CurrentParentUnit instanceof com.dranetor.undomanager.ParentUndoUnit)
			((com.dranetor.undomanager.ParentUndoUnit)m_CurrentParentUnit).setReverseRedoOrder(isReverseRedoOrder);
	}
	
}
