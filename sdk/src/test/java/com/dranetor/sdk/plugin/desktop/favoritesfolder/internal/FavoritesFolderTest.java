/*
 * Tests the favourites folder plug-in. Each folder is made by its factory and bound to a proxy
 * security session whose user answers 12 for getUserID and Administrator for every other call. It
 * also gets a fixed object ID and CUID. Saving runs the commit listener on an event that returns
 * the folder and a null info store. The tests show that a freshly made folder cannot be saved,
 * that one after pack(false) can, and that the factory refuses the admin kind.
 */
package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class FavoritesFolderTest
{
    private static FavoritesFolder favorites() throws SDKException
    {
        FavoritesFolder folder = (FavoritesFolder) new FavoritesFolderFactory().makePlugin("desktop");
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        // The session proxy returns the same user object for every method, whatever the method's
        // name.
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> user);
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 18;
        id.uid = "AFavoritesCuid";
        folder.initialize(session, null, id, (short) 0);
        return folder;
    }

    private static void save(final FavoritesFolder folder) throws SDKException
    {
        // The info store handed to the listener is null, so a save that succeeds shows that this
        // path never needed the store.
        folder.getInfoObjectEventListener(2).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return folder;
            }

            public IInternalInfoStore getInfoStore()
            {
                return null;
            }
        });
    }

    /** The server makes a user's favourites folder: the SDK may save changes to it but never create one. */
    @Test
    void aNewFavoritesFolderCannotBeSavedButAnExistingOneCan() throws Exception
    {
        FavoritesFolder folder = favorites();
        assertTrue(folder instanceof IFolder);

        // A new folder is refused with PluginInitialization, and the exception carries a message.
        SDKException refused = assertThrows(SDKException.PluginInitialization.class, () -> save(folder));
        assertNotNull(refused.getMessage());

        // pack(false) is the step that makes the folder acceptable to the listener; a title is set
        // before the second save.
        folder.pack(false);
        folder.setTitle("Favorites");
        assertDoesNotThrow(() -> save(folder));
    }

    @Test
    void onlyTheDesktopKindIsMade()
    {
        assertThrows(SDKException.PluginNotFound.class, () -> new FavoritesFolderFactory().makePlugin("admin"));
    }
}
