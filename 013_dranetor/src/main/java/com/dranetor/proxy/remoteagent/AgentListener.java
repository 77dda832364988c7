package com.dranetor.proxy.remoteagent;

/**
 * Told by a ServerAgentManager as it starts, sends, rolls back and closes batches of requests.
 */
public interface AgentListener
{
    /** A batch of requests was opened. */
    public void requestStart(RequestEvent event);

    /** The queued requests were sent and their result handled. */
    public void afterCreate(RequestEvent event);

    /** The queued requests are about to be sent. */
    public void beforeClose(RequestEvent event);

    /** The queue was flushed. */
    public void afterClose(RequestEvent event);

    /** A rollback is about to undo queued commands. */
    public void beforeSend(RequestEvent event);

    /** A rollback ended; the event carries its result. */
    public void afterSend(RequestEvent event);
}
