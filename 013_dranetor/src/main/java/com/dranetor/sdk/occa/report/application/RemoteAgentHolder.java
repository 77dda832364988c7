package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ChannelListener;
import com.dranetor.proxy.remoteagent.ResultEvent;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerChannel;

/**
 * Ties the report definition controller (its owner) to the document it works for and to the
 * channel of that document's server agent: it listens to the channel while the document is
 * attached and keeps the last result the channel received.
 */
class RemoteAgentHolder implements ChannelListener
{
    ReportDefController owner = null;
    private ReportClientDocument document = null;
    private ServerChannel channel = null;
    private ResultInfo lastResult = null;

    RemoteAgentHolder()
    {
    }

    void attach(ReportClientDocument document)
    {
        this.document = document;
    }

    /**
     * Only the document attached can be detached; the channel is let go with it.
     */
    void detach(ReportClientDocument document)
    {
        if (this.document == document)
        {
            this.document = null;
            setRemoteAgent(null);
        }
    }

    ReportClientDocument getDocument()
    {
        return document;
    }

    /**
     * Listens to the given channel instead of the one before (null: to none).
     */
    void setRemoteAgent(ServerChannel channel)
    {
        if (this.channel != null)
        {
            this.channel.removeListener(this);
        }
        this.channel = channel;
        if (channel != null)
        {
            channel.addListener(this);
        }
    }

    /**
     * Stops listening to the given channel (the document's agent is going away).
     */
    void setRemoteAgentListener(ServerChannel channel)
    {
        if (channel != null)
        {
            channel.removeListener(this);
        }
        if (this.channel == channel)
        {
            this.channel = null;
        }
    }

    public void resultReceived(ResultEvent event)
    {
        lastResult = event.getResultInfo();
    }

    ResultInfo getLastResult()
    {
        return lastResult;
    }
}
