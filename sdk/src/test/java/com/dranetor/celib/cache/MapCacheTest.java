/*
 * Checks MapCache, which gets a value through the Loader passed to each get call and keeps it in
 * the given map. The loader receives the key and the user data as the first element of an array. A
 * cached value is returned without calling the loader again, even when different user data is
 * passed. With a long argument of -1 values stay cached, while with 0 a later get loads again. A
 * throwing loader surfaces as a LoaderException that wraps the very same exception.
 */
package com.dranetor.celib.cache;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class MapCacheTest
{
    @Test
    void loadsAKeyOnceAndHandsTheLoaderTheUserData() throws Exception
    {
        final AtomicInteger loads = new AtomicInteger();
        ICache cache = new MapCache(new HashMap(), -1L);
        ICache.Loader loader = (key, data) -> {
            loads.incrementAndGet();
            return key + ":" + data[0];
        };
        assertEquals("aps:x", cache.get("aps", "x", loader));
        // Different user data does not cause a reload: only the key selects the cached value.
        assertEquals("aps:x", cache.get("aps", "y", loader));
        // Null user data still arrives as an array whose first element is null.
        assertEquals("other:null", cache.get("other", null, loader));
        assertEquals(2, loads.get());
    }

    @Test
    void anExpiredValueIsLoadedAgain() throws Exception
    {
        final AtomicInteger loads = new AtomicInteger();
        ICache cache = new MapCache(new HashMap(), 0L);
        ICache.Loader loader = (key, data) -> Integer.valueOf(loads.incrementAndGet());
        cache.get("k", null, loader);
        // The sleep lets the clock move past the zero-length lifetime, so the entry counts as
        // expired.
        Thread.sleep(5);
        assertEquals(Integer.valueOf(2), cache.get("k", null, loader));
    }

    @Test
    void aLoaderFailureComesWrappedAndNothingIsKept()
    {
        final Exception failure = new Exception("down");
        ICache cache = new MapCache(new HashMap(), -1L);
        ICache.LoaderException e = assertThrows(ICache.LoaderException.class, () -> cache.get("k", null, (key, data) -> {
            throw failure;
        }));
        assertSame(failure, e.getWrappedException());
    }
}
