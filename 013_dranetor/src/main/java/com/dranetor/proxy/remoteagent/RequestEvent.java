package com.dranetor.proxy.remoteagent;

import java.util.EventObject;

/**
 * What a ServerAgentManager tells its listeners: the result concerned (if any) and a count of
 * requests.
 */
public class RequestEvent extends EventObject
{
    private ResultInfo resultInfo = null;
    private int requestCount = 0;

    public RequestEvent(ServerAgentManager source, ResultInfo resultInfo, int requestCount)
    {
        super(source);
        this.resultInfo = resultInfo;
        this.requestCount = requestCount;
    }

    public ServerAgentManager getAgentManager()
    {
        return (ServerAgentManager) getSource();
    }

    public ResultInfo getResultInfo()
    {
        return resultInfo;
    }

    public int getRequestCount()
    {
        return requestCount;
    }
}
