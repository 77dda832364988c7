package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.auditq.IAuditQuery;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.auditadmin.IAuditAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.ICMSAuditAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdmin;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFileServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcAdmin;
import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The repository SDK's server administration, a program object run by ProgramWrapper, an audit query and
 * a web service through the POJO manager against the central server stand-in on a free port.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerJobsTest
{
    private static CmsServer cms;
    private static String address;
    private static final ISessionMgr mgr = sessionMgr();

    @BeforeAll
    static void start() throws Exception
    {
        System.setProperty("cms.quiet", "true");
        cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        address = "127.0.0.1:" + cms.getPort();
    }

    @AfterAll
    static void stop()
    {
        cms.stop();
    }

    private static ISessionMgr sessionMgr()
    {
        try {
            return CrystalEnterprise.getSessionMgr();
        } catch (SDKException e) {
            throw new IllegalStateException(e);
        }
    }

    private static IEnterpriseSession admin() throws SDKException
    {
        return mgr.logon("Administrator", "Password1", address, "secEnterprise");
    }

    private static ICMSAuditAdmin auditSettings(IServer aps) throws SDKException
    {
        return (ICMSAuditAdmin) ((IAuditAdmin) aps.getAuditAdmin()).getServerAuditAdmin();
    }

    @Test
    @Order(1)
    void serverMetricsAndSettings() throws Exception
    {
        IEnterpriseSession s = admin();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        IServer aps = (IServer) store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SERVER_KIND = 'aps'").get(0);
        ICMSAdmin admin = (ICMSAdmin) aps.getServerAdmin();
        int before = admin.getUserConnectedConcurrent();
        IEnterpriseSession other = admin();
        assertEquals(before + 1, admin.getUserConnectedConcurrent());
        other.logoff();
        assertEquals(before, admin.getUserConnectedConcurrent());
        assertEquals(2, admin.getUserExistingConcurrent());
        assertEquals(address, admin.getClusterMembers()[0]);
        assertEquals(cms.started.getTime() / 1000, aps.getServerGeneralAdmin().getStartTime().getTime() / 1000);

        ICMSAuditAdmin audit = auditSettings(aps);
        assertTrue(audit.isUserLogoff());
        audit.setUserLogoff(false);
        ((IServiceAdmin) audit).commit();
        assertFalse(auditSettings(aps).isUserLogoff());
        assertTrue(auditSettings(aps).isLogonFailed());
        s.logoff();
    }

    @Test
    @Order(8)
    void metricsJobServerAndFileServerAdmins() throws Exception
    {
        IEnterpriseSession s = admin();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        String jobServer = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SERVER_KIND = 'jobserver'";
        IServer job = (IServer) store.query(jobServer).get(0);
        IMetric name = (IMetric) job.getMetrics().getMetrics("ISGeneralAdmin").get("ISPROP_GEN_FRIENDLYNAME");
        assertEquals("jobserver.stand-in", name.getValue());
        IJobServerAdmin jobs = (IJobServerAdmin) job.getServerAdmin();
        assertEquals(10, jobs.getMaxJobs());
        jobs.setMaxJobs(4);
        job.save();
        assertEquals(4, ((IJobServerAdmin) ((IServer) store.query(jobServer).get(0)).getServerAdmin()).getMaxJobs());

        for (Object o : store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SERVER_KIND = 'fileserver'")) {
            IServer files = (IServer) o;
            assertEquals(cms.started.getTime() / 1000, files.getServerGeneralAdmin().getStartTime().getTime() / 1000);
            String kind = files.getFriendlyName().substring(0, files.getFriendlyName().indexOf('.'));
            assertEquals("files/" + kind, ((IFileServerAdmin) files.getServerAdmin()).getRootDirectory());
        }
        String kindIs = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SERVER_KIND = ";
        ICacheServerAdmin cache = (ICacheServerAdmin) ((IServer) store.query(kindIs + "'cacheserver'").get(0)).getServerAdmin();
        assertEquals(cache.getCacheSizeUpdate(), cache.getCacheSize());
        assertEquals("pageserver.stand-in", cache.getPageServerConnection()[0].getServerName());
        IDocProcessingProcAdmin dps = (IDocProcessingProcAdmin) ((IServer) store.query(kindIs + "'dpsprocFullClient'").get(0)).getServerAdmin();
        assertEquals(dps.getMaxThreadsUpdate(), dps.getMaxThreads());
        s.logoff();
    }

    @Test
    @Order(6)
    void aFileCommittedCountsInTheInputFileServersBytesWritten() throws Exception
    {
        IEnterpriseSession s = admin();
        IFileServerAdmin input = (IFileServerAdmin) adminOf(s, "fileserver");
        double before = input.getBytesWritten();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject file = objs.add("CrystalEnterprise.Txt");
        file.setTitle("Written");
        file.setParentID(100);
        file.getFiles().addFile(new byte[70000], null, "txt", "written", null);
        store.commit(objs);
        assertEquals(before + 70000, input.getBytesWritten());
        s.logoff();
    }

    /** The admin of the first server of a kind. */
    private static Object adminOf(IEnterpriseSession s, String kind) throws SDKException
    {
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        return ((IServer) store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SERVER_KIND = '" + kind + "'").get(0)).getServerAdmin();
    }

    @Test
    @Order(7)
    void reportAppServerAdminAndTheMetricsTheAdminsRead() throws Exception
    {
        IEnterpriseSession s = admin();
        IEnterpriseSession other = admin();
        IReportAppServerAdmin ras = (IReportAppServerAdmin) adminOf(s, "rptappserver");
        assertEquals(CmsServer.VERSION, ((IAdministrator) ras).getVersion());
        assertTrue(ras.isAutoDBDisconnect());
        ras.setAgentTimeoutMins(7);
        ras.commit();
        assertEquals(7, ((IReportAppServerAdmin) adminOf(other, "rptappserver")).getAgentTimeoutMins());

        assertEquals(CmsServer.VERSION, ((ICMSAdmin) adminOf(s, "aps")).getCMSResourceVersion());
        assertEquals("jobserver", ((IJobServerAdmin) adminOf(s, "jobserver")).getObjectTypeName());
        assertEquals(0, ((IEventServerAdmin) adminOf(s, "eventserver")).getListFileMonitored().length);
        assertEquals(0, ((IFileServerAdmin) adminOf(s, "fileserver")).getListActiveFiles().length);
        assertEquals(50, ((IWebiServerAdmin) adminOf(s, "webiserver")).getMaxConnections());
        s.logoff();
        other.logoff();
    }

    @Test
    @Order(9)
    void aJobServerSettingKeptByTheAdminsCommit() throws Exception
    {
        IEnterpriseSession s = admin();
        IEnterpriseSession other = admin();
        IJobServerAdmin jobs = (IJobServerAdmin) adminOf(s, "jobserver");
        jobs.setTempDir("temp/jobs");
        jobs.commit();
        assertEquals("temp/jobs", ((IJobServerAdmin) adminOf(other, "jobserver")).getTempDir());
        s.logoff();
        other.logoff();
    }

    @Test
    @Order(5)
    void aJobServerDestinationDisabledByTheAdminsCommit() throws Exception
    {
        IEnterpriseSession s = admin();
        IEnterpriseSession other = admin();
        IJobServerAdmin jobs = (IJobServerAdmin) adminOf(s, "jobserver");
        IJobServerDestination[] destinations = jobs.getDestinations((IInfoStore) s.getService("InfoStore"));
        assertEquals(4, destinations.length);
        for (IJobServerDestination d : destinations) {
            assertTrue(d.isEnabled());
            if (d.getName().equals("CrystalEnterprise.Smtp")) {
                assertTrue(d.getPluginInterface() instanceof ISMTPOptions);
                d.setEnabled(false);
            }
        }
        jobs.commit();
        List<String> disabled = new ArrayList<>();
        for (IJobServerDestination d : ((IJobServerAdmin) adminOf(other, "jobserver")).getDestinations((IInfoStore) other.getService("InfoStore"))) {
            if (!d.isEnabled()) {
                disabled.add(d.getName());
            }
        }
        assertEquals(List.of("CrystalEnterprise.Smtp"), disabled);
        s.logoff();
        other.logoff();
    }

    @Test
    @Order(3)
    void programWrapperRunsTheProgramObject() throws Exception
    {
        IEnterpriseSession s = admin();
        String token = s.getLogonTokenMgr().createLogonToken("", 10, 1);
        String out = runProgram(token, 0);
        assertTrue(out.contains("Nightly Export (102, com.dranetor.stub.cms.FolderReport) run by Administrator"), out);
        assertTrue(out.contains("Samples: 2 objects"), out);
        assertTrue(runProgram(token, 1).contains("Could not log on with token."), "a one-logon token is used up");
        s.logoff();
    }

    /** Runs ProgramWrapper as the job server does, in a process of its own, and gives what it printed. */
    private static String runProgram(String token, int exitCode) throws Exception
    {
        File output = File.createTempFile("program", ".txt");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-opens", "java.base/java.io=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
            "com.dranetor.sdk.plugin.desktop.program.internal.ProgramWrapper", token, "102", FolderReport.class.getName(), "100")
            .redirectErrorStream(true).redirectOutput(output).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the run ends");
        String printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
        assertEquals(exitCode, p.exitValue(), printed);
        return printed;
    }

    @Test
    @Order(2)
    void auditQuery() throws Exception
    {
        Date start = new Date(System.currentTimeMillis() - 60000);
        IEnterpriseSession s = admin();
        mgr.logon("Guest", "", address, "secEnterprise").logoff();
        mgr.logon("Guest", "", address, "secEnterprise").logoff();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Audited");
        folder.setParentID(23);
        store.commit(objs);
        folder.setDescription("changed");
        store.commit(objs);

        IAuditQuery audit = (IAuditQuery) s.getService("AuditQueryService");
        Date end = new Date(System.currentTimeMillis() + 60000);
        AuditQTopNActiveUsersDetailsSeqHolder users = new AuditQTopNActiveUsersDetailsSeqHolder();
        audit.topNActiveUsers(5, start, end, users, new StringHolder());
        assertEquals(2, Arrays.stream(users.value).filter(u -> u.userName.equals("Guest")).mapToInt(u -> u.loginCount).sum());
        AuditQTopNActiveReportsDetailsSeqHolder used = new AuditQTopNActiveReportsDetailsSeqHolder();
        audit.topNActiveReports(5, start, end, "CrystalEnterprise.Folder", used, new StringHolder());
        assertEquals("Audited", used.value[0].objectName);
        assertEquals("23", used.value[0].folderId);
        assertEquals(2, used.value[0].usageCount);
        IntHolder active = new IntHolder();
        audit.numActiveReports(start, end, active, new StringHolder());
        assertTrue(active.value >= 1);
        AuditQTopNReportsCreatedByTypeDetailsSeqHolder created = new AuditQTopNReportsCreatedByTypeDetailsSeqHolder();
        audit.topNReportsCreatedByType(new String[] {"CrystalEnterprise.Report", "CrystalEnterprise.Folder"}, start, end, "", created, new StringHolder());
        assertEquals("CrystalEnterprise.Folder", created.value[0].reportType);
        assertEquals(1, created.value[0].userCount);
        assertEquals(0, created.value[1].userCount);
        s.logoff();
    }

    @Test
    @Order(4)
    void webServiceOverThePlatformTransport() throws Exception
    {
        IEnterpriseSession s = admin();
        QueryServiceClient service = (QueryServiceClient) s.getService("QueryService");
        assertEquals(Arrays.asList("Sales by Region", "Nightly Export"),
            service.names("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID = 100 ORDER BY SI_NAME DESC"));
        s.logoff();
    }
}
