package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IRightSource;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.dranetor.sdk.plugin.destination.ftp.IFTPOptions;
import com.dranetor.sdk.plugin.destination.managed.IManagedOptions;
import com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The repository SDK's paged queries, group members, scheduling and sending to destinations, instances,
 * object files (a file from disk among them) and rights through its
 * public API, against the central server stand-in started on a free loopback port with the seed data.
 */
class ScheduleFilesRightsJobsTest
{
    private static CmsServer cms;
    private static IInfoStore store;
    private static final List<IEnterpriseSession> sessions = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception
    {
        System.setProperty("cms.quiet", "true");
        cms = new CmsServer(0, Files.createTempDirectory("cms").toFile());
        store = (IInfoStore) logon("Administrator", "Password1").getService("InfoStore");
    }

    /** Logs the sessions off before the stand-in stops, so that no later start in this JVM meets them. */
    @AfterAll
    static void stop()
    {
        sessions.forEach(IEnterpriseSession::logoff);
        cms.stop();
    }

    private static IEnterpriseSession logon(String user, String password) throws Exception
    {
        IEnterpriseSession s = CrystalEnterprise.getSessionMgr().logon(user, password, "127.0.0.1:" + cms.getPort(), "secEnterprise");
        sessions.add(s);
        return s;
    }

    private static IInfoObject one(IInfoStore in, String query) throws Exception
    {
        return (IInfoObject) in.query(query).get(0);
    }

    private IDestinationPlugin destination(String kind) throws Exception
    {
        return (IDestinationPlugin) one(store, "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 29 AND SI_NAME = 'CrystalEnterprise." + kind + "'");
    }

    /** The options of a destination as its plug-in reads them back. */
    private Object options(IDestination d) throws Exception
    {
        IDestinationPlugin plugin = destination(d.getName().substring("CrystalEnterprise.".length()));
        d.copyToPlugin(plugin);
        return plugin.getScheduleOptions();
    }

    @Test
    void scheduleAndSendToDestinations() throws Exception
    {
        IInfoObjects objs = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 101");
        ISchedulingInfo schedule = ((IInfoObject) objs.get(0)).getSchedulingInfo();
        schedule.setRightNow(true);
        schedule.setRetriesAllowed(3);
        IDestinationPlugin smtp = destination("Smtp");
        ISMTPOptions mail = (ISMTPOptions) smtp.getScheduleOptions();
        mail.setSenderAddress("reports@example.com");
        mail.getToAddresses().add("ann@example.com");
        schedule.getDestinations().add("CrystalEnterprise.Smtp").setFromPlugin(smtp);
        IDestinationPlugin ftp = destination("Ftp");
        ((IFTPOptions) ftp.getScheduleOptions()).setServerName("ftp.example.com");
        ((IFTPOptions) ftp.getScheduleOptions()).setPort(2121);
        schedule.getDestinations().add("CrystalEnterprise.Ftp").setFromPlugin(ftp);
        IDestinationPlugin disk = destination("DiskUnmanaged");
        ((IDiskUnmanagedOptions) disk.getScheduleOptions()).getDestinationFiles().add("/out/sales.rpt");
        schedule.getDestinations().add("CrystalEnterprise.DiskUnmanaged").setFromPlugin(disk);
        store.schedule(objs);

        IInfoObject instance = one(store, "SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = 101 AND SI_INSTANCE = 1");
        assertTrue(instance.isInstance());
        assertFalse(((IInfoObject) objs.get(0)).isInstance());
        ISchedulingInfo pending = instance.getSchedulingInfo();
        assertEquals(ISchedulingInfo.ScheduleStatus.PENDING, pending.getStatus());
        assertEquals(3, pending.getRetriesAllowed());
        assertEquals(3, pending.getDestinations().size());
        ISMTPOptions mailBack = (ISMTPOptions) options((IDestination) pending.getDestinations().get(0));
        assertEquals("reports@example.com", mailBack.getSenderAddress());
        assertEquals(Arrays.asList("ann@example.com"), mailBack.getToAddresses());
        IFTPOptions ftpBack = (IFTPOptions) options((IDestination) pending.getDestinations().get(1));
        assertEquals("ftp.example.com", ftpBack.getServerName());
        assertEquals(2121, ftpBack.getPort());
        IDiskUnmanagedOptions diskBack = (IDiskUnmanagedOptions) options((IDestination) pending.getDestinations().get(2));
        assertEquals(Arrays.asList("/out/sales.rpt"), diskBack.getDestinationFiles());

        // send-to: a managed destination (Guest's inbox), recorded where the client sends it
        IInfoObjects send = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 101");
        IDestinationPlugin managed = destination("Managed");
        ((IManagedOptions) managed.getScheduleOptions()).getDestinations().add(Integer.valueOf(11));
        ((IInfoObject) send.get(0)).getSchedulingInfo().getDestinations().add("CrystalEnterprise.Managed").setFromPlugin(managed);
        store.sendTo(send);
        int job = ((IInfoObject) send.get(0)).properties().getInt(CePropertyID.SI_NEW_JOB_ID);
        IInfoObject sent = one(store, "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + job);
        IDestination to = (IDestination) sent.getSchedulingInfo().getDestinations().get(0);
        assertEquals("CrystalEnterprise.Managed", to.getName());
        assertEquals(Arrays.asList(Integer.valueOf(11)), new ArrayList<>(((IManagedOptions) options(to)).getDestinations()));
        assertEquals(1, store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID = 101").size(), "send-to makes no instance of the report");
    }

    @Test
    void sendingAnObjectThatTheRepositoryDoesNotHoldFails() throws Exception
    {
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject draft = objs.add("CrystalEnterprise.Txt");
        draft.setTitle("Draft");
        draft.setParentID(100);
        assertThrows(SDKException.class, () -> store.sendTo(objs));
    }

    /** The first file of the Notes object, as a fresh query gives it. */
    private IRemoteFile notesFile() throws Exception
    {
        return (IRemoteFile) one(store, "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'Notes'").getFiles().get(0);
    }

    /** The file's bytes, downloaded into a buffer of the size that its object holds. */
    private static byte[] bytesOf(IRemoteFile file) throws Exception
    {
        byte[] back = new byte[(int) file.getSize()];
        file.download(back);
        file.commit();
        return back;
    }

    @Test
    void uploadReplaceAndDownloadFiles() throws Exception
    {
        byte[] content = new byte[100000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject notes = objs.add("CrystalEnterprise.Txt");
        notes.setTitle("Notes");
        notes.setParentID(100);
        notes.getFiles().addFile(content, null, "txt", "notes", null);
        store.commit(objs);
        IRemoteFile file = notesFile();
        assertEquals("notes.txt", file.getName());
        assertArrayEquals(content, bytesOf(file));

        // a queried object's file overwritten, then replaced under another name: a fresh query gives the new file
        byte[] overwritten = "the new one".getBytes(StandardCharsets.UTF_8);
        IInfoObjects again = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'Notes'");
        ((IRemoteFile) ((IInfoObject) again.get(0)).getFiles().get(0)).overwrite(overwritten);
        store.commit(again);
        assertArrayEquals(overwritten, bytesOf(notesFile()));
        byte[] replacement = "a replacement".getBytes(StandardCharsets.UTF_8);
        IInfoObjects replace = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'Notes'");
        ((IInfoObject) replace.get(0)).getFiles().replace(0, replacement, null, "txt", "renamed", null);
        store.commit(replace);
        IRemoteFile replaced = notesFile();
        assertEquals("renamed.txt", replaced.getName());
        assertArrayEquals(replacement, bytesOf(replaced));

        // an overwrite taken back leaves the file as it was
        IRemoteFile aborted = notesFile();
        aborted.overwrite("never committed".getBytes(StandardCharsets.UTF_8));
        aborted.abort();
        assertArrayEquals(replacement, bytesOf(notesFile()));
    }

    @Test
    void grantDenyReadBackAndEffectiveRights() throws Exception
    {
        IInfoObjects objs = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 100");
        IExplicitPrincipal guest = ((IInfoObject) objs.get(0)).getSecurityInfo2().getExplicitPrincipals().add(11);
        guest.getRights().add(new RightDescriptor(CeSecurityID.Right.VIEW, "", false)).setGranted(true);
        guest.getRights().add(new RightDescriptor(CeSecurityID.Right.EDIT, "", false)).setGranted(false);
        store.commit(objs);

        IExplicitPrincipal back = one(store, "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 100").getSecurityInfo2().getExplicitPrincipals().get(11);
        List<String> explicit = new ArrayList<>();
        for (Iterator<?> it = back.getRights().iterator(); it.hasNext();) {
            IExplicitRight r = (IExplicitRight) it.next();
            explicit.add(r.getID() + " " + r.getScope() + " " + r.isGranted());
        }
        explicit.sort(null);
        assertEquals(Arrays.asList("3 descendants true", "3 this true", "6 descendants false", "6 this false"), explicit);

        // on the report in that folder the rights are in effect, inherited from the folder
        IInfoObject report = one(store, "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 101");
        IEffectiveRight view = report.getSecurityInfo2().getAnyPrincipal(11).getRights()
            .get(new RightDescriptor(CeSecurityID.Right.VIEW, "", false, "this", "Any"));
        assertTrue(view.isGranted());
        assertTrue(view.isInherited());
        assertEquals(100, ((IRightSource) view.getSources().get(0)).getObjectID());

        IInfoStore guestStore = (IInfoStore) logon("Guest", "").getService("InfoStore");
        IInfoObject seen = one(guestStore, "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 101");
        assertTrue(seen.getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false));
        assertFalse(seen.getSecurityInfo2().checkRight(CeSecurityID.Right.EDIT, null, false));
        assertTrue(report.getSecurityInfo2().checkRight(CeSecurityID.Right.EDIT, null, false), "Administrators hold every right");
    }

    @Test
    void rightsComeFromOwnEntriesThenGroupsThenFoldersUnlessStopped() throws Exception
    {
        IInfoObjects made = store.newInfoObjectCollection();
        IInfoObject folder = made.add("CrystalEnterprise.Folder");
        folder.setTitle("Rules");
        folder.setParentID(23);
        store.commit(made);
        IInfoObjects inside = store.newInfoObjectCollection();
        IInfoObject child = inside.add("CrystalEnterprise.Folder");
        child.setTitle("Rules inside");
        child.setParentID(folder.getID());
        store.commit(inside);
        String childQuery = "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + child.getID();
        IInfoStore guestStore = (IInfoStore) logon("Guest", "").getService("InfoStore");
        assertFalse(one(guestStore, childQuery).getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false), "no entry: no right");

        IInfoObjects top = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + folder.getID());
        ((IInfoObject) top.get(0)).getSecurityInfo2().getExplicitPrincipals().add(1)
            .getRights().add(new RightDescriptor(CeSecurityID.Right.VIEW, "", false)).setGranted(true);
        store.commit(top);
        assertTrue(one(guestStore, childQuery).getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false),
            "Everyone's right on the folder above");

        IInfoObjects stop = store.query(childQuery);
        ((IInfoObject) stop.get(0)).getSecurityInfo2().getExplicitPrincipals().add(11).setInheritFolders(false);
        store.commit(stop);
        assertFalse(one(guestStore, childQuery).getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false),
            "no longer inherited from the folder");

        IInfoObjects both = store.query(childQuery);
        IExplicitPrincipals principals = ((IInfoObject) both.get(0)).getSecurityInfo2().getExplicitPrincipals();
        principals.add(1).getRights().add(new RightDescriptor(CeSecurityID.Right.VIEW, "", false)).setGranted(true);
        principals.get(11).getRights().add(new RightDescriptor(CeSecurityID.Right.VIEW, "", false)).setGranted(false);
        store.commit(both);
        assertFalse(one(guestStore, childQuery).getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false),
            "the principal's own denial before its group's grant");
    }

    private static IInfoObject add(String kind, String title, int parent) throws Exception
    {
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject o = objs.add(kind);
        o.setTitle(title);
        if (parent > 0) {
            o.setParentID(parent);
        }
        store.commit(objs);
        return o;
    }

    @Test
    void pagedQueryWalksEveryMatch() throws Exception
    {
        int folder = add("CrystalEnterprise.Folder", "Paged", 23).getID();
        List<String> made = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            made.add(add("CrystalEnterprise.Folder", "Page item " + i, folder).getTitle());
        }
        SearchPattern inFolder = new SearchPattern();
        inFolder.setParentID(folder);
        for (int[] paging : new int[][] {{2, 2}, {1, 3}}) {
            IPagingQuery paged = store.getPagingQuery();
            paged.setParameters("CI_INFOOBJECTS", 1, inFolder, null);
            paged.setItemsPerPage(paging[0]);
            paged.setPagesPerRange(paging[1]);
            List<String> walked = new ArrayList<>();
            paged.moveToFirstPage();
            while (walked.size() < made.size()) {
                IInfoObjects page = paged.getPage();
                assertTrue(page.size() == paging[0] || !paged.hasNextPage(), "page " + paged.getCurrPageNumber() + " holds " + page.size());
                for (Object o : page) {
                    walked.add(((IInfoObject) o).getTitle());
                }
                if (!paged.hasNextPage()) {
                    break;
                }
                paged.moveToNextPage();
            }
            assertEquals(made, walked);
            assertFalse(paged.hasNextPage());
        }
    }

    @Test
    void userAddedToGroupListsItAndHoldsItsRights() throws Exception
    {
        IInfoObjects users = store.newInfoObjectCollection();
        IUser ann = (IUser) users.add("CrystalEnterprise.User");
        ((IInfoObject) ann).setTitle("Ann");
        ann.setNewPassword("annpw");
        store.commit(users);
        IInfoObject group = add("CrystalEnterprise.UserGroup", "Readers", 0);
        IInfoObjects report = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 102");
        ((IInfoObject) report.get(0)).getSecurityInfo2().getExplicitPrincipals().add(group.getID())
            .getRights().add(new RightDescriptor(CeSecurityID.Right.VIEW, "", false)).setGranted(true);
        store.commit(report);

        IInfoObjects groups = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID = " + group.getID());
        ((IUserGroup) groups.get(0)).getUsers().add(Integer.valueOf(((IInfoObject) ann).getID()));
        store.commit(groups);
        IUser back = (IUser) store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME = 'Ann'").get(0);
        assertEquals(List.of(group.getID()), new ArrayList<>(back.getGroups()));
        IInfoStore hers = (IInfoStore) logon("Ann", "annpw").getService("InfoStore");
        IInfoObject seen = (IInfoObject) hers.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 102").get(0);
        assertTrue(seen.getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false));
    }

    @Test
    void fileAddedFromDiskComesBack() throws Exception
    {
        byte[] content = new byte[70000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        File path = Files.createTempFile("disk", ".txt").toFile();
        Files.write(path.toPath(), content);
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject disk = objs.add("CrystalEnterprise.Txt");
        disk.setTitle("From disk");
        disk.setParentID(100);
        disk.getFiles().addFile(path.getPath());
        store.commit(objs);

        IRemoteFile file = (IRemoteFile) ((IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'From disk'").get(0))
            .getFiles().get(0);
        byte[] back = new byte[(int) file.getSize()];
        file.download(back);
        file.commit();
        assertArrayEquals(content, back);
    }
}
