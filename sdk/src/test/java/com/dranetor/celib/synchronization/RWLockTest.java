/*
 * Checks the read-write lock: while two read holds are taken, a writer thread stays blocked. The
 * writer gets the lock only after the main thread releases both read holds. Once every hold is
 * gone, one more release throws SynchronizationException.
 */
package com.dranetor.celib.synchronization;

import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.jupiter.api.Assertions.*;

class RWLockTest
{
    @Test
    void writerWaitsForReadersAndReleaseUndoesTheLastHold() throws Exception
    {
        final RWLock lock = new RWLock();
        // Two read holds are taken, so the writer needs two releases before it can go on.
        lock.forReading();
        lock.forReading();

        final AtomicBoolean written = new AtomicBoolean();
        final CountDownLatch done = new CountDownLatch(1);
        Thread writer = new Thread(() -> {
            try
            {
                lock.forWriting();
                written.set(true);
                lock.release();
            }
            catch (SynchronizationException e)
            {
                fail(e);
            }
            done.countDown();
        });
        writer.start();
        // The 200 ms wait times out because the latch counts down only after forWriting returns,
        // which shows the writer is still blocked.
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
        lock.release();
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
        // This second release drops the last read hold and lets the writer in; the writer then
        // gives up its own hold inside its thread.
        lock.release();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(written.get());

        // By now each read hold and the write hold have been released, so one more release has
        // nothing to undo and must throw.
        assertThrows(SynchronizationException.class, lock::release);
    }
}
