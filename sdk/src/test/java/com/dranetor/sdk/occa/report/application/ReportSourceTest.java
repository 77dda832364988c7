package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportSourceTest
{
    /** The document's server, also answering page (128), last page (131) and export (134) requests. */
    static class ViewingServer extends ReportClientDocumentTest.ReportServer
    {
        ViewingServer() throws Exception
        {
        }

        IXMLSerializable answer(int requestID)
        {
            if (requestID == 128)
            {
                return new ByteArray("page".getBytes());
            }
            if (requestID == 131)
            {
                return new ByteArray("1,234".getBytes());
            }
            if (requestID == 134)
            {
                return new ByteArray("exported".getBytes());
            }
            return super.answer(requestID);
        }
    }

    private static ReportClientDocument openOn(ViewingServer server) throws Exception
    {
        Thread t = new Thread(server);
        t.setDaemon(true);
        t.start();
        ReportClientDocument doc = new ReportClientDocument();
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer("127.0.0.1:" + server.socket.getLocalPort());
        session.initialize();
        doc.setReportAppSession(session);
        doc.open("ras://reports/sales.rpt", 0);
        return doc;
    }

    @Test
    void pagesAndExportsComeFromTheReportsAgent() throws Exception
    {
        ViewingServer server = new ViewingServer();
        try
        {
            ReportClientDocument doc = openOn(server);
            IReportSource source = doc.getReportSource();
            // the source answers for the document it came from
            assertSame(doc.getReportDocument(), source.getReportDocument(new RequestContext(), ""));
            PageRequestContext page = new PageRequestContext();
            page.setPageNumber(3);
            InputStream in = source.getPage(page);
            assertArrayEquals("page".getBytes(), in.readAllBytes());
            assertEquals("128@rpt-agent", server.requests.get(server.requests.size() - 1));

            // the last page number comes back as text; only its digits count
            assertEquals(1234, source.getLastPageNumber(new RequestContext()));
            assertEquals("131@rpt-agent", server.requests.get(server.requests.size() - 1));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            source.export(ExportOptions.createExportOptionsByFormat(ReportExportFormat.RTF), new RequestContext(), out);
            assertEquals("exported", out.toString());
            assertEquals("134@rpt-agent", server.requests.get(server.requests.size() - 1));
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aRequestedSelectionFormulaIsAppliedOnlyWhenItDiffers() throws Exception
    {
        ViewingServer server = new ViewingServer();
        try
        {
            ReportClientDocument doc = openOn(server);
            IReportSource source = doc.getReportSource();
            RequestContext context = new RequestContext();
            ReportStateInfo state = new ReportStateInfo();
            state.setSelectionFormula("{Orders.Amount} > 100");
            context.setReportStateInfo(state);
            source.getLastPageNumber(context);
            int n = server.requests.size();
            assertEquals(List.of("2@rpt-agent", "131@rpt-agent"), server.requests.subList(n - 2, n));
            assertEquals("{Orders.Amount} > 100",
                doc.getDataDefController().getRecordFilterController().getFormulaText());

            // the same formula in other letter case is not sent again
            state.setSelectionFormula("{ORDERS.Amount} > 100");
            source.getLastPageNumber(context);
            assertEquals(n + 1, server.requests.size());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }
}
