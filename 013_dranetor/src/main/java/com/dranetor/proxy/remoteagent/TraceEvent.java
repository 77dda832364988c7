/*
 * Carries the six values of one outgoing request, fixed by the constructor and read back through
 * getters, so that TracerHelper.traceRequest can copy them into the PlaybackRequest it writes to
 * the recording.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * One request as a ServerChannel is about to send it, for the tracer.
 */
public class TraceEvent
{
    private ISecurityContext securityContext = null;
    private String agentId = null;
    /**
     * Recorded as the request ID, which a playback filter later matches against.
     */
    private int requestDetail = 0;
    private int options = 0;
    /**
     * Any serializable request is accepted, but traceRequest records it only when it is a
     * BaseRequest; otherwise the recorded request stays unset.
     */
    private IXMLSerializable request = null;
    private Priority2 priority = null;

    public TraceEvent(ISecurityContext securityContext, String agentId, int requestDetail,
        int options, IXMLSerializable request, Priority2 priority)
    {
        this.securityContext = securityContext;
        this.agentId = agentId;
        this.requestDetail = requestDetail;
        this.options = options;
        this.request = request;
        this.priority = priority;
    }

    public ISecurityContext getSecurityContext()
    {
        return securityContext;
    }

    public String getAgentId()
    {
        return agentId;
    }

    public int getRequestDetail()
    {
        return requestDetail;
    }

    public int getOptions()
    {
        return options;
    }

    public IXMLSerializable getRequest()
    {
        return request;
    }

    public Priority2 getPriority()
    {
        return priority;
    }
}
