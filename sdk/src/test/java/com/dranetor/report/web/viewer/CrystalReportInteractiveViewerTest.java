/*
 * Renders the interactive viewer once against dynamic-proxy servlet objects, for a POST whose
 * event argument is "tb=credits". It checks that the HTML holds the credits panel, sized from the
 * viewer's own size, and the script call that posts the panel's action back to the viewer.
 */
package com.dranetor.report.web.viewer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class CrystalReportInteractiveViewerTest
{
    /** A servlet object that answers the named calls ("method" or "method:argument") and gives defaults otherwise. */
    private static Object fake(Class<?> type, Map<String, Object> answers)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // The argument is part of the key only for calls with exactly one String argument.
            // That lets getParameter("CrystalEventArgument") be answered apart from other
            // parameters, while a bare method name answers every call of that method.
            String key = method.getName() + (args != null && args.length == 1 && args[0] instanceof String ? ":" + args[0] : "");
            if (answers.containsKey(key))
            {
                return answers.get(key);
            }
            if (answers.containsKey(method.getName()))
            {
                return answers.get(method.getName());
            }
            // Unanswered calls get the primitive false or zero, so unboxing never meets null.
            // Enumeration calls get an empty enumeration, so code walking parameter or header
            // names sees none; everything else gets null.
            Class<?> r = method.getReturnType();
            if (r == boolean.class)
            {
                return false;
            }
            if (r == int.class)
            {
                return 0;
            }
            if (r == long.class)
            {
                return 0L;
            }
            if (r == java.util.Enumeration.class)
            {
                return Collections.emptyEnumeration();
            }
            return null;
        });
    }

    @Test
    void creditsCommandRendersCreditsPageAtTwoThirdsOfTheViewer() throws Exception
    {
        Map<String, Object> request = new HashMap<>();
        request.put("getLocale", Locale.ENGLISH);
        // A fixed IE 6 user agent keeps the viewer's browser detection the same on every run.
        request.put("getHeader:User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        request.put("getMethod", "POST");
        request.put("getRequestURI", "/app/viewer.jsp");
        request.put("getParameter:CrystalEventTarget", "CrystalViewer");
        // The event target names the viewer; the argument is the toolbar command it acts on during
        // this request.
        request.put("getParameter:CrystalEventArgument", "tb=credits");
        Map<String, Object> response = new HashMap<>();
        // The writer's text is discarded; only the returned HTML is checked.
        response.put("getWriter", new PrintWriter(new StringWriter()));
        response.put("getCharacterEncoding", "UTF-8");

        CrystalReportInteractiveViewer viewer = new CrystalReportInteractiveViewer();
        // 600 by 300 gives the expected 400px by 200px, two thirds of each side.
        viewer.setWidth(600);
        viewer.setHeight(300);
        String html = viewer.getHtmlContent((HttpServletRequest) fake(HttpServletRequest.class, request),
            (HttpServletResponse) fake(HttpServletResponse.class, response),
            (ServletContext) fake(ServletContext.class, new HashMap<>()));

        assertTrue(html.contains("id=\"CrystalViewercredits\""), html);
        assertTrue(html.contains("width:400px;height:200px;"), html);
        // The credits panel posts its own action back to the same CrystalViewer target as
        // crAction=credits.
        assertTrue(html.contains("CrystalEvent('CrystalViewer', 'crAction=credits')"), html);
    }
}
