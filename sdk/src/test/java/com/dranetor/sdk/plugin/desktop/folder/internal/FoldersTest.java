/*
 * Tests the folder collection, with every collaborator faked by a dynamic proxy. The plugin helper
 * gives plug-in info with a chosen kind, a ProgID built from that kind, and type 1. The folders
 * helper builds a store whose plug-in manager makes plug-ins through FolderFactory and whose other
 * methods all return one fixed new ID. It then initialises a collection with that store and a
 * session. The tests check that add makes a folder carrying that ID and keeps it. They also check
 * that the collection refuses a non-folder kind and refuses objects or collections that are not
 * folders.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class FoldersTest
{
    /**
     * One proxy can implement several interfaces, and the handler receives every call made on any
     * of them.
     */
    private static Object fake(InvocationHandler handler, Class<?>... types)
    {
        return Proxy.newProxyInstance(FoldersTest.class.getClassLoader(), types, handler);
    }

    private static IPluginInfo plugin(final String kind)
    {
        return (IPluginInfo) fake((p, m, a) -> {
            switch (m.getName())
            {
            case "getKind": return kind;
            case "getProgID": return "CrystalEnterprise." + kind;
            case "getType": return Short.valueOf((short) 1);
            // Any other call on the plug-in info throws, so a test breaks if the collection starts
            // relying on more than kind, ProgID and type.
            default: throw new UnsupportedOperationException(m.getName());
            }
        }, IPluginInfo.class);
    }

    /** A folder collection as the repository pages it: tied to the session and a store that hands out plug-ins and new ids. */
    private static Folders folders(String kind) throws Exception
    {
        // Whatever plug-in manager method is called, its second argument is taken as the kind of
        // plug-in to make.
        final IPluginMgr plugins = (IPluginMgr) fake((p, m, a) -> new FolderFactory().makePlugin((String) a[1]), IPluginMgr.class);
        final IUserInfo user = (IUserInfo) fake((p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator", IUserInfo.class);
        // The store also implements INewID, which is loaded by name. Every method except
        // getPluginMgr returns ID 901 with CUID AfolderCuid, and that is what a new folder
        // receives.
        IInternalInfoStore store = (IInternalInfoStore) fake((p, m, a) -> m.getName().equals("getPluginMgr") ? plugins : new ObjectID_Ex(901, "AfolderCuid"),
            IInternalInfoStore.class, Class.forName("com.dranetor.sdk.occa.infostore.internal.INewID"));
        Folders folders = new Folders(plugin(kind));
        folders.initialize((ISecuritySession) fake((p, m, a) -> user, ISecuritySession.class), store);
        return folders;
    }

    @Test
    void aNewFolderIsMadeByTheFolderPluginAndKeptInTheCollection() throws Exception
    {
        Folders folders = folders("Folder");

        IFolder folder = folders.add();

        // The ID and CUID come from the store's fixed new-ID answer.
        assertEquals(901, ((IInfoObject) folder).getID());
        assertEquals("AfolderCuid", ((IInfoObject) folder).getCUID());
        assertEquals(1, folders.size());
        assertSame(folder, folders.getFolder(0));
    }

    @Test
    void onlyFoldersAndFolderCollectionsAreTaken() throws Exception
    {
        // A collection built on Report plug-in info refuses add with InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> folders("Report").add());

        Folders folders = folders("Folder");
        // The proxies answer null to every call and implement only IInfoObject or IInfoObjects,
        // not the folder interfaces.
        IInfoObject notAFolder = (IInfoObject) fake((p, m, a) -> null, IInfoObject.class);
        assertThrows(SDKException.InvalidArg.class, () -> folders.copy(notAFolder, 2));
        assertThrows(SDKException.InvalidArg.class, () -> folders.update(notAFolder));
        assertThrows(SDKException.InvalidArg.class, () -> folders.merge((IInfoObjects) fake((p, m, a) -> null, IInfoObjects.class)));
        // None of the refused calls added anything to the collection.
        assertTrue(folders.isEmpty());
    }
}
