/*
 * Wraps a request action so that the requests it creates are tagged with a subreport name, while
 * perform, undo, redo and postSend go to the wrapped action unchanged.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public class SubreportRequestAction implements IRequestAction
{
    String m_Name;
    IRequestAction m_RequestAction;

    /**
     * The inner request's id is copied onto the outer wrapper; a null inner request would throw
     * NullPointerException at getID.
     */
    public RequestBase createRequest() {
        final RequestBase req = m_RequestAction.createRequest();
        final int nRequestId = req.getID().value();
        return SubreportRemoteAgent.createDelegateRequestObject(m_Name,nRequestId,req);
    }

    public RequestBase createUndoRequest() {
        final RequestBase req = m_RequestAction.createUndoRequest();
        final int nRequestId = req.getID().value();
        return SubreportRemoteAgent.createDelegateRequestObject(m_Name,nRequestId,req);
    }

    public void perform() throws ReportSDKException { m_RequestAction.perform(); }

    public void undo() throws ReportSDKException { m_RequestAction.undo(); }

    public void redo()  throws ReportSDKException { m_RequestAction.redo(); }

    public void setAction(IRequestAction action) { m_RequestAction = action; }
    public void setName(String name) {m_Name = name;}

    public void postSend() throws ReportSDKException { m_RequestAction.postSend(); }

}
