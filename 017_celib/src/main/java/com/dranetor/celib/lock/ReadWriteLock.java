package com.dranetor.celib.lock;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A read-write lock, fair to waiting writers, taken and released without checked exceptions.
 * A thread may take the lock again while it holds it and may read while it writes; each release
 * gives up the hold taken last. Taking the write lock while only reading waits for ever, so a
 * reader releases first. The methods come under three sets of names that do the same.
 */
public class ReadWriteLock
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

    public ReadWriteLock()
    {
    }

    public void acquireRead()
    {
        m_lock.readLock().lock();
        ((Deque) m_holds.get()).push(Boolean.FALSE);
    }

    public void acquireWrite()
    {
        m_lock.writeLock().lock();
        ((Deque) m_holds.get()).push(Boolean.TRUE);
    }

    /**
     * Gives up the hold this thread took last.
     * @throws IllegalStateException when the thread holds the lock not at all
     */
    public void release()
    {
        Deque holds = (Deque) m_holds.get();
        if (holds.isEmpty())
            throw new IllegalStateException("the thread holds no lock to release");
        if (((Boolean) holds.pop()).booleanValue())
            m_lock.writeLock().unlock();
        else
            m_lock.readLock().unlock();
    }

    public void acquireReadLock()
    {
        acquireRead();
    }

    public void acquireWriteLock()
    {
        acquireWrite();
    }

    public void releaseLock()
    {
        release();
    }

    public void lockRead()
    {
        acquireRead();
    }

    public void lockWrite()
    {
        acquireWrite();
    }

    public void unlock()
    {
        release();
    }
}
