/*
 * Drives a ServerControl through faked WML requests, with the HTTP session backed by the
 * attributes map so a state saved in one render is seen by the next. The link each render writes
 * is parsed by link(), and its query is fed to the next render the way a phone would follow it.
 * The tests check the vsIdx numbering in those links, which saved state an index brings back to
 * loadViewState, and what the session table holds after it fills up or a link carries no index.
 */
package com.dranetor.report.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

/** A WML phone: the view states stay in the HTTP session and the links carry their index. */
class MobileDeviceAdaptorTest
{
    /** Saves its page number and renders a "next page" link. */
    static class Control extends ServerControl
    {
        /**
         * saveState stores this as "pg", so the next control can be checked by the table
         * loadViewState hands it.
         */
        int page;
        /**
         * Each state passed to loadViewState, null included, in call order.
         */
        List<Object> loaded = new ArrayList<>();
        protected void onLoad() {}
        protected void loadViewState(Object s) { loaded.add(s); }
        protected Object saveState()
        {
            Hashtable state = new Hashtable();
            state.put("pg", Integer.valueOf(page));
            return state;
        }
        protected void renderContent(Writer writer) throws IOException
        {
            CrystalCommandBuilder link = getCommandBuilder();
            link.addNameValuePair("tb", "next");
            writer.write("<a href=\"" + link.getCommandString() + "\">next</a>");
        }
    }

    /**
     * Stands in for the HTTP session; JUnit makes a new test instance per test method, so each
     * test starts with an empty session.
     */
    private final Map<String, Object> attributes = new HashMap<>();

    private String render(Control control, String query)
    {
        Map<String, Object> request = new HashMap<>();
        request.put("getHeader:Accept", "text/vnd.wap.wml");
        request.put("getMethod", "GET");
        request.put("getRequestURI", "/app/m.jsp");
        request.put("getServletPath", "/m.jsp");
        request.put("getQueryString", query);
        // Only getAttribute, setAttribute and removeAttribute are backed by the map; any other
        // session call returns null.
        request.put("getSession", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class},
            (p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0])
                : m.getName().equals("setAttribute") ? attributes.put((String) a[0], a[1])
                : m.getName().equals("removeAttribute") ? attributes.remove(a[0]) : null));
        Map<String, Object> response = new HashMap<>();
        response.put("getWriter", new PrintWriter(new StringWriter()));
        try
        {
            return control.getHtmlContent((HttpServletRequest) ServerControlTest.fake(HttpServletRequest.class, request),
                (HttpServletResponse) ServerControlTest.fake(HttpServletResponse.class, response),
                (ServletContext) ServerControlTest.fake(ServletContext.class, new HashMap<>()));
        }
        catch (Exception e)
        {
            // render is used inside expressions, so a checked exception is rethrown as an
            // AssertionError that fails the test.
            throw new AssertionError(e);
        }
    }

    private static String link(String page)
    {
        // Adding 6 skips the six characters of href=" to reach the first character of the link.
        int i = page.indexOf("href=\"") + 6;
        return page.substring(i, page.indexOf('"', i));
    }

    @Test
    void theLinkOfAPageBringsBackTheStateSavedForIt() throws Exception
    {
        Control first = new Control();
        first.page = 4;
        // With no query, the link names index 1 for the state this render saved.
        String page = render(first, null);
        String href = link(page);
        assertTrue(href.startsWith("/app/m.jsp?CrystalEventTarget=CrystalViewer&crid="), href);
        assertTrue(href.endsWith("&vsIdx=1&tb=next"), href);

        Control next = new Control();
        // Following the link as a phone would: only the query is passed on.
        render(next, href.substring(href.indexOf('?') + 1));
        assertEquals(4, ((Hashtable) next.loaded.get(0)).get("pg"));
    }

    @Test
    void theOldestOfTwentyStatesMakesRoomAndALinkWithoutAnIndexStartsAfresh() throws Exception
    {
        String query = null;
        // Twenty-one renders, each following the previous link, save indexes 1 to 21; the
        // twenty-first save leaves no room for index 1.
        for (int n = 1; n <= 21; n++)
        {
            Control control = new Control();
            control.page = n;
            String href = link(render(control, query));
            assertTrue(href.endsWith("&vsIdx=" + n + "&tb=next"), href);
            query = href.substring(href.indexOf('?') + 1);
        }
        Control stale = new Control();
        // Index 1 is gone, so null is loaded; this render's own save takes index 22.
        render(stale, "CrystalEventTarget=CrystalViewer&vsIdx=1");
        assertNull(stale.loaded.get(0));
        Control latest = new Control();
        String page = render(latest, "CrystalEventTarget=CrystalViewer&vsIdx=21");
        assertEquals(21, ((Hashtable) latest.loaded.get(0)).get("pg"));
        // numbering goes on after the saves that dropped 1 and 2
        assertTrue(link(page).endsWith("&vsIdx=23&tb=next"), link(page));

        Control fresh = new Control();
        // With no vsIdx the session table starts over: the new save is index 1 and it is the
        // table's only key afterwards.
        assertTrue(link(render(fresh, "CrystalEventTarget=CrystalViewer")).endsWith("&vsIdx=1&tb=next"));
        assertNull(fresh.loaded.get(0));
        assertEquals(Collections.singleton(Integer.valueOf(1)), ((Hashtable) attributes.get("/m.jspCrystalViewerview_state")).keySet());
    }
}
