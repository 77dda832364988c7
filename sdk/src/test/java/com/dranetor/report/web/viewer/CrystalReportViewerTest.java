/*
 * Drives CrystalReportViewer through whole requests, using proxy servlet objects and a proxy
 * report source that serves three pages. A first render yields HTML carrying the view state.
 * postEvent copies that state into the request as a POST with a toolbar or breadcrumb argument,
 * and the next render, usually by a new viewer, must ask the source for the right page, group,
 * search hit or export. The shared request map carries state from one render to the next, while
 * the list given to source records, in order, each page or export the viewer asked for.
 */
package com.dranetor.report.web.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/** The page viewer's request cycle: state and post-back event in, page asked of the report source, HTML out. */
class CrystalReportViewerTest
{
    /**
     * Calls with one String argument are looked up first as "method:argument", then by the bare
     * method name. Unanswered calls return false, zero, an empty Enumeration or null, so primitive
     * returns never unbox null.
     */
    static Object fake(Class<?> type, Map<String, Object> answers)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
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

    /** A page stream: one page record (number, last page, last known, width, height, title); last 0 leaves the end unknown. */
    static byte[] page(int number, int last) throws IOException
    {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(value);
        // Two shorts for page number and last page, a flag byte, 9000 and 12000 for width and
        // height, five title bytes and a closing zero make a 15-byte body.
        out.writeShort(number);
        out.writeShort(last);
        // With last 0 the flag is 0, so the viewer treats the count as open and shows "1+".
        out.writeByte(last > 0 ? 1 : 0);
        out.writeShort(9000);
        out.writeShort(12000);
        out.write("Sales".getBytes("UTF-8"));
        out.writeByte(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Two fixed bytes come first, then the body length split big-endian into two bytes, here 0
        // and 15, then the body.
        bytes.write(0x80);
        bytes.write(30);
        bytes.write(value.size() >> 8);
        bytes.write(value.size() & 255);
        value.writeTo(bytes);
        return bytes.toByteArray();
    }

    /** Serves pages 1..3 whose records tell the given last page, and records the pages and exports asked for. */
    static IReportSource source(List<Object> asked, int last)
    {
        return (IReportSource) Proxy.newProxyInstance(IReportSource.class.getClassLoader(), new Class<?>[] {IReportSource.class}, (p, m, args) -> {
            switch (m.getName())
            {
                case "getPage":
                    IPageRequestContext context = (IPageRequestContext) args[0];
                    int n = context.getPageNumber();
                    // Pages asked inside a drilled group are logged as "page@groupPath", e.g.
                    // "1@0-1", so tests can tell a group page from a root page.
                    asked.add(context.getTotallerNodeID() == null ? (Object) n : n + "@" + context.getTotallerNodeID().getGroupPath());
                    return new ByteArrayInputStream(page(n, last));
                case "getLastPageNumber":
                    // The source always reports three pages, whatever the page records say.
                    return 3;
                case "findText":
                    // Only the text "Total" is found, on page 3; any other text gives 0.
                    return "Total".equals(((IFindTextRequestContext) args[0]).getText()) ? 3 : 0;
                case "export":
                    IExportOptions options = (IExportOptions) args[0];
                    IPageBasedExportFormatOptions range = (IPageBasedExportFormatOptions) options.getFormatOptions();
                    // Exports are logged as the format, followed by "from-to" when the options
                    // carry a page range, so a PDF of pages 2 to 3 logs the format then " 2-3".
                    asked.add(options.getExportFormatType() + (range == null ? "" : " " + range.getStartPageNumber() + "-" + range.getEndPageNumber()));
                    return new ByteArrayInputStream("%PDF-report".getBytes("UTF-8"));
                default:
                    // Other calls return zero, false or null.
                    return m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null;
            }
        });
    }

    /**
     * Shared by every render of a test. postEvent changes it, so each later render is a post-back
     * carrying the last state posted.
     */
    private final Map<String, Object> request = new HashMap<>();

    CrystalReportViewerTest()
    {
        // GET makes the first render a fresh view with no posted event.
        request.put("getLocale", Locale.ENGLISH);
        request.put("getHeader:User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        request.put("getMethod", "GET");
        request.put("getRequestURI", "/app/viewer.jsp");
    }

    private final Map<String, Object> response = new HashMap<>();
    /**
     * Holds the writer text of the latest render, which is where some answers, such as the print
     * dialog, are written instead of being returned.
     */
    private StringWriter written;

    private String render(CrystalReportViewer viewer) throws Exception
    {
        // A new writer per render keeps one render's output apart from the next.
        written = new StringWriter();
        response.put("getWriter", new PrintWriter(written, true));
        response.put("getCharacterEncoding", "UTF-8");
        return viewer.getHtmlContent((HttpServletRequest) fake(HttpServletRequest.class, request),
            (HttpServletResponse) fake(HttpServletResponse.class, response), (ServletContext) fake(ServletContext.class, new HashMap<>()));
    }

    private static String viewState(String html)
    {
        // The prefix name="CrystalViewState" value=" is 31 characters long, so i lands on the
        // first character of the value, which runs to the next double quote.
        int i = html.indexOf("name=\"CrystalViewState\" value=\"") + 31;
        return html.substring(i, html.indexOf('"', i));
    }

    private void postEvent(String argument, String state) throws Exception
    {
        // Switching to POST with the target parameter set makes the next render handle the
        // argument as an event for the viewer named CrystalViewer.
        request.put("getMethod", "POST");
        request.put("getParameter:CrystalEventTarget", "CrystalViewer");
        request.put("getParameter:CrystalEventArgument", argument);
        // The viewer's state goes in under the key CrystalViewerCrystalForm, ended with ';', and
        // the whole value is URL-encoded.
        request.put("getParameter:CrystalCompositeViewState", URLEncoder.encode("CrystalViewerCrystalForm=" + state + ";", "UTF-8"));
    }

    private CrystalReportViewer viewer(List<Object> asked) throws Exception
    {
        return viewer(asked, 3);
    }

    private CrystalReportViewer viewer(List<Object> asked, int last) throws Exception
    {
        CrystalReportViewer viewer = new CrystalReportViewer();
        viewer.setDisplayGroupTree(false);
        viewer.setReportSource(source(asked, last));
        return viewer;
    }

    @Test
    void nextPagePostedWithTheStateAsksTheSourceForTheFollowingPage() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        String first = render(viewer(asked));
        // The first view asks only for page 1, and the toolbar shows the count of 3 taken from the
        // page records.
        assertEquals(Collections.singletonList(1), asked);
        assertTrue(first.contains("1&nbsp;/&nbsp;3"), first);

        asked.clear();
        // A fresh viewer knows it is on page 1 only from the posted state, so "next" yields page
        // 2.
        postEvent("tb=next", viewState(first));
        String second = render(viewer(asked));
        assertEquals(Collections.singletonList(2), asked);
        assertTrue(second.contains("2&nbsp;/&nbsp;3"), second);
    }

    @Test
    void lastPageAsksTheSourceForTheCountWhileThePagesDoNotKnowIt() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        String first = render(viewer(asked, 0));
        // With the count unknown, the toolbar shows "1+" after the last page seen.
        assertTrue(first.contains("1&nbsp;/&nbsp;1+"), first);

        postEvent("tb=last", viewState(first));
        render(viewer(asked, 0));
        // "last" cannot be read from the page records, so the viewer asks the source's
        // getLastPageNumber, gets 3, and requests page 3 as the second logged call.
        assertEquals(3, asked.get(1));
    }

    @Test
    void aBreadcrumbDrillsIntoTheGroupAndTheNextRequestStaysThere() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        // The breadcrumb argument names group path 0-1 and the label USA for the crumb list.
        postEvent("brch=0-1&drillname=USA", viewState(render(viewer(asked))));
        String drilled = render(viewer(asked));
        // Entry 0 is the plain page 1 of the first render; the drilled render asks for page 1 of
        // group 0-1.
        assertEquals("1@0-1", asked.get(1));
        assertTrue(drilled.contains("<option selected>USA</option>"), drilled);

        // The drilled state is posted, so paging stays inside group 0-1 and "next" asks for page 2
        // there.
        postEvent("tb=next", viewState(drilled));
        render(viewer(asked));
        assertEquals("2@0-1", asked.get(2));
    }

    @Test
    void searchMovesToTheFoundPageOrReportsTheEnd() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        String first = render(viewer(asked));
        postEvent("tb=search&text=Total", viewState(first));
        String found = render(viewer(asked));
        // findText answers 3 for "Total", so the viewer loads page 3, and the search text is shown
        // again in the toolbar box.
        assertEquals(3, asked.get(1));
        assertTrue(found.contains("value=\"Total\""), found);

        // The first render's state is posted again, so this search also starts from page 1. With
        // nothing found, the viewer stays on page 1 and shows the end message.
        postEvent("tb=search&text=Nothing", viewState(first));
        String missed = render(viewer(asked));
        assertEquals(1, asked.get(2));
        assertTrue(missed.contains("The search reached the end of the report."), missed);
    }

    @Test
    void exportStreamsTheSourcesDocumentInsteadOfThePage() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Export bytes go to this output stream, apart from the HTML writer.
        response.put("getOutputStream", new ServletOutputStream()
        {
            public void write(int b) { sent.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener listener) { }
        });
        // range=true with from and to limits the export to pages 2 and 3, which the source logs
        // with the format.
        postEvent("tb=crexport&text=PDF&range=true&from=2&to=3", viewState(render(viewer(asked))));
        String html = render(viewer(asked));

        assertEquals(ReportExportFormat.PDF + " 2-3", asked.get(1));
        assertEquals("%PDF-report", sent.toString("UTF-8"));
        // An export answers with the document alone, so no page markup is rendered.
        assertFalse(html.contains("cridreportpage"), html);
    }

    @Test
    void aViewerKeptAcrossRequestsShowsThePageAgainAfterAFailedExport() throws Exception
    {
        // One viewer object serves all three requests here, as a page keeping it between requests
        // would.
        CrystalReportViewer viewer = viewer(new ArrayList<>());
        response.put("getOutputStream", new ServletOutputStream()
        {
            // Every write fails, so the export cannot complete.
            public void write(int b) throws IOException { throw new IOException("connection reset"); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener listener) { }
        });
        postEvent("tb=crexport&text=PDF", viewState(render(viewer)));
        // An exception escaping this render would fail the test.
        render(viewer);

        // Only the method goes back to GET; the event parameters stay in the map. The kept viewer
        // must still render page 1 of 3 rather than stay stuck after the failure.
        request.put("getMethod", "GET");
        String page = render(viewer);
        assertTrue(page.contains("1&nbsp;/&nbsp;3"), page);
    }

    @Test
    void printAnswersWithThePrintDialogInsteadOfThePage() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        postEvent("tb=printdlg&insubrpt=false", viewState(render(viewer(asked))));
        String html = render(viewer(asked));

        // The print dialog is written straight to the response writer, so getHtmlContent returns
        // an empty string and only the first render's page 1 was ever asked for.
        assertEquals("", html);
        assertEquals(1, asked.size());
        assertTrue(written.toString().contains("<TITLE>Print</TITLE>"), written.toString());
        // The dialog's action posts a PDF export with an empty range value.
        assertTrue(written.toString().contains("'tb=crexport&text=PDF&range='"), written.toString());
    }

    @Test
    void aZoomPickedAfterTheCustomEntryTakesTheLevelShownThere() throws Exception
    {
        List<Object> asked = new ArrayList<>();
        CrystalReportViewer custom = viewer(asked);
        // 110 is not a preset level, so the list gains a custom entry between 125% and 100%.
        custom.setZoomFactor(110);
        String first = render(custom);
        assertTrue(first.contains("<option>125%</option><option selected>110%</option><option>100%</option>"), first);

        // Each pair is an index posted with the first render's state, then the zoom it must give.
        // With the custom 110% at index 5, the presets after it sit one place later: 100% at 6 and
        // 25% at 9.
        int[][] picks = {{4, 125}, {5, 110}, {6, 100}, {9, 25}};
        for (int[] pick : picks)
        {
            postEvent("tb=zoom&index=" + pick[0], viewState(first));
            // A fresh viewer per pick takes its zoom only from the posted state and event.
            CrystalReportViewer viewer = viewer(asked);
            render(viewer);
            assertEquals(pick[1], viewer.getZoomFactor(), "index " + pick[0]);
        }
    }

    @Test
    void theHtmlWithoutAReportSourceOrWithOnlyThePrintButtonIsComplete() throws Exception
    {
        // A viewer without a report source still renders its frame, and the unset width and height
        // come out empty in the style.
        String empty = render(new CrystalReportViewer());
        assertTrue(empty.contains("<table cellpadding=4 cellspacing=0 style=\"width: ;height: ;font-family:"), empty);
        assertTrue(empty.contains("<span style=\"font-weight:bold\">"), empty);

        CrystalReportViewer printOnly = viewer(new ArrayList<>());
        // With its own page and no export button, print is the toolbar's action, and the page must
        // still carry the doExport script that the button calls.
        printOnly.setOwnPage(true);
        printOnly.setHasExportButton(false);
        StringWriter out = new StringWriter();
        response.put("getCharacterEncoding", "UTF-8");
        // processHttpRequest writes the whole page to the given writer instead of returning it.
        printOnly.processHttpRequest((HttpServletRequest) fake(HttpServletRequest.class, request),
            (HttpServletResponse) fake(HttpServletResponse.class, response), (ServletContext) fake(ServletContext.class, new HashMap<>()), out);
        String page = out.toString();
        assertTrue(page.contains("doExport('printdlg')"), page);
        assertTrue(page.contains("function doExport(type)"), page);
    }

    @Test
    void aViewerKeptAcrossRequestsSizesItselfTheSameEachTime() throws Exception
    {
        CrystalReportViewer viewer = viewer(new ArrayList<>());
        // With the page hidden, the height the viewer works out on one render must not change on
        // the next render of the same object.
        viewer.setDisplayPage(false);
        render(viewer);
        int height = viewer.getHeight();
        render(viewer);
        assertEquals(height, viewer.getHeight());
    }
}
