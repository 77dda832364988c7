/*
 * Copies the files in the ras.samples folder into a temporary folder, starts the RasServer on them
 * at a free port, and writes a clientSDKOptions.xml pointing at that port into a folder named by
 * ras.config before the WebServer starts. Each test fetches a viewer page with GET, then replays
 * CrystalEvent posts built from that page's hidden view state, so each step depends on HTML
 * scraped from an earlier response. The helpers reproduce the double URL encoding of the event
 * fields and the single decoding a browser applies to a javascript: link.
 */
package com.dranetor.webapp.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dranetor.stubs.ras.RasServer;

/**
 * The web viewers' pages as a browser drives them, on the report application server stand-in (a copy of its
 * samples) and the web application, each on a free loopback port. A toolbar button, tree node or link runs
 * CrystalEvent, which posts the form with the encoded event and the view state; this test posts the same.
 */
class ViewerTest
{
    private static RasServer ras;
    private static WebServer web;
    /**
     * The default client does not follow redirects, so a redirect would fail the 200 checks.
     */
    private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeAll
    static void start() throws Exception
    {
        Path reports = Files.createTempDirectory("reports");
        for (File sample : new File(System.getProperty("ras.samples")).listFiles())
        {
            // The server is given the copy folder, so anything it writes lands there rather than
            // in ras.samples.
            Files.copy(sample.toPath(), reports.resolve(sample.getName()));
        }
        ras = new RasServer(0, reports.toFile()).start();
        Path config = Files.createTempDirectory("ras-config");
        String options = Files.readString(Path.of(System.getProperty("web.dir"), "WEB-INF", "clientSDKOptions.xml"));
        Files.writeString(config.resolve("clientSDKOptions.xml"), options.replace("127.0.0.1:1566", "127.0.0.1:" + ras.getPort()));
        // Must be set before the WebServer is built, because its constructor sets ras.config only
        // when the property is absent.
        System.setProperty("ras.config", config.toString());
        web = new WebServer(0, System.getProperty("web.dir"));
        web.start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        web.stop();
        ras.stop();
    }

    private HttpRequest.Builder request(String path)
    {
        // Every request carries the same desktop browser User-Agent header.
        return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web.getPort() + "/" + path))
            .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0");
    }

    private String get(String path) throws Exception
    {
        HttpResponse<String> response = browser.send(request(path).GET().build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private static String component(String text)
    {
        // URLEncoder form-encodes, turning a space into +; replacing + with %20 gives path-style
        // encoding, e.g. "Hanari Carnes" becomes "Hanari%20Carnes". A literal plus is already %2B,
        // so the replace does not touch it.
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** What CrystalEvent('CrystalViewer', argument) posts from the page, with the page's other fields. */
    private HttpResponse<byte[]> post(String page, String html, String argument, String fields) throws Exception
    {
        // The view state is read from the html passed in, so posting an older page replays that
        // page's state; a page without the hidden field fails the find.
        Matcher state = Pattern.compile("name=\"CrystalViewState\" value=\"([^\"]*)\"").matcher(html);
        assertTrue(state.find(), html);
        // Target, argument and composite state are encoded twice, once as the page's script does
        // and once as form encoding, so a space in the argument goes out as %2520. fields is
        // appended unencoded after an empty CrystalViewState, so callers pass extra fields already
        // encoded and starting with &.
        String form = "CrystalEventTarget=" + component(component("CrystalViewer")) + "&CrystalEventArgument="
            + component(component(argument)) + "&CrystalCompositeViewState="
            + component(component("CrystalViewerCrystalForm=" + state.group(1) + ";")) + "&CrystalViewState=" + fields;
        // The body is kept as bytes because an export answers with a binary file.
        return browser.send(request(page).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private String event(String page, String html, String argument) throws Exception
    {
        // Posts with an empty CrystalViewState field and no extra fields.
        HttpResponse<byte[]> response = post(page, html, argument, "");
        assertEquals(200, response.statusCode());
        return new String(response.body(), StandardCharsets.UTF_8);
    }

    /** Clicks the page's link whose command holds the text: the browser decodes a javascript: link once and runs it. */
    private String click(String page, String html, String command) throws Exception
    {
        // The command is quoted literally and must appear inside the link's argument; the first
        // matching link on the page is used.
        Matcher link = Pattern.compile("href=\"javascript:CrystalEvent\\('CrystalViewer', '([^\"]*" + Pattern.quote(command) + "[^\"]*)'\\)\"").matcher(html);
        assertTrue(link.find(), command);
        // The page writes & in the link as &amp;, so that is undone first; + becomes %2B so
        // URLDecoder keeps it as a plus rather than a space, e.g. "a%20b+c" decodes to "a b+c".
        String script = URLDecoder.decode(link.group(1).replace("&amp;", "&").replace("+", "%2B"), StandardCharsets.UTF_8);
        assertTrue(script.indexOf('\'') < 0, script); // a quote would end the script's string
        return event(page, html, script);
    }

    private static String highlighted(String html)
    {
        // Skips any tags that directly follow the element with id CrystalHighLighted and takes the
        // text up to the next tag; null when the page highlights nothing.
        Matcher m = Pattern.compile("id=\"CrystalHighLighted\"[^>]*>(?:<[^>]+>)*([^<]*)").matcher(html);
        return m.find() ? m.group(1).replace("&nbsp;", " ") : null;
    }

    @Test
    void viewerPagesThroughTheReportAndRunsItsTreeSearchDrillAndExport() throws Exception
    {
        String first = get("viewer.jsp?report=ras://reports/sales-by-customer.rpt");
        assertTrue(first.contains("1&nbsp;/&nbsp;2") && first.contains(">36.25<") && first.contains("font-size:9pt") && first.contains("div {position:absolute; z-index:25}"), first);
        assertTrue(first.contains("tree(\"\", \"null\", \"lastnode.gif\", true, \"7\", \"Hanari Carnes\""), first);

        // click posts the html it is given, so first can be reused below to start each new step
        // from page one's state.
        String second = click("viewer.jsp", first, "tb=next");
        assertTrue(second.contains("2&nbsp;/&nbsp;2") && second.contains(">211.75<") && !second.contains(">36.25<"));
        assertTrue(click("viewer.jsp", second, "tb=first").contains("1&nbsp;/&nbsp;2"));
        assertTrue(click("viewer.jsp", first, "tb=last").contains("2&nbsp;/&nbsp;2"));
        // gotopage is posted directly with its text argument instead of being found as a link.
        assertTrue(event("viewer.jsp", second, "tb=gotopage&text=1").contains(">36.25<"));

        // The drill name is encoded once here and twice more by post.
        String node = event("viewer.jsp", first, "grp=7&drillname=" + component("Hanari Carnes"));
        assertTrue(node.contains("2&nbsp;/&nbsp;2"));
        assertEquals("Hanari Carnes", highlighted(node));
        String found = event("viewer.jsp", first, "tb=search&text=" + component("Galería del"));
        assertTrue(found.contains("2&nbsp;/&nbsp;2"));
        assertEquals("Galería del gastrónomo", highlighted(found));

        // The command is matched against the raw page, so it is written with &amp; as the link
        // holds it.
        String drilled = click("viewer.jsp", first, "brch=1&amp;drillname=Bon");
        assertTrue(drilled.contains("1&nbsp;/&nbsp;1") && drilled.contains("<option selected>Bon app'</option>") && !drilled.contains(">Alfreds<"), drilled);

        // No 200 check here; the content type and the PDF itself are checked instead, and the
        // one-page count confirms that from 2 to 2 exported only page 2.
        HttpResponse<byte[]> pdf = post("viewer.jsp", first, "tb=crexport&text=PDF&range=true&from=2&to=2", "");
        assertEquals("application/pdf", pdf.headers().firstValue("Content-Type").orElse(""));
        try (PDDocument document = Loader.loadPDF(pdf.body()))
        {
            assertEquals(1, document.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(document).contains("Hanari Carnes"));
        }
    }

    @Test
    void aReportWithAParameterAsksForItsValueAndShowsTheRecordsItSelects() throws Exception
    {
        String prompt = get("viewer.jsp?report=ras://reports/customers.rpt");
        assertTrue(prompt.contains("name=\"Country0DiscreteValue\"") && prompt.contains("NAME=\"promptex-Country0\""), prompt);
        // The prompt answer rides as an extra form field after the empty view state, under the
        // name the prompt page declared.
        HttpResponse<byte[]> answered = post("viewer.jsp", prompt, "crprompt=param", "&promptex-Country0=Germany");
        String page = new String(answered.body(), StandardCharsets.UTF_8);
        assertTrue(page.contains(">Alfreds<") && page.contains(">Germany<") && !page.contains(">France<"), page);
    }

    @Test
    void gridViewerShowsItsToolbarBatchesAndGroupView() throws Exception
    {
        String grid = get("gridViewer.jsp?report=ras://reports/sales-by-customer.rpt");
        // 80 rows in batches of 50: the first batch shows 1-50 and navresults moves to 51-80.
        assertTrue(grid.contains("1-50&nbsp;/&nbsp;80") && !grid.contains("width:0;overflow:hidden"), grid);
        assertTrue(grid.contains("doExportTable(&quot;MS Excel&quot;, this.selectedIndex)"), grid);
        assertTrue(click("gridViewer.jsp", grid, "tb=navresults").contains("51-80&nbsp;/&nbsp;80"));
        String groups = click("gridViewer.jsp", grid, "tb=toggleview");
        assertTrue(groups.contains("1-8&nbsp;/&nbsp;8"), groups);
        // Unlike the page viewer, the grid page's link is matched with a bare &, as that page
        // writes it.
        assertTrue(click("gridViewer.jsp", groups, "brch=1&drillname=Bon").contains("1-10&nbsp;/&nbsp;10"));
    }
}
