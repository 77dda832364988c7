/*
 * Runs one undoable request action forward or backward and re-registers itself with the undo
 * manager after each run. Each performDo call looks at the unit state, takes the action from
 * getRequestAction, and runs it in one direction. It then flips the state so the next call goes
 * the other way. When m_NeverBuffered is set, the action runs locally. Otherwise it goes through
 * the remote agent, which must be set first. perform resets the state to undone before delegating,
 * so the direction no longer depends on the earlier history.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.undomanager.IUndoManager;
import com.dranetor.undomanager.IUndoUnit;
import com.dranetor.undomanager.UndoManager;
import com.dranetor.undomanager.UndoState;

public abstract class UndoUnitBase implements IUndoUnit
{
    private IRemoteAgent m_RemoteAgent;
    /**
     * Toggled by every performDo call that matches a state value. It starts as done.
     */
    private UnitState    m_UnitState;
    /**
     * When true, performDo runs the action locally, either reversed, performed or redone, followed
     * by postSend. The remote agent is not used in that case.
     */
    private boolean      m_NeverBuffered;

    private IReportClientDocument m_ReportClientDocument;

    public UndoUnitBase()
    {
        m_RemoteAgent = null;
        m_UnitState = UnitState.done;
        m_NeverBuffered = false;
        m_ReportClientDocument = null;
    }

    public void getUnitType(String className, int plID)
    {

    }

    public void onNextAdd()
    {
    }

    public String getDescription()
    {
        return "";
    }

    public void setDescription(String s)
    {
    }

    public void setNeverBuffered(boolean val)
    {
        m_NeverBuffered = val;
    }

    public boolean getNeverBuffered()
    {
        return m_NeverBuffered;
    }

    public void setRemoteAgent(IRemoteAgent remoteAgent)
    {
        this.m_RemoteAgent = remoteAgent;
    }

    public void setRequestAction(IRequestAction requestAction)
    {
    }

    public IRequestAction getRequestAction()
    {
        return null;
    }

    public IRemoteAgent getRemoteAgent()
    {
        return m_RemoteAgent;
    }

    public void perform(IUndoManager undoManager) throws ReportSDKException
    {
        // Forcing undone here makes perform ignore whichever state earlier undo or redo calls left
        // behind.
        m_UnitState = UnitState.undone;
        performDo(undoManager);
    }

    public void performDo(IUndoManager undoManager) throws ReportSDKException
    {
        IRequestAction spRequestAction = getRequestAction();

        ReportClientDocument doc = null;
        if (m_ReportClientDocument != null)
        {
            doc = m_ReportClientDocument.getMainReport();
        }

        // State value 0 reverses the action and marks the unit undone. Value 1 performs it and
        // marks it done. Any other value leaves the state unchanged and does not touch the undo
        // manager.
        if (m_UnitState.value() == 0)
        {
            if (m_NeverBuffered)
            {
                // The reversal wraps the same request action. postSend must follow perform, just
                // as it does in the forward path.
                IRequestAction spUndoAction = new ReverseAction(spRequestAction);
                spUndoAction.perform();
                spUndoAction.postSend();
            }
            else
            {
                m_RemoteAgent.undo(spRequestAction);
            }
            // The state flips before the unit is re-added, so the manager holds a unit that will
            // run the opposite way next time.
            m_UnitState = UnitState.undone;

            if (undoManager != null)
                undoManager.add(this);
        }
        else if (m_UnitState.value() == 1)
        {
            if (m_NeverBuffered)
            {
                // undoManager may be null here; when it is set it must be an UndoManager. redo is
                // chosen only while it is redoing.
                if (undoManager != null && ((UndoManager)undoManager).getUndoState() == UndoState.redoing)
                {
                    spRequestAction.redo();
                }
                else
                {
                    spRequestAction.perform();
                }
                spRequestAction.postSend();
            }
            else
            { // the request needs to go to the server to perform the operation
                m_RemoteAgent.perform(spRequestAction);
            }

            // Flipping back to done means the next performDo on this unit reverses it again.
            m_UnitState = UnitState.done;

            if (undoManager != null)
                undoManager.add(this);
        }
    }

    public void setReportClientDocument(IReportClientDocument document)
    {
        m_ReportClientDocument = document;
    }
}
