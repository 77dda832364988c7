/*
 * Ends fake sessions through SessionCleanupListener.sessionDestroyed and checks the shared log of
 * dispose calls, each recorded as name:distributable. session() builds an HttpSession proxy over
 * an attribute map, and its context answers only the "distributable" init parameter. The tests
 * expect disposal in ascending getOrder with ties kept in attribute order, attributes that are not
 * disposable removed as well, one failing dispose not stopping the rest, and an object stored
 * twice disposed only once.
 */
package com.torvevia.sdk.ceutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occamgr.internal.IDisposable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;

class SessionCleanupListenerTest
{
    private final List<String> log = new ArrayList<>();

    /**
     * An inner class, so dispose can write to the test's log; disposed is set before the throw, so
     * a failing object also reports that it is disposed.
     */
    private final class Disposable implements IDisposable
    {
        final String name;
        final int order;
        final boolean fail;
        boolean disposed;

        Disposable(String name, int order, boolean fail)
        {
            this.name = name;
            this.order = order;
            this.fail = fail;
        }

        public void dispose(boolean distributable)
        {
            log.add(name + ":" + distributable);
            disposed = true;
            if (fail)
                throw new IllegalStateException("dispose failed");
        }

        public boolean isDisposed()
        {
            return disposed;
        }

        public int getOrder()
        {
            return order;
        }
    }

    /** A session over a map, whose context gives the "distributable" init parameter. */
    private static HttpSession session(Map<String, Object> attrs, String distributable)
    {
        ServletContext ctx = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class<?>[] {ServletContext.class},
                (p, m, a) -> m.getName().equals("getInitParameter") && "distributable".equals(a[0]) ? distributable : null);
        return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
                new Class<?>[] {HttpSession.class}, (p, m, a) -> {
                    switch (m.getName())
                    {
                        case "getServletContext": return ctx;
                        // The names are copied into a new list so that removeAttribute can change
                        // the map while the listener walks the enumeration.
                        case "getAttributeNames": return Collections.enumeration(new ArrayList<>(attrs.keySet()));
                        case "getAttribute": return attrs.get(a[0]);
                        case "removeAttribute": attrs.remove(a[0]); return null;
                        default: return null;
                    }
                });
    }

    private void end(Map<String, Object> attrs, String distributable)
    {
        HttpSession s = session(attrs, distributable);
        new SessionCleanupListener().sessionDestroyed(new HttpSessionEvent(s));
    }

    @Test
    void endingSessionDisposesByOrderAndEmptiesIt()
    {
        // Orders 5, 10, 1 and 5 are inserted in that order, and the expected log is agent (1), doc
        // then docToo (both 5, in insertion order), then session (10). The string attribute is not
        // logged but must still be removed.
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("doc", new Disposable("doc", 5, false));
        attrs.put("plain", "text");
        attrs.put("session", new Disposable("session", 10, false));
        attrs.put("agent", new Disposable("agent", 1, false));
        attrs.put("docToo", new Disposable("docToo", 5, false));

        end(attrs, null);

        assertEquals(List.of("agent:false", "doc:false", "docToo:false", "session:false"), log);
        assertTrue(attrs.isEmpty());
    }

    @Test
    void distributableIsOnOnlyForTrueInAnyCase()
    {
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("a", new Disposable("a", 0, false));
        // "TRUE" turns the flag on, so case is ignored, while "yes" leaves it off. The map is
        // reused, and since "a" was removed by the first end, the second end disposes only "b".
        end(attrs, "TRUE");
        attrs.put("b", new Disposable("b", 0, false));
        end(attrs, "yes");

        assertEquals(List.of("a:true", "b:false"), log);
    }

    @Test
    void failingDisposeDoesNotStopTheRestAndSharedObjectIsDisposedOnce()
    {
        Disposable shared = new Disposable("shared", 2, false);
        Map<String, Object> attrs = new LinkedHashMap<>();
        // "bad" has the lowest order and throws, yet "shared" must still be disposed, and only
        // once although it sits under two names.
        attrs.put("bad", new Disposable("bad", 1, true));
        attrs.put("one", shared);
        attrs.put("two", shared);

        end(attrs, null);

        assertEquals(List.of("bad:false", "shared:false"), log);
    }
}
