/*
 * Checks the command strings CrystalCommandBuilder produces when a ServerControl renders itself
 * for a faked servlet request. A test Control writes one command between @@ markers, and command()
 * runs getHtmlContent and cuts that command back out of the page. The browser case expects a
 * javascript: call with percent-encoded values and script expressions wrapped in
 * encodeURIComponent. The export case expects an absolute link built from the request's scheme,
 * server, port and URI.
 */
package com.dranetor.report.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/** The commands a viewer writes into its page: script calls for the browser, plain links for exports. */
class CrystalCommandBuilderTest
{
    /** Writes one command of the given mode into its content, as the viewers do. */
    static class Control extends ServerControl
    {
        int mode;
        boolean script;
        protected void onLoad() {}
        protected void renderContent(Writer writer) throws IOException
        {
            // A mode equal to CASE_NORMAL takes the control's own builder; any other mode builds
            // one for that mode.
            CrystalCommandBuilder command = mode == CrystalCommandBuilder.CASE_NORMAL ? getCommandBuilder() : new CrystalCommandBuilder(this, mode);
            command.addNameValuePair("a", "1");
            if (script)
                command.addNameJavascriptCommandPair("b", "document.forms[0].page.value");
            // The space in "x y" shows each mode's encoding: %20 in the script call, + in the
            // exported link.
            command.addNameValuePair("c", "x y");
            writer.write("@@" + command.getCommandString() + "@@");
        }
    }

    private static String command(Control control, String scheme) throws Exception
    {
        Map<String, Object> request = new HashMap<>();
        request.put("getLocale", Locale.ENGLISH);
        request.put("getHeader:User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        request.put("getMethod", "GET");
        request.put("getRequestURI", "/app/reports/viewer.jsp");
        request.put("getScheme", scheme);
        request.put("getServerName", "localhost");
        // getServerPort answers 8443 whatever the scheme, so the expected links keep that port
        // even over http.
        request.put("getServerPort", 8443);
        Map<String, Object> response = new HashMap<>();
        response.put("getWriter", new PrintWriter(new StringWriter()));
        String page = control.getHtmlContent((HttpServletRequest) ServerControlTest.fake(HttpServletRequest.class, request),
            (HttpServletResponse) ServerControlTest.fake(HttpServletResponse.class, response),
            (ServletContext) ServerControlTest.fake(ServletContext.class, new HashMap<>()));
        // Taking the first and the last marker keeps the whole command, even if the command itself
        // were to hold @@.
        return page.substring(page.indexOf("@@") + 2, page.lastIndexOf("@@"));
    }

    @Test
    void aBrowserCommandCallsThePageScriptWithTheEncodedPairs() throws Exception
    {
        Control control = new Control();
        control.script = true;
        assertEquals("javascript:CrystalEvent('CrystalViewer', 'a=1&b=' + encodeURIComponent(document.forms[0].page.value) + '&c=x%20y')",
            command(control, "http"));
    }

    @Test
    void anExportedSearchTableLinksBackToTheViewerPageOverTheSameScheme() throws Exception
    {
        Control control = new Control();
        control.mode = CrystalCommandBuilder.CASE_EXPORT_SEARCH_TABLE;
        // A relative URI is resolved against the directory of the request URI
        // /app/reports/viewer.jsp.
        control.setURI("viewer.jsp");
        assertEquals("https://localhost:8443/app/reports/viewer.jsp?CrystalEventTarget=CrystalViewer&bsenable=yes&a=1&c=x+y",
            command(control, "https"));

        // This URI already has a query, so the event pairs follow it with & instead of starting
        // one with ?.
        control.setURI("/other/viewer.jsp?x=1");
        assertEquals("http://localhost:8443/other/viewer.jsp?x=1&CrystalEventTarget=CrystalViewer&bsenable=yes&a=1&c=x+y",
            command(control, "http"));
    }
}
