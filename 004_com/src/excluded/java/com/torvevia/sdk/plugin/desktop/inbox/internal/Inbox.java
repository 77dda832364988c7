/*
 * Records that the inbox container has finished initializing and uses that record to refuse inbox
 * events afterwards. initialize runs the base container setup first and only then sets the flag,
 * so if super.initialize throws, the flag stays false. getInfoObjectEventListener hands back the
 * base listener unchanged for every type except 2. For type 2 it wraps the base listener, and the
 * wrapper's processEvent calls verifyNotInitialized.
 */
package com.torvevia.sdk.plugin.desktop.inbox.internal;

import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Inbox plugin implementation.
 */
class Inbox extends AbstractContainer implements IInbox {

    /**
     * Becomes true only after super.initialize returns; it is never reset, so once set, every
     * later type-2 event fails.
     */
    boolean initialized = false;

    public void initialize(
            ISecuritySession session,
            IInfoObjects infoObjects,
            ObjectID_Ex objectIDIn,
            short cacheOptionIn) throws SDKException {
        super.initialize(session, infoObjects, objectIDIn, cacheOptionIn);

        // Do not allow reinitialization
        initialized = true;
    }

    /**
     * Returns silently while the inbox is uninitialized; afterwards it throws PluginInitialization
     * naming CrystalEnterprise.Inbox.
     */
    protected void verifyNotInitialized() throws SDKException {
        if ( initialized ) {
            throw new SDKException.PluginInitialization("CrystalEnterprise.Inbox");
        }
    }

    /**
     * Get the InfoObject Event listener.
     *
     * @param listenerType The type requested; for type 2 the listener
     *        rejects events once the inbox is initialized.
     * @return an IInfoObjectEventListener.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int listenerType) {
        // The base listener is fetched for every type, so that the type-2 wrapper can expose it
        // through getSuperEventListener.
        final IInfoObjectEventListener infoObjectEventListener =
            super.getInfoObjectEventListener(listenerType);
        switch (listenerType) {
        case 2:
            return new AbstractInfoObjectEventListener() {

                protected IInfoObjectEventListener getSuperEventListener() {
                    return infoObjectEventListener;
                }

                protected void processEvent(IInfoObjectEvent event)
                        throws SDKException {
                    verifyNotInitialized();
                }

            };
        default:
            return infoObjectEventListener;
        }
    }
}
