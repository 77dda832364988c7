/*
 * Starts a CmsServer on a free port with a new temporary data folder, then the WebServer on
 * another, and logs an administrator session on through the SDK so the tests can commit objects
 * and create logon tokens outside the browser. Each test drives the JSP pages through an
 * HttpClient whose CookieManager keeps the web session between requests and which follows
 * redirects. The servers and the administrator session are static and shared by both tests, so the
 * folder the first test commits stays in the repository for the rest of the run.
 */
package com.dranetor.webapp.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.stub.cms.CmsServer;

/**
 * The tags' page and the session cleanup listener as a browser drives them, the web application and the
 * central server stand-in each on a free loopback port.
 */
class RepositoryPagesTest
{
    private static CmsServer cms;
    private static WebServer web;
    /**
     * Logged on directly through the SDK and logged off in stop before the servers go down.
     */
    private static IEnterpriseSession admin;
    /**
     * A new client per test instance, so each test starts with an empty cookie jar and therefore a
     * new web session; JUnit builds one instance per test method by default.
     */
    private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager())
        .followRedirects(HttpClient.Redirect.NORMAL).build();

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 lets each server pick a free port; getPort gives the real one for URLs and
        // logons.
        cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        // With ras.config unset, the WebServer constructor points it at the WEB-INF of this
        // web.dir.
        web = new WebServer(0, System.getProperty("web.dir"));
        web.start();
        // Must follow both starts, since the logon connects to the CMS port.
        admin = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", "127.0.0.1:" + cms.getPort(), "secEnterprise");
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Logoff comes first so the CMS is still running to answer it.
        admin.logoff();
        web.stop();
        cms.stop();
    }

    /**
     * Any status other than 200 fails the test with the page body as the message, so a failing
     * page shows its output.
     */
    private String send(HttpRequest.Builder request) throws Exception
    {
        HttpResponse<String> response = browser.send(request.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private HttpRequest.Builder get(String path)
    {
        // The path goes after the root slash, so callers pass it without a leading slash and may
        // include a query string.
        return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web.getPort() + "/" + path));
    }

    @Test
    void tagsPrintTheLoggedOnUsersFoldersPathsFavouritesAndPluginConfigurations() throws Exception
    {
        IInfoStore store = (IInfoStore) admin.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject mine = objs.add("CrystalEnterprise.Folder");
        mine.setTitle("Mine");
        mine.setParentID(111); // the Administrator's favourites folder
        // Committed before the browser logs on, so the favourites listing already holds the
        // folder; its ID is read after the commit.
        store.commit(objs);

        // With no repository session in the web session, the page shows the logon form.
        assertTrue(send(get("tags.jsp")).contains("Log on to the central server"));
        String root = send(get("tagsLogon.jsp").header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest
            .BodyPublishers.ofString("usr=Administrator&pwd=Password1&auth=secEnterprise&cms=127.0.0.1:" + cms.getPort())));
        assertTrue(root.contains("Logged on as Administrator"), root);
        assertTrue(root.contains("Object 23: Root Folder") && root.contains("<a href=\"tags.jsp?id=100\">Samples</a>"), root);
        // The expected text includes the newlines the page writes between kinds, so the order of
        // the two kinds is part of the check.
        assertTrue(root.contains("Plug-in kinds of this application: \nCrystalEnterprise.Folder\nCrystalEnterprise.FavoritesFolder"), root);

        String favourite = send(get("tags.jsp?id=" + mine.getID()));
        // The path bar runs from the user's entry to the new folder, showing that a favourite is
        // placed under its owner.
        assertTrue(favourite.contains(">Administrator</a> / <a href=\"tags.jsp?id=" + mine.getID() + "\">Mine</a>"), favourite);
        assertTrue(favourite.contains("(CrystalEnterprise.Folder)\n\n, under My Favorites"), favourite);
        assertTrue(send(get("tags.jsp?id=111")).contains("<li><a href=\"tags.jsp?id=" + mine.getID() + "\">Mine</a></li>"));

        String report = send(get("tags.jsp?id=101"));
        assertTrue(report.contains("Object 101: Sales by Region\n  (CrystalEnterprise.Report)\n\n</p>"), report);
        assertTrue(report.contains("<h3 id=\"path\">/ <a href=\"tags.jsp?id=100\">Samples</a> </h3>"), report);
        assertTrue(report.contains("Plug-in configuration: CrystalEnterprise.Report"), report);
    }

    @Test
    void endingTheHttpSessionLogsItsRepositorySessionOff() throws Exception
    {
        // The token logs the browser on through the token query parameter with no form post.
        String token = admin.getLogonTokenMgr().createLogonToken("", 10, 1);
        assertTrue(send(get("tags.jsp?token=" + token)).contains("Logged on as Administrator"));

        // The logoff is checked through the "[cms] logoff:" line on standard output, so System.out
        // is captured while the session ends and restored in finally even if the request fails.
        PrintStream out = System.out;
        ByteArrayOutputStream cmsLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(cmsLog, true));
        try {
            assertTrue(send(get("endSession.jsp")).contains("Repository through the tag library"));
        } finally {
            System.setOut(out);
        }
        assertTrue(cmsLog.toString().contains("[cms] logoff: Administrator"), cmsLog.toString());
        // The next request gets a new web session with no logon.
        assertFalse(send(get("tags.jsp")).contains("Logged on as"));

        // the report web wizard's session, mid-walk with a report open
        send(get("logonForm.jsp?isModifying=false"));
        // The wizard's logon form names the server field aps, not cms as tagsLogon.jsp does.
        send(get("logonForm.jsp?action=logon").header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest
            .BodyPublishers.ofString("usr=Administrator&pwd=Password1&auth=secEnterprise&aps=127.0.0.1:" + cms.getPort())));
        // Opening report 101 leaves a report open in this web session, so the logoff below happens
        // with the wizard mid-walk.
        assertTrue(send(get("chooseReport.jsp?cmdGo=Next&navToPath=101")).contains("Orders.Customer"));
        // Clearing the captured output means the next check can only pass on a new logoff line.
        cmsLog.reset();
        System.setOut(new PrintStream(cmsLog, true));
        try {
            send(get("endSession.jsp"));
        } finally {
            System.setOut(out);
        }
        assertTrue(cmsLog.toString().contains("[cms] logoff: Administrator"), cmsLog.toString());
        // With the session ended, the wizard falls back to its logon form.
        assertTrue(send(get("chooseReport.jsp")).contains("name='logonForm'"));
    }
}
