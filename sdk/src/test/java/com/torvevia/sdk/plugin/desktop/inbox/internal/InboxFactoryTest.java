/*
 * Checks that InboxFactory builds an IInbox only for the kind "desktop", with a new instance on
 * every call, and throws SDKException.PluginNotFound for any other kind.
 */
package com.torvevia.sdk.plugin.desktop.inbox.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InboxFactoryTest
{
    @Test
    void makesANewInboxForTheDesktop() throws Exception
    {
        IPluginFactory factory = new InboxFactory();
        Object inbox = factory.makePlugin("desktop");
        assertTrue(inbox instanceof IInbox);
        // A second call gives a different object, so the factory keeps no shared inbox.
        assertNotSame(inbox, factory.makePlugin("desktop"));
    }

    @Test
    void anyOtherKindIsNotFound()
    {
        assertThrows(SDKException.PluginNotFound.class, () -> new InboxFactory().makePlugin("admin"));
    }
}
