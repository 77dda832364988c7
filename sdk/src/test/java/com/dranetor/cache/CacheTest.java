/*
 * Checks Cache with plain values and with Disposable resources. A null policy keeps an entry with
 * no expiry. A policy of zero expiry minutes leaves an entry readable until the cache is over its
 * entry limit, and then expired entries are dropped. An expired Disposable is dropped and disposed
 * only when isReadyToDispose returns true, and clear disposes whatever remains. A session made by
 * createSession falls back to the cache it came from for reads, while its own entries stay local
 * to it.
 */
package com.dranetor.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CacheTest
{
    /**
     * Disposable stub: the test sets its readiness and then observes whether it was disposed.
     */
    private static final class Resource implements Disposable
    {
        boolean ready;
        boolean disposed;

        public boolean isReadyToDispose()
        {
            return ready;
        }

        public void dispose()
        {
            disposed = true;
        }
    }

    private static CachePolicy expiresAtOnce()
    {
        CachePolicy policy = new CachePolicy();
        policy.setExpiryMinutes(0);
        return policy;
    }

    @Test
    void keepsEntriesUntilTheyExpireAndTheCacheIsFull()
    {
        Cache cache = new Cache();
        cache.setEntryLimit(2);
        cache.put("kept", "a", null);
        // Zero minutes makes the entry expire at once, yet the next assertion shows it is still
        // returned while the cache is within its limit.
        cache.put("expired", "b", expiresAtOnce());
        assertEquals("a", cache.get("kept"));
        assertEquals("b", cache.get("expired"));

        // A third entry against a limit of 2 evicts the expired entry and keeps the one without a
        // policy.
        cache.put("third", "c", null);
        assertEquals("a", cache.get("kept"));
        assertNull(cache.get("expired"));
        assertEquals("c", cache.get("third"));
        cache.clear();
    }

    @Test
    void busyDisposableOutlivesItsExpiry()
    {
        Cache cache = new Cache();
        cache.setEntryLimit(1);
        Resource busy = new Resource();
        Resource idle = new Resource();
        idle.ready = true;
        cache.put("busy", busy, expiresAtOnce());
        // With a limit of 1 and both entries expired, only idle, which reports ready, is evicted
        // and disposed; busy stays because it is not ready.
        cache.put("idle", idle, expiresAtOnce());
        assertEquals(busy, cache.get("busy"));
        assertNull(cache.get("idle"));
        assertTrue(idle.disposed);
        assertFalse(busy.disposed);

        // clear disposes busy even though it never became ready.
        cache.clear();
        assertTrue(busy.disposed);
    }

    @Test
    void sessionFallsBackToTheSharedCache()
    {
        Cache shared = new Cache();
        shared.put("report", "shared", null);
        Cache session = shared.createSession();
        session.put("page", "own", null);
        assertEquals("shared", session.get("report"));
        assertEquals("own", session.get("page"));
        // Entries put in a session do not appear in the shared cache.
        assertNull(shared.get("page"));
        session.clear();
        shared.clear();
    }
}
