package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IPagingQuery;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The repository SDK's paged queries (E2), group members (E3), instances (E4) and files from disk (E5) through its
 * public API, against the central server stand-in started on a free loopback port with the seed data.
 */
class PagingGroupsInstancesFilesTest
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
    void e2PagedQueryWalksEveryMatch() throws Exception
    {
        int folder = add("CrystalEnterprise.Folder", "Paged", 23).getID();
        List<String> made = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            made.add(add("CrystalEnterprise.Folder", "Page item " + i, folder).getTitle());
        }
        IPagingQuery paged = store.getPagingQuery();
        SearchPattern inFolder = new SearchPattern();
        inFolder.setParentID(folder);
        paged.setParameters("CI_INFOOBJECTS", 1, inFolder, null);
        paged.setItemsPerPage(2);
        paged.setPagesPerRange(2);
        List<String> walked = new ArrayList<>();
        paged.moveToFirstPage();
        while (true) {
            IInfoObjects page = paged.getPage();
            assertTrue(page.size() == 2 || !paged.hasNextPage(), "page " + paged.getCurrPageNumber() + " holds " + page.size());
            for (Object o : page) {
                walked.add(((IInfoObject) o).getTitle());
            }
            if (!paged.hasNextPage()) {
                break;
            }
            paged.moveToNextPage();
        }
        assertEquals(made, walked);
    }

    @Test
    void e3UserAddedToGroupListsItAndHoldsItsRights() throws Exception
    {
        IInfoObjects users = store.newInfoObjectCollection();
        IUser ann = (IUser) users.add("CrystalEnterprise.User");
        ((IInfoObject) ann).setTitle("Ann");
        ann.setNewPassword("annpw");
        store.commit(users);
        IInfoObject group = add("CrystalEnterprise.UserGroup", "Readers", 0);
        IInfoObjects report = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 101");
        ((IInfoObject) report.get(0)).getSecurityInfo2().getExplicitPrincipals().add(group.getID())
            .getRights().add(new RightDescriptor(CeSecurityID.Right.VIEW, "", false)).setGranted(true);
        store.commit(report);

        IInfoObjects groups = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID = " + group.getID());
        ((IUserGroup) groups.get(0)).getUsers().add(Integer.valueOf(((IInfoObject) ann).getID()));
        store.commit(groups);
        IUser back = (IUser) store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME = 'Ann'").get(0);
        assertEquals(List.of(group.getID()), new ArrayList<>(back.getGroups()));
        IInfoStore hers = (IInfoStore) logon("Ann", "annpw").getService("InfoStore");
        IInfoObject seen = (IInfoObject) hers.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 101").get(0);
        assertTrue(seen.getSecurityInfo2().checkRight(CeSecurityID.Right.VIEW, null, false));
    }

    @Test
    void e4ScheduledObjectsInstanceSaysItIsOne() throws Exception
    {
        IInfoObjects objs = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 102");
        ((IInfoObject) objs.get(0)).getSchedulingInfo().setRightNow(true);
        store.schedule(objs);
        IInfoObjects children = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = 102");
        assertTrue(((IInfoObject) children.get(0)).isInstance());
        assertFalse(((IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 102").get(0)).isInstance());
    }

    @Test
    void e5FileAddedFromDiskComesBack() throws Exception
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
