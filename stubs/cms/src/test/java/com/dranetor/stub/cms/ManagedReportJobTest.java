package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Managed reports: the seed's report object 101 opens from a user's session through the report application server
 * (RASReportFactory) and through the page server (PSReportFactory), both played by the central server stand-in, and
 * page 1 of each shows the records of the report file in the file store.
 */
class ManagedReportJobTest
{
    private static CmsServer cms;
    private static IEnterpriseSession session;

    @BeforeAll
    static void start() throws Exception
    {
        System.setProperty("cms.quiet", "true");
        cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Password1", "127.0.0.1:" + cms.getPort(), "secEnterprise");
    }

    @AfterAll
    static void stop()
    {
        session.logoff();
        cms.stop();
    }

    private static IInfoObject object(int id) throws Exception
    {
        return (IInfoObject) ((IInfoStore) session.getService("InfoStore"))
            .query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID = " + id).get(0);
    }

    @Test
    void aReportObjectOpensThroughTheReportApplicationServerAndShowsPagesThroughThePageServer() throws Exception
    {
        IInfoObject report = object(101);
        IReportAppFactory ras = (IReportAppFactory) session.getService("RASReportFactory");
        ReportClientDocument doc = ras.openDocument(report, 0, Locale.ENGLISH);
        assertEquals("Orders", doc.getDatabase().getTables().getTable(0).getName());
        List<String> viaRas = page1(doc.getReportSource());
        doc.close();

        IReportSourceFactory ps = (IReportSourceFactory) session.getService("PSReportFactory");
        IReportSource source = ps.openReportSource(report, Locale.ENGLISH);
        assertEquals(1, source.getLastPageNumber(new PageRequestContext()));
        List<String> viaPageServer = page1(source);

        assertTrue(viaRas.containsAll(List.of("1", "Alfreds", "45.5", "5", "Du monde entier", "150.0")), viaRas.toString());
        assertEquals(viaRas, viaPageServer);
    }

    /** The program object 102 has no report file: the report application server and the page server refuse it. */
    @Test
    void anObjectWithoutAReportFileIsRefusedBothWays() throws Exception
    {
        IInfoObject program = object(102);
        SDKException refused = assertThrows(SDKException.class,
            () -> ((IReportAppFactory) session.getService("RASReportFactory")).openDocument(program, 0, Locale.ENGLISH));
        assertTrue(refused.getMessage().contains("No report at cecuid:///AZk1Tr4wQe9HyP0bNa7Lc2s"), refused.getMessage());
        IReportSource source = ((IReportSourceFactory) session.getService("PSReportFactory")).openReportSource(program, Locale.ENGLISH);
        ReportSDKException none = assertThrows(ReportSDKException.class, () -> page1(source));
        assertTrue(none.getMessage().contains("No report at cecuid:///AZk1Tr4wQe9HyP0bNa7Lc2s"), none.getMessage());
    }

    /** The texts of the fields on page 1, top to bottom. */
    private static List<String> page1(IReportSource source) throws Exception
    {
        PageRequestContext first = new PageRequestContext();
        first.setPageNumber(1);
        List<String> texts = new ArrayList<>();
        for (Object section : new EPFPageFactory().getPage(new DataInputStream(source.getPage(first))).getSections()) {
            for (Object object : ((Section) section).getReportObjects()) {
                if (object instanceof Field) {
                    texts.addAll(((Field) object).getLinesOfText());
                }
            }
        }
        return texts;
    }
}
