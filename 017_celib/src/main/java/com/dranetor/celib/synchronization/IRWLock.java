package com.dranetor.celib.synchronization;

/**
 * A lock that many readers or one writer hold at a time. Each forReading or forWriting is
 * undone by one release, in the reverse order.
 */
public interface IRWLock
{
    public void forReading() throws SynchronizationException;

    public void forWriting() throws SynchronizationException;

    /**
     * Releases the hold that the calling thread took last.
     */
    public void release() throws SynchronizationException;
}
