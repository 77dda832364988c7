package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.SecurityContext;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.TopNSort;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspWriter;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpServletResponse;
import org.apache.struts.mock.MockPageContext;
import org.apache.struts.mock.MockServletConfig;
import org.apache.struts.mock.MockServletContext;
import org.junit.jupiter.api.Test;

class ChooseSortPageTest
{
    /**
     * A report application server on the loopback: logs on (154), opens agent "rpt-agent" (3),
     * hands out the report of Orders (Country, Amount, Date) grouped on Country (172), with a
     * grand total and a Country sum of Amount, the group sorted by its sum and the details by
     * Amount descending then Date; any other request gets an empty success.
     */
    static class WizardServer implements Runnable
    {
        final ServerSocket socket;
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        volatile boolean stopped = false;
        // otherwise the group is sorted on its own field, ascending
        boolean groupSortedBySummary = true;
        // the report definition holds the areas of its group, each with one empty section
        boolean withAreas = false;

        WizardServer() throws Exception
        {
            socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        }

        static DBField field(String name, FieldValueType type)
        {
            DBField field = new DBField();
            field.setName(name);
            field.setTableAlias("Orders");
            field.setType(type);
            return field;
        }

        static SummaryField summary(DBField of, Group over, SummaryOperation operation)
        {
            SummaryField summary = new SummaryField();
            summary.setSummarizedField(of);
            summary.setGroup(over);
            summary.setOperation(operation);
            return summary;
        }

        static Sort sort(com.dranetor.sdk.occa.report.data.IField on, SortDirection direction)
        {
            Sort sort = new Sort();
            sort.setSortField(on);
            sort.setDirection(direction);
            return sort;
        }

        ReportDocument report()
        {
            DBField country = field("Country", FieldValueType.stringField);
            DBField amount = field("Amount", FieldValueType.currencyField);
            DBField date = field("Date", FieldValueType.dateField);
            Table orders = new Table();
            orders.setName("Orders");
            orders.setAlias("Orders");
            Fields columns = new Fields();
            columns.add(country);
            columns.add(amount);
            columns.add(date);
            orders.setDataFields(columns);
            Tables tables = new Tables();
            tables.add(orders);
            Database database = new Database();
            database.setTables(tables);

            Group byCountry = new Group();
            byCountry.setConditionField(country);
            byCountry.setGroupIndex(0);
            Groups groups = new Groups();
            groups.add(byCountry);
            SummaryField grandTotal = summary(amount, null, SummaryOperation.sum);
            SummaryField countrySum = summary(amount, byCountry, SummaryOperation.sum);
            Fields shown = new Fields();
            shown.add(country);
            shown.add(grandTotal);
            shown.add(countrySum);
            Sorts sorts = new Sorts();
            sorts.add(groupSortedBySummary ? sort(countrySum, SortDirection.descendingOrder)
                : sort(country, SortDirection.ascendingOrder));
            sorts.add(sort(amount, SortDirection.descendingOrder));
            sorts.add(sort(date, SortDirection.ascendingOrder));
            DataDefinition dataDefinition = new DataDefinition();
            dataDefinition.setRecordFilter(new Filter());
            dataDefinition.setGroups(groups);
            dataDefinition.setResultFields(shown);
            dataDefinition.setSorts(sorts);

            ReportDocument report = new ReportDocument();
            report.setDatabase(database);
            report.setDataDefinition(dataDefinition);
            // the areas of a report grouped once: its group header and footer around the details
            Areas areas = new Areas();
            AreaSectionKind[] kinds = {AreaSectionKind.reportHeader, AreaSectionKind.pageHeader,
                AreaSectionKind.groupHeader, AreaSectionKind.detail, AreaSectionKind.groupFooter,
                AreaSectionKind.pageFooter, AreaSectionKind.reportFooter};
            for (AreaSectionKind kind : withAreas ? kinds : new AreaSectionKind[0])
            {
                Area area = new Area();
                area.setKind(kind);
                area.setName(kind.toString());
                Section section = new Section();
                section.setKind(kind);
                section.setName(kind + "1");
                area.getSections().add(section);
                areas.add(area);
            }
            ReportDefinition reportDefinition = new ReportDefinition();
            reportDefinition.setAreas(areas);
            report.setReportDefinition(reportDefinition);
            return report;
        }

        IXMLSerializable answer(int requestID)
        {
            if (requestID == 154)
            {
                SecurityContext granted = new SecurityContext();
                granted.setUserName("granted");
                PropertyBag bag = new PropertyBag();
                bag.put("SecurityContext", granted);
                bag.put("ServerAgentInfo", new ServerAgentInfo());
                return bag;
            }
            if (requestID == 3)
            {
                ServerAgentInfo info = new ServerAgentInfo();
                info.setAgentId("rpt-agent");
                return info;
            }
            return requestID == 172 ? report() : null;
        }

        public void run()
        {
            while (!stopped)
            {
                try (Socket s = socket.accept())
                {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    try
                    {
                        in.readInt();
                    }
                    catch (java.io.EOFException probe)
                    {
                        continue;
                    }
                    in.readInt(); in.readInt(); in.readInt(); in.readInt();
                    int requestID = in.readInt();
                    in.readInt(); in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    in.readFully(new byte[in.readInt()]);
                    in.readFully(new byte[in.readInt()]);
                    requests.add(String.valueOf(requestID));

                    ResultInfo result = new ResultInfo();
                    result.setResultObj(answer(requestID));
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    new XMLObjectSerializer().save(result, xml);
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    DataOutputStream b = new DataOutputStream(reply);
                    b.writeInt(1);
                    b.writeInt("text/xml".length());
                    b.writeBytes("text/xml");
                    b.write(xml.toByteArray());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(reply.size());
                    out.write(reply.toByteArray());
                    out.flush();
                }
                catch (Exception e)
                {
                    if (!stopped)
                        requests.add("server failed: " + e);
                }
            }
        }

        ReportClientDocument open() throws Exception
        {
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
            ReportClientDocument doc = new ReportClientDocument();
            ReportAppSession session = new ReportAppSession();
            session.setReportAppServer("127.0.0.1:" + socket.getLocalPort());
            session.initialize();
            doc.setReportAppSession(session);
            doc.open("ras://reports/orders.rpt", 0);
            return doc;
        }

        void stop() throws IOException
        {
            stopped = true;
            socket.close();
        }
    }

    /** A JSP writer that keeps the page. */
    static class PageWriter extends JspWriter
    {
        final StringWriter text = new StringWriter();

        PageWriter()
        {
            super(0, false);
        }

        public void write(char[] c, int off, int len) { text.write(c, off, len); }
        public void newLine() { text.write("\n"); }
        public void print(boolean b) { text.write(String.valueOf(b)); }
        public void print(char c) { text.write(c); }
        public void print(int i) { text.write(String.valueOf(i)); }
        public void print(long l) { text.write(String.valueOf(l)); }
        public void print(float f) { text.write(String.valueOf(f)); }
        public void print(double d) { text.write(String.valueOf(d)); }
        public void print(char[] s) { text.write(s, 0, s.length); }
        public void print(String s) { text.write(String.valueOf(s)); }
        public void print(Object o) { text.write(String.valueOf(o)); }
        public void println() { newLine(); }
        public void println(boolean b) { print(b); newLine(); }
        public void println(char c) { print(c); newLine(); }
        public void println(int i) { print(i); newLine(); }
        public void println(long l) { print(l); newLine(); }
        public void println(float f) { print(f); newLine(); }
        public void println(double d) { print(d); newLine(); }
        public void println(char[] s) { print(s); newLine(); }
        public void println(String s) { print(s); newLine(); }
        public void println(Object o) { print(o); newLine(); }
        public void clear() { }
        public void clearBuffer() { }
        public void flush() { }
        public void close() { }
        public int getRemaining() { return 0; }
    }

    /** One browser request: its parameters, the page it writes and where it is sent on. */
    static class Browser
    {
        final PageWriter out = new PageWriter();
        final List<String> redirects = new ArrayList<String>();
        final MockPageContext page;

        Browser(String... nameValues)
        {
            MockHttpServletRequest request = new MockHttpServletRequest()
            {
                public String getHeader(String name)
                {
                    return "User-Agent".equals(name) ? "Mozilla/5.0 (X11; Linux)" : null;
                }
            };
            request.setLocale(Locale.ENGLISH);
            for (int i = 0; i < nameValues.length; i += 2)
                request.addParameter(nameValues[i], nameValues[i + 1]);
            MockHttpServletResponse response = new MockHttpServletResponse()
            {
                public void sendRedirect(String location)
                {
                    redirects.add(location);
                }
            };
            page = new MockPageContext(new MockServletConfig(new MockServletContext()), request, response)
            {
                public JspWriter getOut()
                {
                    return out;
                }
            };
        }

        String page()
        {
            return out.text.toString();
        }
    }

    static String hidden(String page, String name)
    {
        Matcher m = Pattern.compile("name=" + name + " value = \"([^\"]*)\"").matcher(page);
        assertTrue(m.find(), name);
        return m.group(1).replace("&amp;", "&");
    }

    /** Writes the sort page as chooseSorting.jsp does and gives the page text. */
    static String render(ChooseSortPage page, Browser show) throws Exception
    {
        page.initializePage();
        page.outputSortJavaScriptHeader();
        page.outputPageClientJavascript();
        page.generateAddCorrectSummaries();
        page.outputPageHeader();
        page.outputPageDetails();
        page.outputPageFooter();
        return show.page();
    }

    static List<String> sorts(IDataDefinition definition)
    {
        Sorts sorts = definition.getSorts();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < sorts.size(); i++)
            list.add(sorts.getSort(i).getSortField().getFormulaForm() + " " + sorts.getSort(i).getDirection().value());
        return list;
    }

    @Test
    void theSortsOfAReportComeBackUnchangedWhenThePageIsPostedAsShown() throws Exception
    {
        WizardServer server = new WizardServer();
        try
        {
            ReportClientDocument doc = server.open();
            // the group's sort is on the report's own Country summary
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            definition.getSorts().getSort(0).setSortField(definition.getSummaryFields().getField(1));
            Browser show = new Browser("isModifying", "true");
            ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
            common.setCurrentPage("chooseSorting.jsp");
            ChooseSortPage page = new ChooseSortPage(common);
            String html = render(page, show);

            // both details sorts get a row; the group sort is not one of them
            assertTrue(html.contains("name=detailsSortField2"));
            assertFalse(html.contains("name=detailsSortField3"));
            // the group is sorted by its summary, which is option value 1 (the grand total is 0)
            assertTrue(html.contains("addSelectItem(selObj, \"1\", "));
            assertFalse(html.contains("addSelectItem(selObj, \"0\", "));
            String groupState = hidden(html, "StateMaintainIndex0");
            assertEquals("1&^*//0&^*//&^*//1&^*//1", groupState);
            // an advanced summary sort type is offered once, in the summary type list
            assertTrue(html.contains("var theOptions = formObj.summarySortType.options;"));

            String s = ReportWebWizardCommon.SPLITTER_STRING;
            Browser post = new Browser("sortDetailFieldVals", "Orders.Amount" + s + "Orders.Date",
                "sortDetailTypeVals", "1" + s + "0", "groupSelectStates", groupState,
                "groupSelectedIndex", "0", "cmdGo", "Next");
            page.handleAction(post.page);
            assertEquals(List.of("chooseFilter.jsp"), post.redirects);

            List<String> after = sorts(definition);
            assertTrue(after.contains("{Orders.Amount} 1"), after.toString());
            assertTrue(after.contains("{Orders.Date} 0"), after.toString());
            assertTrue(after.stream().anyMatch(x -> x.startsWith("Sum ({Orders.Amount}, {Orders.Country}) 1")), after.toString());
            assertFalse(after.stream().anyMatch(x -> x.startsWith("Sum ({Orders.Amount}) ")), after.toString());
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void aGroupSortedOnItsFieldLeavesEveryDetailsSortARowAndTakesANewDirection() throws Exception
    {
        WizardServer server = new WizardServer();
        server.groupSortedBySummary = false;
        try
        {
            ReportClientDocument doc = server.open();
            Browser show = new Browser("isModifying", "true");
            ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
            common.setCurrentPage("chooseSorting.jsp");
            ChooseSortPage page = new ChooseSortPage(common);
            String html = render(page, show);
            assertTrue(html.contains("name=detailsSortField2"));
            assertFalse(html.contains("name=detailsSortField3"));
            assertEquals("0&^*//0&^*//&^*//0&^*//0", hidden(html, "StateMaintainIndex0"));

            // the group goes descending on its field; "add sort" offers one more details row
            String s = ReportWebWizardCommon.SPLITTER_STRING;
            Browser post = new Browser("sortDetailFieldVals", "Orders.Amount" + s + "Orders.Date",
                "sortDetailTypeVals", "1" + s + "0", "groupSelectStates", "0&^*//1&^*//&^*//0&^*//0",
                "groupSelectedIndex", "0", "cmdGo", "", "cmdAdd", "Add another sort");
            page.handleAction(post.page);
            assertEquals(List.of("chooseSorting.jsp"), post.redirects);
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            assertEquals(List.of("{Orders.Country} 1", "{Orders.Amount} 1", "{Orders.Date} 0"), sorts(definition));

            Browser again = new Browser("isModifying", "true");
            common.setPageContext(again.page);
            assertTrue(render(page, again).contains("name=detailsSortField3"));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void topAndBottomNSummarySortsShowAsTheirChoices() throws Exception
    {
        WizardServer server = new WizardServer();
        try
        {
            ReportClientDocument doc = server.open();
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            String[] expected = {"3", "4", "-1"};
            SortDirection[] directions = {SortDirection.topNOrder, SortDirection.bottomNOrder, SortDirection.topNOrder};
            int[] n = {10, 5, 7};
            for (int i = 0; i < expected.length; i++)
            {
                TopNSort top = new TopNSort();
                top.setSortField(definition.getSummaryFields().getField(1));
                top.setDirection(directions[i]);
                top.setNIndividualGroups(n[i]);
                definition.getSorts().set(0, top);
                Browser show = new Browser("isModifying", "true");
                ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
                common.setCurrentPage("chooseSorting.jsp");
                // top 10 is choice 3, bottom 5 choice 4, any other N shows as advanced
                assertEquals("1&^*//0&^*//&^*//1&^*//" + expected[i],
                    hidden(render(new ChooseSortPage(common), show), "StateMaintainIndex0"));
            }
        }
        finally
        {
            server.stop();
        }
    }
}
