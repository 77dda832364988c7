package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.AgentListener;
import com.dranetor.proxy.remoteagent.ChannelListener;
import com.dranetor.proxy.remoteagent.RequestEvent;
import com.dranetor.proxy.remoteagent.ResultEvent;

/**
 * What a document shares with its controllers: the document itself, set while the controllers
 * are attached. It listens to the document's agent manager and channel and hands the end of a
 * request batch back to the document.
 */
class DocumentContext implements AgentListener, ChannelListener
{
    ClientDocument document = null;

    DocumentContext()
    {
    }

    ClientDocument getDocument()
    {
        return document;
    }

    public void requestStart(RequestEvent event)
    {
    }

    /**
     * The queued requests were sent and their result handled.
     */
    public void afterCreate(RequestEvent event)
    {
        ClientDocument current = document;
        if (current != null)
        {
            current.onRequestCompleted(event);
        }
    }

    public void beforeClose(RequestEvent event)
    {
    }

    /**
     * The queue was flushed without being sent: the callback set for it is dropped.
     */
    public void afterClose(RequestEvent event)
    {
        ClientDocument current = document;
        if (current != null)
        {
            current.clearCallbackListener(event);
        }
    }

    public void beforeSend(RequestEvent event)
    {
    }

    public void afterSend(RequestEvent event)
    {
    }

    public void resultReceived(ResultEvent event)
    {
    }
}
