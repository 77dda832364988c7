/*
 * Renders a control as its own page for a request that accepts text/crsmarttag and checks the text
 * processHttpRequest writes to the writer it is given. The element name is not fixed in the test:
 * it is read from the name attribute of the o:SmartTagType declaration and then looked up as
 * st:<name>. The checks show how query values are cleaned: + becomes a space and surrounding
 * spaces are trimmed, %26 becomes & and is written as &amp;, ismanagedreport appears empty though
 * the query lacks it, and each attribute line ends in CRLF.
 */
package com.dranetor.report.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/** The page a smart tag client gets: an office fragment whose smart tag carries the report's request values. */
class SmartTagDeviceAdaptorTest
{
    @Test
    void theSmartTagElementIsOfTheDeclaredTypeAndCarriesTheRequestValues() throws Exception
    {
        Map<String, Object> request = new HashMap<>();
        request.put("getHeader:Accept", "text/crsmarttag");
        request.put("getMethod", "GET");
        request.put("getRequestURI", "/app/tag.jsp");
        request.put("getQueryString", "servername=+cms1+&reportsource=Sales+%26+Costs&page=2");
        Map<String, Object> response = new HashMap<>();
        response.put("getWriter", new PrintWriter(new StringWriter()));
        ServerControl control = new ServerControl()
        {
            protected void onLoad() {}
        };
        control.setOwnPage(true);
        StringWriter out = new StringWriter();
        control.processHttpRequest((HttpServletRequest) ServerControlTest.fake(HttpServletRequest.class, request),
            (HttpServletResponse) ServerControlTest.fake(HttpServletResponse.class, response),
            (ServletContext) ServerControlTest.fake(ServletContext.class, new HashMap<>()), out);
        String page = out.toString();

        assertTrue(page.startsWith("Version:1.0\r\n"), page);
        int type = page.indexOf("<o:SmartTagType");
        int name = page.indexOf("name=\"", type) + 6;
        String tagName = page.substring(name, page.indexOf('"', name));
        assertTrue(page.contains("<st:" + tagName + " servername=\"cms1\"\r\n"), page);
        assertTrue(page.contains(" reportsource=\"Sales &amp; Costs\"\r\n ismanagedreport=\"\"\r\n page=\"2\"\r\n"), page);
        assertTrue(page.endsWith("</st:" + tagName + ">\r\n<!--EndFragment-->\r\n</body>\r\n</html>"), page);
    }
}
