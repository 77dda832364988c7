/*
 * Starts only the WebServer on a free port and reserves a second port that is closed again, so
 * logons aimed at it cannot connect. Pages are fetched through a cookie-keeping HttpClient that
 * does not follow redirects, which lets the wizard test see the 302 itself. The tests check the
 * viewer's error page and static files, the image handler's folder check, and the output of both
 * logon forms on a failed logon.
 */
package com.dranetor.webapp.start;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web application in its container on a free loopback port, its pages asked for as a browser does. No central or
 * report application server runs here: each page shows what it shows without one.
 */
class WebApplicationTest
{
    private static WebServer web;
    private static int closedPort;
    private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeAll
    static void start() throws Exception
    {
        // A ServerSocket on port 0 gets a free port; closing it at once leaves a port where
        // nothing listens, unless another process takes it meanwhile.
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        web = new WebServer(0, System.getProperty("web.dir"));
        web.start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        web.stop();
    }

    /**
     * Bodies stay as bytes so images and other binary files compare exactly; page turns them into
     * text.
     */
    private HttpResponse<byte[]> get(String path) throws Exception
    {
        return browser.send(request(path).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private HttpResponse<String> post(String path, String form) throws Exception
    {
        return browser.send(request(path).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private HttpRequest.Builder request(String path)
    {
        return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web.getPort() + "/" + path))
            .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0");
    }

    private String page(String path) throws Exception
    {
        HttpResponse<byte[]> response = get(path);
        assertEquals(200, response.statusCode(), path);
        // Decoded as UTF-8 whatever charset the response declares.
        return new String(response.body(), "UTF-8");
    }

    @Test
    void viewerPageSaysWhyItCannotReachTheReportServerAndItsFilesLoad() throws Exception
    {
        HttpResponse<byte[]> viewer = get("viewer.jsp?report=ras://reports/sales.rpt");
        // With no report server the viewer answers 500 and puts the connection error in its body.
        assertEquals(500, viewer.statusCode());
        assertTrue(new String(viewer.body(), "UTF-8").contains("Unable to connect to the server"));

        assertTrue(page("crystalreportviewers10/css/default.css").contains(".crtoolbar"));
        assertTrue(page("crystalreportviewers10/js/prompts.js").contains("function setPromptSingleValue"));
        // The first six bytes are the GIF signature, showing the image is sent as stored and not
        // as an error page.
        assertEquals("GIF89a", new String(get("crystalreportviewers10/images/toolbar/next.gif").body(), 0, 6, "US-ASCII"));
    }

    @Test
    void imageHandlerSendsARenderedImageFromTheImageFolderOnly() throws Exception
    {
        // createTempFile puts the file in the JVM's temporary folder and the handler is asked for
        // it by bare name, so this passes only if the handler reads from that same folder.
        File image = File.createTempFile("crystal", ".png");
        try
        {
            // A PNG signature start followed by arbitrary bytes, so the body can be compared byte
            // for byte.
            Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            HttpResponse<byte[]> sent = get("crystalreportviewers10/crystalimagehandler.jsp?dynamicimage=" + image.getName());
            assertEquals("image/png", sent.headers().firstValue("Content-Type").orElse(""));
            assertArrayEquals(Files.readAllBytes(image.toPath()), sent.body());
            // The encoded ../ path is answered with 404 instead of a file from outside the image
            // folder.
            assertEquals(404, get("crystalreportviewers10/crystalimagehandler.jsp?dynamicimage=..%2Fetc%2Fpasswd").statusCode());
        }
        finally
        {
            // Runs even when an assertion fails, so the temporary file does not stay behind.
            image.delete();
        }
    }

    @Test
    void tagsPageSendsAnUnknownUserToItsLogonPageWhichShowsTheLogonError() throws Exception
    {
        assertTrue(page("tags.jsp").contains("Log on to the central server"));
        // Empty password against the closed port, so the logon cannot succeed.
        HttpResponse<String> failed = post("tagsLogon.jsp", "usr=Administrator&pwd=&auth=secEnterprise&cms=127.0.0.1:" + closedPort);
        assertEquals(200, failed.statusCode());
        // The failed logon still answers 200 and shows the failure in an element of class error.
        assertTrue(failed.body().contains("class=\"error\""), failed.body());
    }

    @Test
    void wizardStartsAtItsLogonFormAndShowsAFailedLogon() throws Exception
    {
        HttpResponse<byte[]> early = get("chooseFields.jsp");
        // This client does not follow redirects, so the 302 and its Location show that a page past
        // the logon sends the browser back to the form.
        assertEquals(302, early.statusCode());
        assertTrue(early.headers().firstValue("Location").orElse("").endsWith("logonForm.jsp"));

        String form = page("logonForm.jsp?isModifying=false");
        assertTrue(form.contains("name='logonForm'") && form.contains("name='aps'") && form.contains("secEnterprise"), form);
        String failed = post("logonForm.jsp?action=logon", "usr=Administrator&pwd=&auth=secEnterprise&aps=127.0.0.1:" + closedPort).body();
        // A failed wizard logon shows the form again together with the stackTraceDIV block.
        assertTrue(failed.contains("name='logonForm'") && failed.contains("stackTraceDIV"), failed);
    }
}
