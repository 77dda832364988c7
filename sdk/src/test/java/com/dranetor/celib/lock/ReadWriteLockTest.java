package com.dranetor.celib.lock;

import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class ReadWriteLockTest
{
    /** Runs the job on another thread; the latch is down once the job has its lock. */
    private static CountDownLatch inOtherThread(Runnable job)
    {
        CountDownLatch done = new CountDownLatch(1);
        Thread t = new Thread(() -> { job.run(); done.countDown(); });
        t.setDaemon(true);
        t.start();
        return done;
    }

    /** A relation set is written by one thread at a time while others wait to read it. */
    @Test
    void aWriterShutsOutReadersUntilItReleases() throws InterruptedException
    {
        ReadWriteLock lock = new ReadWriteLock();
        lock.acquireWrite();
        // the writer may read what it writes, and takes the lock again
        lock.acquireReadLock();
        lock.lockWrite();

        CountDownLatch reader = inOtherThread(() -> { lock.acquireRead(); lock.release(); });
        lock.unlock();
        lock.releaseLock();
        assertFalse(reader.await(200, TimeUnit.MILLISECONDS), "a reader got in while the lock was written");
        lock.release();
        assertTrue(reader.await(5, TimeUnit.SECONDS));
    }

    @Test
    void readersShareAndReleasingWhatIsNotHeldFails() throws InterruptedException
    {
        ReadWriteLock lock = new ReadWriteLock();
        lock.lockRead();
        assertTrue(inOtherThread(() -> { lock.acquireRead(); lock.release(); }).await(5, TimeUnit.SECONDS));

        CountDownLatch writer = inOtherThread(() -> { lock.acquireWrite(); lock.release(); });
        assertFalse(writer.await(200, TimeUnit.MILLISECONDS));
        lock.release();
        assertTrue(writer.await(5, TimeUnit.SECONDS));

        assertThrows(IllegalStateException.class, lock::release);
    }
}
