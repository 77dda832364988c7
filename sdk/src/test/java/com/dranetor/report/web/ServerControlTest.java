/*
 * Runs a recording Control through getHtmlContent with servlet objects faked by fake(), checking
 * what reaches loadViewState and processEvent and in which order. The request and context maps are
 * fields, so a test can render once, change them with postEvent or an init parameter, and render a
 * new control. View state leaves in the page's CrystalViewState field, is cut out by viewState(),
 * and comes back as the CrystalCompositeViewState parameter of a POST. fake() also serves the
 * other web tests in the package.
 */
package com.dranetor.report.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/** A control's request cycle: view state out to the page and back, events, errors. */
class ServerControlTest
{
    /**
     * Answers by "name:arg" when the only argument is a String, then by the bare method name;
     * other calls get false, 0, 0L, an empty Enumeration or null, since a proxy may not return
     * null for a primitive result.
     */
    static Object fake(Class<?> type, Map<String, Object> answers)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            // A key such as getHeader:User-Agent lets one method give a different answer for each
            // argument.
            String key = m.getName() + (args != null && args.length == 1 && args[0] instanceof String ? ":" + args[0] : "");
            if (answers.containsKey(key))
                return answers.get(key);
            if (answers.containsKey(m.getName()))
                return answers.get(m.getName());
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
                : r == java.util.Enumeration.class ? Collections.emptyEnumeration() : null;
        });
    }

    /** Records what the request cycle hands it, in order. */
    static class Control extends ServerControl
    {
        /**
         * Handed out by saveState as the state to write into the page.
         */
        Object state;
        /**
         * When set, onLoad throws it so the test can reach the error path.
         */
        ReportSDKExceptionBase failure;
        /**
         * States loaded and events handled, in the order the request cycle delivers them.
         */
        List<Object> calls = new ArrayList<>();
        protected void onLoad() throws ReportSDKExceptionBase { if (failure != null) throw failure; }
        protected Object saveState() { return state; }
        protected void loadViewState(Object s) { calls.add(s); }
        protected void processEvent(String argument) { calls.add("event:" + argument); }
    }

    private final Map<String, Object> request = new HashMap<>();
    private final Map<String, Object> context = new HashMap<>();
    private final StringWriter responseText = new StringWriter();

    ServerControlTest()
    {
        request.put("getLocale", Locale.ENGLISH);
        request.put("getHeader:User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        request.put("getMethod", "GET");
        request.put("getRequestURI", "/app/viewer.jsp");
    }

    private String render(ServerControl control) throws Exception
    {
        Map<String, Object> response = new HashMap<>();
        // The response writer fills responseText, where the error test looks for the written
        // failure.
        response.put("getWriter", new PrintWriter(responseText, true));
        return control.getHtmlContent((HttpServletRequest) fake(HttpServletRequest.class, request),
            (HttpServletResponse) fake(HttpServletResponse.class, response), (ServletContext) fake(ServletContext.class, context));
    }

    private static String viewState(String html)
    {
        // 31 is the length of name="CrystalViewState" value=", so i lands on the first character
        // of the value.
        int i = html.indexOf("name=\"CrystalViewState\" value=\"") + 31;
        return html.substring(i, html.indexOf('"', i));
    }

    /** What the page script posts: every viewer form's view state under its form name. */
    private void postEvent(String target, String argument, String state) throws Exception
    {
        request.put("getMethod", "POST");
        request.put("getParameter:CrystalEventTarget", target);
        request.put("getParameter:CrystalEventArgument", argument);
        // The state goes in as the page carried it; the whole form entry, with its ; terminator,
        // is URL-encoded once more.
        request.put("getParameter:CrystalCompositeViewState", URLEncoder.encode("CrystalViewerCrystalForm=" + state + ";", "UTF-8"));
    }

    @Test
    void theSavedStateComesBackWithThePostedEventAndIsLoadedBeforeTheEvent() throws Exception
    {
        Hashtable view = new Hashtable();
        view.put("Nam", "Main Report");
        Hashtable views = new Hashtable();
        views.put("View0", view);
        Hashtable state = new Hashtable();
        state.put("RptVwSt", "aVTb");       // holds the key of the nested table below
        state.put("VT", views);
        // Spaces, ;, = and % in a value check that the encoding survives the round trip.
        state.put("STxt", "a b;c=d%e");
        state.put("PZmFtr", Integer.valueOf(75));
        state.put("ShwGT", Boolean.FALSE);
        Control first = new Control();
        first.state = state;
        String page = render(first);
        // A GET with no posted state loads null and handles no event.
        assertEquals(Collections.singletonList(null), first.calls);

        postEvent("CrystalViewer", "tb=next", viewState(page));
        Control next = new Control();
        render(next);

        // The loaded table equals the saved one, nested view table included.
        assertEquals(state, next.calls.get(0));
        assertEquals("event:tb=next", next.calls.get(1));
        assertEquals(2, next.calls.size());
    }

    @Test
    void stateIsIgnoredOnRequestWhenAskedOrTamperedAndOnlyTheControlsOwnEventsAreHandled() throws Exception
    {
        // State posted for another target is still loaded, but its event is not handled.
        postEvent("OtherViewer", "tb=next", "PZmFtr%3DI%3A75%3B");
        Control other = new Control();
        render(other);
        assertEquals(Collections.singletonList(Collections.singletonMap("PZmFtr", 75)), other.calls);

        // An entry that does not parse as the integer it declares throws the whole state away; the
        // event still runs.
        postEvent("CrystalViewer", "tb=next", "PZmFtr%3DI%3Aabc%3B");
        Control tampered = new Control();
        render(tampered);
        assertEquals(java.util.Arrays.asList(null, "event:tb=next"), tampered.calls);

        postEvent("CrystalViewer", "tb=next", "PZmFtr%3DI%3A75%3B");
        Control ignoring = new Control();
        // With ignoring set, null is loaded and no event is recorded, though target and state
        // match this control.
        ignoring.setIgnoreViewStateOnLoad(true);
        render(ignoring);
        assertEquals(Collections.singletonList(null), ignoring.calls);
    }

    @Test
    void anAssignedViewStateIsUsedOnceAndOnlyWhenTheControlHasNoFormOfItsOwn() throws Exception
    {
        Control control = new Control();
        // A control that has its own form does not use the assigned state.
        control.setViewState("PZmFtr%3DI%3A75%3B");
        render(control);
        assertEquals(Collections.singletonList(null), control.calls);

        control.calls.clear();
        // Without its own form, the assigned state is loaded on the first render and null on the
        // second.
        control.setOwnForm(false);
        control.setViewState("PZmFtr%3DI%3A75%3B");
        render(control);
        render(control);
        assertEquals(java.util.Arrays.asList(Collections.singletonMap("PZmFtr", 75), null), control.calls);
    }

    @Test
    void aFailureIsWrittenToTheResponseUnlessExceptionsAreToGoToTheServer() throws Exception
    {
        Control control = new Control();
        // The message holds < and >, so the response must show them HTML-escaped.
        control.failure = new WebReportingException(0, "<no report>");
        render(control);
        assertTrue(responseText.toString().contains("&lt;no report&gt;"), responseText.toString());

        // With this init parameter, the same exception instance leaves render instead of being
        // written to the response.
        context.put("getInitParameter:crystal_exception_info", "disable");
        Control silent = new Control();
        silent.failure = control.failure;
        assertSame(control.failure, assertThrows(ReportSDKExceptionBase.class, () -> render(silent)));
    }
}
