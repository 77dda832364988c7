package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Action that reverses another action.
 */
public class ReverseAction implements IRequestAction
{

    // The action being reversed.

    private IRequestAction m_Action = null;

    /**
     * Swaps request with undo request and perform with undo. redo and postSend are passed through
     * unchanged. A null action fails on the first call.
     */
    public ReverseAction(IRequestAction action)
    {
        m_Action = action;
    }

    /**
     * Create a request of the object.
     *
     * @return The undo request of the wrapped action.
     */
    public RequestBase createRequest() 
    {        
        return m_Action.createUndoRequest(); 
    }     

    /**
     * Create a request undo the object.
     *
     * @return The request of the wrapped action.
     */
    public RequestBase createUndoRequest()
    {
        return m_Action.createRequest();
    }

    /**
     * Perform local actions.
     *
     * @exception ReportSDKException
     */
    public void perform() throws ReportSDKException
    {
        m_Action.undo();
    }

    /**
     * Undo local actions performed.
     *
     * @exception ReportSDKException
     */
    public void undo() throws ReportSDKException
    {
        m_Action.perform();
    }

    /**
     * Not swapped: redoing the reversal calls the wrapped action's redo directly.
     */
    public void redo() throws ReportSDKException
    {
        m_Action.redo();
    }

	public void postSend() throws ReportSDKException
	{
		m_Action.postSend();
	}
}
