/*
 * Starts the CmsServer and the WebServer on free ports and walks the wizard from logon through
 * fields, groups, summaries, sorting, filter, chart and style to saving, posting each page's
 * fields by hand. The web session kept by the client's cookies carries the report being built from
 * page to page, so the posts must come in this order. After saving, a separate SDK session queries
 * the repository and opens the saved report to check that each choice reached its data and report
 * definitions; the last request previews it through the same browser session.
 */
package com.dranetor.webapp.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.stub.cms.CmsServer;

/**
 * The report web wizard as a browser walks it, on the central server stand-in and the web application, each on a
 * free loopback port: each page posts what its script posts, from the logon to the saved report and its preview.
 */
class WizardTest
{
    /**
     * Separator between list entries in the posted state fields, e.g. "Orders.Customer" + SPLIT +
     * "Orders.Amount" posts two fields in one value.
     */
    private static final String SPLIT = "&^*//";
    private static CmsServer cms;
    private static WebServer web;
    /**
     * Redirects are followed, so send returns the page a redirect leads to.
     */
    private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager())
        .followRedirects(HttpClient.Redirect.NORMAL).build();

    @BeforeAll
    static void start() throws Exception
    {
        cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        web = new WebServer(0, System.getProperty("web.dir"));
        web.start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        web.stop();
        cms.stop();
    }

    private HttpRequest.Builder request(String page)
    {
        return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web.getPort() + "/" + page))
            .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0");
    }

    private String get(String page) throws Exception
    {
        return send(request(page).GET());
    }

    /** Posts the form fields, given as name, value, name, value... */
    private String post(String page, String... fields) throws Exception
    {
        StringBuilder form = new StringBuilder();
        // Fields come in name, value pairs; an odd count makes fields[i + 1] throw. Only values
        // are form-encoded, names are sent as given.
        for (int i = 0; i < fields.length; i += 2)
        {
            // E.g. post(p, "fname", "Chop-suey orders") sends fname=Chop-suey+orders.
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return send(request(page).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form.toString())));
    }

    private String send(HttpRequest.Builder request) throws Exception
    {
        HttpResponse<String> response = browser.send(request.build(), HttpResponse.BodyHandlers.ofString());
        // A walk fails at the first page that errors: a status other than 200, or a page carrying
        // the stackTraceDIV block that the wizard shows on a failure.
        assertEquals(200, response.statusCode(), response.body());
        assertTrue(!response.body().contains("stackTraceDIV"), response.body());
        return response.body();
    }

    @Test
    void wizardMakesAReportFromSalesByRegionSavesItIntoSamplesAndPreviewsIt() throws Exception
    {
        get("logonForm.jsp?isModifying=false");
        // Opening the form first starts the wizard's session; the logon then posts the CMS address
        // in the aps field.
        post("logonForm.jsp?action=logon", "usr", "Administrator", "pwd", "Password1", "aps", "127.0.0.1:" + cms.getPort(), "auth", "secEnterprise");
        // Nav with navToPath 100 opens folder 100, whose listing holds report 101.
        assertTrue(post("chooseReport.jsp", "cmdGo", "Nav", "navToPath", "100").contains("'R_101' class='orgreports'>Sales by Region"));

        // Next with 101 picks that report and moves on to the field page, which lists the report's
        // fields.
        String fields = post("chooseReport.jsp", "cmdGo", "Next", "navToPath", "101");
        assertTrue(fields.contains("<OPTION>Orders.Customer</OPTION>"), fields);
        // The chosen fields go in order, joined by SPLIT; the saved report's result fields are
        // checked in this order below.
        post("chooseFields.jsp?action=apply", "cmdGo", "Next", "StateMaintainTxt", "Orders.Customer" + SPLIT + "Orders.Amount");
        String summaries = post("chooseGroups.jsp?action=apply", "cmdGo", "Next", "StateMaintainTxt", "Orders.Customer");
        assertTrue(summaries.contains("<option>Orders.Customer</option>"), summaries);
        // Add puts a summary row on the page; summaryTypeVals 1 turns up as SummaryOperation.sum
        // in the saved report.
        summaries = post("chooseSummaries.jsp?action=apply", "cmdGo", "Add", "summaryGroupVals", "Orders.Customer",
            "summaryFieldVals", "Orders.Amount", "summaryTypeVals", "1");
        assertTrue(summaries.contains("name=\"summaryTypeSelect0\""), summaries);
        // Next posts the summary rows again as parallel lists joined by SPLIT.
        String sorting = post("chooseSummaries.jsp?action=apply", "cmdGo", "Next", "summaryGroupVals", "Orders.Customer" + SPLIT,
            "summaryFieldVals", "Orders.Amount" + SPLIT + "No summary", "summaryTypeVals", "1" + SPLIT + "0");
        assertTrue(sorting.contains("addSelectItem(selObj, \"0\", \"Sum of Amount\")"), sorting);
        // A literal state in the page's joined format, with one empty entry between two SPLITs.
        String state = "0" + SPLIT + "1" + SPLIT + SPLIT + "0" + SPLIT + "0";
        // The saved report shows the group field sorted descending first and this detail sort on
        // Amount second.
        post("chooseSorting.jsp?action=apply", "cmdGo", "Next", "sortDetailFieldVals", "Orders.Amount", "sortDetailTypeVals", "1",
            "groupSelectedIndex", "0", "groupSelectStates", state);

        // the filter page's browse window lists the field's values; the value picked goes into the filter
        assertTrue(get("browseFieldPage.jsp?sField=Orders.Customer").contains("<OPTION>Chop-suey</OPTION>"));
        // filterTextVals carries the value picked from the browse list; the saved record filter is
        // checked later as {Orders.Customer} = "Chop-suey".
        String chart = post("chooseFilter.jsp?action=apply", "cmdGo", "Next", "filterFieldVals", "Orders.Customer", "filterTypeVals", "6",
            "filterTextVals", "Chop-suey", "formulaOption", "2");
        // The chart page offers the summary made earlier under this name, which is posted back as
        // groupSummaryValue.
        assertTrue(chart.contains("Sum of Orders.Amount"), chart);
        post("chooseCharting.jsp?action=apply", "cmdGo", "Next", "chartType", "Bar", "chartTitle", "Amounts by customer",
            "chartPlacement", "ReportHeader", "groupSummaryValue", "Sum of Orders.Amount");
        post("chooseStyle.jsp?action=apply", "cmdGo", "Next", "styleType", "Shade");
        // Nav moves the save dialog into folder 100; the Save post leaves navToPath empty, and the
        // query below finds the report under parent 100.
        post("saveReport.jsp", "fname", "New Report1", "cmdGo", "Nav", "navToPath", "100");
        String saved = post("saveReport.jsp", "fname", "Chop-suey orders", "cmdGo", "Save", "navToPath", "");
        assertTrue(saved.contains("alert('The report was saved.')"), saved);

        // A separate SDK session, not the browser's, reads the repository; it is logged off in
        // finally.
        IEnterpriseSession admin = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", "127.0.0.1:" + cms.getPort(), "secEnterprise");
        try
        {
            IInfoObjects found = ((IInfoStore) admin.getService("InfoStore"))
                .query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID = 100 AND SI_NAME = 'Chop-suey orders'");
            // Exactly one object of that name under folder 100 shows a single save.
            assertEquals(1, found.size());
            IInfoObject report = (IInfoObject) found.get(0);
            // The listing shown after saving links the new report by the ID the query returned.
            assertTrue(saved.contains("'R_" + report.getID() + "' class='orgreports'>Chop-suey orders"), saved);
            // Opened through the session's RASReportFactory service so its data and report
            // definitions can be read back.
            ReportClientDocument doc = ((IReportAppFactory) admin.getService("RASReportFactory")).openDocument(report, 0, Locale.ENGLISH);
            IDataDefinition def = doc.getDataDefController().getDataDefinition();
            // Result fields compare by short name, so Orders.Customer appears as Customer.
            assertEquals("Customer Amount", def.getResultFields().getField(0).getName() + " " + def.getResultFields().getField(1).getName());
            assertEquals("Customer", def.getGroups().getGroup(0).getConditionField().getName());
            assertEquals(SummaryOperation.sum, ((ISummaryField) def.getSummaryFields().getField(0)).getOperation());
            assertEquals("Customer Amount", def.getSorts().getSort(0).getSortField().getName() + " " + def.getSorts().getSort(1).getSortField().getName());
            assertEquals(SortDirection.descendingOrder, def.getSorts().getSort(0).getDirection());
            // computeText is trimmed, so only surrounding whitespace may differ.
            assertEquals("{Orders.Customer} = \"Chop-suey\"", def.getRecordFilter().computeText().trim());
            assertEquals("Amounts by customer", ((IChartObject) doc.getReportDefController().queryChartObjects().get(0)).getChartStyle().getTextOptions().getTitle());
            assertEquals(ReportStyle.shade, doc.getReportDefController().getReportStyle());
            doc.close();
        }
        finally
        {
            admin.logoff();
        }
        // The browser session still holds the saved report, so the preview shows it: one page,
        // only Chop-suey rows and a total of 310.25.
        String preview = get("outputReport.jsp");
        assertTrue(preview.contains("1&nbsp;/&nbsp;1") && preview.contains(">Chop-suey<") && preview.contains(">310.25<") && !preview.contains(">Alfreds<"), preview);
    }
}
