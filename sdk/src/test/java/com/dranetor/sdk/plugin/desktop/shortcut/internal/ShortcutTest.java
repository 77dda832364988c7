/*
 * Checks that committing a desktop shortcut fills its SI_OBJECTS array with exactly one entry, the
 * current SI_ALIAS_TARGETID. The helper shortcut builds and initializes the object. The helper
 * commit drives its info-object event listener with an event that returns the shortcut. The helper
 * objects reads the resulting array and is only called after a commit has run.
 */
package com.dranetor.sdk.plugin.desktop.shortcut.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ShortcutTest
{
    /**
     * The session proxies answer only getUserInfo, getUserID with 12 and getUserName; the shortcut
     * is made by its factory and initialized with object ID 8100.
     */
    private static Shortcut shortcut() throws Exception
    {
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(), new Class[] { IUserInfo.class },
            (proxy, method, args) -> {
                if (method.getName().equals("getUserID")) return Integer.valueOf(12);
                if (method.getName().equals("getUserName")) return "Administrator";
                throw new UnsupportedOperationException(method.getName());
            });
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(method.getName());
            });
        Shortcut shortcut = (Shortcut) new ShortcutFactory().makePlugin("desktop");
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 8100;
        shortcut.initialize(session, null, id, (short) 0);
        return shortcut;
    }

    private static void commit(final Shortcut shortcut) throws Exception
    {
        // The listener is taken with the key 2, and its process method gets an event whose
        // getInfoObject returns the shortcut being committed.
        shortcut.getInfoObjectEventListener(2).process(new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return shortcut;
            }
        });
    }

    private static PropertyArrayHelper objects(Shortcut shortcut)
    {
        // Reads SI_OBJECTS as an array counted by SI_TOTAL; it is built anew on each call, so it
        // shows the bag as the latest commit left it.
        return new PropertyArrayHelper(((PropertyBag) shortcut.properties()).getPropertyBag(PropertyIDs.SI_OBJECTS), PropertyIDs.SI_TOTAL);
    }

    @Test
    void aCommittedShortcutLinksExactlyItsCurrentTarget() throws Exception
    {
        Shortcut shortcut = shortcut();
        shortcut.setProperty(PropertyIDs.SI_ALIAS_TARGETID, Integer.valueOf(55));
        commit(shortcut);
        assertEquals(55, shortcut.getTargetID());
        assertEquals(1, objects(shortcut).size());
        assertEquals(55, objects(shortcut).get(0));

        shortcut.setProperty(PropertyIDs.SI_ALIAS_TARGETID, Integer.valueOf(56));
        // A second commit after the target changes to 56 leaves one entry holding 56, so the array
        // is rewritten rather than appended to.
        commit(shortcut);
        assertEquals(1, objects(shortcut).size());
        assertEquals(56, objects(shortcut).get(0));
    }

    @Test
    void aShortcutWithoutTargetHasNoTargetID() throws Exception
    {
        Shortcut shortcut = shortcut();
        // With no target set, getTargetID throws the runtime PropertyNotFound, yet the commit
        // still completes without an exception.
        assertThrows(SDKRuntimeException.PropertyNotFound.class, shortcut::getTargetID);
        commit(shortcut);
    }
}
