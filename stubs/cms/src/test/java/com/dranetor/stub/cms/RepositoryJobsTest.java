package com.dranetor.stub.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The repository SDK's logon tokens and password change, queries, folders, inbox and favourites, objects
 * created, changed and deleted, the plug-in catalogue and typed objects, and the kinds of authentication
 * through its public API, against the central server stand-in started on a free loopback port with the seed data.
 */
class RepositoryJobsTest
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

    private static List<String> titles(IInfoObjects objs)
    {
        List<String> titles = new ArrayList<>();
        for (Object o : objs) {
            titles.add(((IInfoObject) o).getTitle());
        }
        return titles;
    }

    @Test
    void logonTokensAndPasswordChange() throws Exception
    {
        assertThrows(SDKException.class, () -> mgr.logon("Administrator", "wrong", address, "secEnterprise"));
        IEnterpriseSession s = admin();
        assertEquals("Administrator", s.getUserInfo().getUserName());
        assertEquals(12, s.getUserInfo().getUserID());

        String token = s.getLogonTokenMgr().createLogonToken("", 10, 1);
        IEnterpriseSession again = mgr.logonWithToken(token);
        assertEquals("Administrator", again.getUserInfo().getUserName());
        again.logoff();
        assertThrows(SDKException.class, () -> mgr.logonWithToken(token), "a one-logon token is used up");

        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject bob = objs.add("CrystalEnterprise.User");
        bob.setTitle("Bob");
        ((IUser) bob).setNewPassword("first");
        store.commit(objs);
        IInfoObjects found = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'User' AND SI_NAME = 'Bob'");
        ((IUser) found.get(0)).changePassword("first", "second");
        store.commit(found);
        mgr.logon("Bob", "second", address, "secEnterprise").logoff();
        assertThrows(SDKException.class, () -> mgr.logon("Bob", "first", address, "secEnterprise"));

        s.logoff();
        assertThrows(Exception.class, () -> store.query("SELECT * FROM CI_INFOOBJECTS"));
    }

    @Test
    void queriesFoldersInboxAndFavourites() throws Exception
    {
        IEnterpriseSession s = admin();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        assertEquals(Arrays.asList("Sales by Region", "Nightly Export"),
            titles(store.query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID = 100 ORDER BY SI_NAME DESC")));
        assertEquals(Arrays.asList("Samples"), titles(store.query("SELECT TOP 1 * FROM CI_INFOOBJECTS WHERE SI_PARENTID = 23")));
        assertEquals("Administrator", ((IInfoObject) store.getMyInbox()).getTitle());
        assertEquals("Administrator", ((IInfoObject) store.getMyFavoritesFolder()).getTitle());
        // more objects than one reply holds: the rest come through the server's iterator
        IInfoObjects servers = store.query("SELECT SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 16 OR SI_PARENTID = 27");
        assertTrue(servers.size() > InfoStoreServant.BATCH);
        assertEquals(servers.size(), store.query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID IN (16, 27)").size());
        s.logoff();
    }

    @Test
    void createChangeAndDeleteObjects() throws Exception
    {
        IEnterpriseSession s = admin();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        IInfoObjects objs = store.newInfoObjectCollection();
        IInfoObject folder = objs.add("CrystalEnterprise.Folder");
        folder.setTitle("Quarterly");
        folder.setParentID(100);
        store.commit(objs);

        IInfoObjects found = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'Quarterly'");
        assertEquals(folder.getID(), ((IInfoObject) found.get(0)).getID());
        assertEquals(100, ((IInfoObject) found.get(0)).getParentID());
        ((IInfoObject) found.get(0)).setDescription("Q1 to Q4");
        store.commit(found);
        IInfoObject changed = (IInfoObject) store.query("SELECT SI_DESCRIPTION FROM CI_INFOOBJECTS WHERE SI_NAME LIKE 'quart%'").get(0);
        assertEquals("Q1 to Q4", changed.getDescription());

        IInfoObjects doomed = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'Quarterly'");
        doomed.delete((IInfoObject) doomed.get(0));
        store.commit(doomed);
        assertEquals(0, store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME = 'Quarterly'").size());
        s.logoff();
    }

    @Test
    void pluginCatalogueAndTypedObjects() throws Exception
    {
        IEnterpriseSession s = admin();
        IInfoStore store = (IInfoStore) s.getService("InfoStore");
        IPluginMgr plugins = store.getPluginMgr();
        assertEquals("Folder", plugins.getPluginInfo("CrystalEnterprise.Folder").getKind());
        assertEquals(store.query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 27").size(),
            plugins.getPlugins("desktop").length);
        IInfoObjects objs = store.newInfoObjectCollection();
        assertTrue(objs.add("CrystalEnterprise.Folder") instanceof IFolder);
        IUser user = (IUser) objs.add("CrystalEnterprise.User");
        assertTrue(user.isPasswordChangeAllowed());
        s.logoff();
    }

    @Test
    void authenticationKinds() throws Exception
    {
        assertEquals(Arrays.asList("secEnterprise", "secSAPR3"), Arrays.asList(mgr.getInstalledAuthIDs()));
        SDKException sap = assertThrows(SDKException.class, () -> mgr.logon("Administrator", "Password1", address, "secSAPR3"));
        assertTrue(sap.getMessage().contains("secSAPR3"), sap.getMessage());
        assertThrows(SDKException.PluginNotFoundAtCMS.class, () -> mgr.logon("Administrator", "Password1", address, "secLDAP"));
    }
}
