package com.dranetor.celib.synchronization;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The read-write lock, fair to waiting writers. A thread may take the lock again while it holds
 * it, and may read while it writes; taking the write lock while only reading waits for ever, so a
 * reader releases first.
 */
public class RWLock implements IRWLock
{
    private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock(true);
    /** The holds of each thread, the last taken on top: TRUE for writing. */
    private final ThreadLocal m_holds = new ThreadLocal()
    {
        protected Object initialValue()
        {
            return new ArrayDeque();
        }
    };

    public void forReading() throws SynchronizationException
    {
        try
        {
            m_lock.readLock().lockInterruptibly();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new SynchronizationException("interrupted while waiting to read", e);
        }
        ((Deque) m_holds.get()).push(Boolean.FALSE);
    }

    public void forWriting() throws SynchronizationException
    {
        try
        {
            m_lock.writeLock().lockInterruptibly();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new SynchronizationException("interrupted while waiting to write", e);
        }
        ((Deque) m_holds.get()).push(Boolean.TRUE);
    }

    public void release() throws SynchronizationException
    {
        Deque holds = (Deque) m_holds.get();
        if (holds.isEmpty())
            throw new SynchronizationException("the thread holds no lock to release");
        if (((Boolean) holds.pop()).booleanValue())
            m_lock.writeLock().unlock();
        else
            m_lock.readLock().unlock();
    }
}
