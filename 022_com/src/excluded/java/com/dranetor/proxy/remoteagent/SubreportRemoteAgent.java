/*
 * Adapts a remote agent so that work aimed at a named subreport passes through it. Every call is
 * forwarded to the wrapped agent, but sent requests and performed or undone actions are first
 * wrapped so that the subreport name travels with them. The name and the wrapped agent come from
 * setName and setAgent, which must be called before any forwarded method.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

public class SubreportRemoteAgent implements IRemoteAgent
{
    /**
     * Subreport name, stored under the "sdr_name" key of every request this agent builds.
     */
    String m_Name;
    /**
     * Wrapped agent that receives all calls; it is null until setAgent runs, and any forwarded
     * method called before then throws NullPointerException.
     */
    IRemoteAgent m_RemoteAgent;

    public ICommunicationChannel getCommunicationChannel() { return m_RemoteAgent.getCommunicationChannel(); }

    public void setCommunicationChannel(ICommunicationChannel CommChannel) { m_RemoteAgent.setCommunicationChannel(CommChannel); }

    public String getAgentId() { return m_RemoteAgent.getAgentId(); }

    public void setAgentId(String agentId) { m_RemoteAgent.setAgentId(agentId); }

    public ISecurityContext getSecurityContext() { return m_RemoteAgent.getSecurityContext(); }

    public void setSecurityContext(ISecurityContext SecurityContext) { m_RemoteAgent.setSecurityContext(SecurityContext); }

    public boolean isInSameProcess() { return m_RemoteAgent.isInSameProcess(); }

    public void perform(IRequestAction requestAction) throws ReportSDKException
    {
        // The inner agent gets a SubreportRequestAction rather than the bare action, so any
        // request built from it through createRequest carries m_Name.
        IRequestAction delegateAction = createDelegateActionObject(m_Name,requestAction);
        m_RemoteAgent.perform(delegateAction);
    }

    public void undo(IRequestAction requestAction) throws ReportSDKException
    {
        // Undo is wrapped the same way as perform, so the undo request built by the wrapper also
        // carries the subreport name.
        IRequestAction req = createDelegateActionObject(m_Name,requestAction);
        m_RemoteAgent.undo(req);
    }

    public void flushSync() throws ReportSDKException { m_RemoteAgent.flushSync(); }

    public int getTransactionLevel() { return m_RemoteAgent.getTransactionLevel(); }

    public void beginTransaction() { m_RemoteAgent.beginTransaction(); }

    public void endTransaction() { m_RemoteAgent.endTransaction(); }

    public IRemoteAgentHost getHost() { return m_RemoteAgent.getHost(); }

    public void setHost(IRemoteAgentHost host) { m_RemoteAgent.setHost(host); }

    public Locale getLocale() { return m_RemoteAgent.getLocale(); }

    public Locale getProductLocale() { return m_RemoteAgent.getProductLocale(); }

    public Locale getPreferredViewingLocale() { return m_RemoteAgent.getPreferredViewingLocale(); }

    public void setLocale(Locale locale) { m_RemoteAgent.setLocale(locale); }

    public void setProductLocale(Locale productLocale) { m_RemoteAgent.setProductLocale(productLocale); }

    public void setPreferredViewingLocale(Locale preferredViewingLocale) { m_RemoteAgent.setPreferredViewingLocale(preferredViewingLocale); }

    public void createChannel(ICommunicationAdapter adapter) { m_RemoteAgent.createChannel(adapter); }

    public void sendCancelRequest() throws ReportSDKException { m_RemoteAgent.sendCancelRequest(); }

    public ResultInfo send(int nRequestId, int nOptions, IXMLSerializable detail, RequestPriority ePriority)
        throws ReportSDKException
    {
        // The original detail becomes the payload of a new request, while the id, options and
        // priority pass through unchanged, so the inner agent still sees nRequestId.
        final RequestBase delegateRequest = createDelegateRequestObject(m_Name,nRequestId,detail);
        return m_RemoteAgent.send(nRequestId,nOptions,delegateRequest,ePriority);
    }

    public void setName(String name) {m_Name = name;}
    public void setAgent(IRemoteAgent remoteAgent) {m_RemoteAgent = remoteAgent;}

    /**
     * Builds a GenericRequest whose object is a PropertyBag holding the report name and, if
     * present, the request; for example, name "Sub1" with id 5 gives a request of id 5 carrying
     * sdr_name="Sub1" and sdr_object set to the request.
     */
    public static RequestBase createDelegateRequestObject(String rptName, int nRequestID, Object request)
    {
        // Create a PropertyBag with subreport name, and request inside it
        final PropertyBag delegateRequest = new PropertyBag();
        delegateRequest.putStringValue("sdr_name",rptName);
        // A null request leaves sdr_object out, so the bag holds only the name.
        if (request != null)
        {
            delegateRequest.put("sdr_object",request);
        }
        GenericRequest newRequest = new GenericRequest();
        newRequest.setObject(delegateRequest);
        newRequest.setID(RequestID.from_int(nRequestID));
        return newRequest;
    }

    /**
     * Returns a new wrapper on each call; the given action is held by reference, not copied, so
     * the wrapper always delegates to that same object.
     */
    public static IRequestAction createDelegateActionObject(String rptName, IRequestAction reqAction)
        throws ReportSDKException
    {
        // Wrap the action so its requests are tagged with the subreport name
        final SubreportRequestAction delegateAction = new SubreportRequestAction();
        delegateAction.setAction(reqAction);
        delegateAction.setName(rptName);
        return delegateAction;
    }
}
