package com.dranetor.sdk.occa.managedreports.ras.internal;

/**
 * The requests an adapter has sent and not yet collected, by request ID. The boxed ID stored as
 * key is the lock a sender waits on and a reply listener notifies.
 */
public class PendingRequestMap extends RequestTable
{
    /**
     * Registers the request with an empty response and returns the lock to wait on.
     */
    public Object addRequest(int requestId)
    {
        return add(requestId);
    }

    public ResponseData getResponse(int requestId)
    {
        return find(requestId);
    }

    public boolean removeRequest(int requestId)
    {
        return remove(requestId);
    }

    /**
     * Stores a reply; false when the request is not pending.
     */
    public boolean setReply(int requestId, int adapterVersion, String mimeType, byte[] content)
    {
        return set(requestId, adapterVersion, mimeType, content);
    }

    public Integer getRequestLock(int requestId)
    {
        return findKey(requestId);
    }

    /**
     * The connection is gone: every pending request is dropped and its waiter woken.
     */
    public void onConnectionTerminated()
    {
        clear();
    }
}
