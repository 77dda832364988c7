/*
 * Checks SimpleCache with an IRefreshHelper whose refresh makes a new numbered value on each call
 * and whose isCacheOutdated never reports a value as stale. With a lifetime of 60000 the second
 * get returns the first value, while with 0 every get refreshes again. A refresh that throws
 * surfaces as a RefreshException, whose getReason returns the original exception.
 */
package com.dranetor.celib.collections;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class SimpleCacheTest
{
    @Test
    void entriesAreFetchedOnceUntilTheyExpireAndFailuresCarryTheReason() throws Exception
    {
        final AtomicInteger fetches = new AtomicInteger();
        ISimpleCache.IRefreshHelper helper = new ISimpleCache.IRefreshHelper()
        {
            public boolean isCacheOutdated(Object cached, Object[] parms)
            {
                // Always false, so only the lifetime passed to the cache decides when an entry is
                // refreshed.
                return false;
            }

            public Object refresh(Object key, Object[] parms) throws Exception
            {
                if ("bad".equals(key))
                    throw new IllegalStateException("no such host");
                // The counter is shared by both caches, so the expiring cache continues from #2.
                return key + "#" + fetches.incrementAndGet();
            }
        };
        SimpleCache cache = new SimpleCache(new HashMap(), 60000L);
        assertEquals("a#1", cache.get("a", null, helper));
        assertEquals("a#1", cache.get("a", null, helper));

        SimpleCache expiring = new SimpleCache(new HashMap(), 0L);
        assertEquals("a#2", expiring.get("a", null, helper));
        assertEquals("a#3", expiring.get("a", null, helper));

        ISimpleCache.RefreshException e = assertThrows(ISimpleCache.RefreshException.class, () -> cache.get("bad", null, helper));
        assertEquals("no such host", e.getReason().getMessage());
    }
}
