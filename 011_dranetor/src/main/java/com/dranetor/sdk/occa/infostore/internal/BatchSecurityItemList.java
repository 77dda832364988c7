package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItem;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItems;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.ICacheController;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

class BatchSecurityItemList extends AbstractList implements IBatchSecurityItems {

    public Object get(final int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /**
     * remove is supported, but AbstractList's add(Object) is not overridden, so entries can only
     * be added through the add overloads below.
     */
    public Object remove(final int index) {
        return items.remove(index);
    }

    /**
     * @param securitySession
     * @throws SDKException
     */
    BatchSecurityItemList(final ISecuritySession securitySession) throws SDKException {
        this.securitySession = securitySession;
        // The plugin manager is built with the empty kind and is used here only to resolve kind
        // names.
        pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(emptyKind, this.securitySession);
        items = new ArrayList();
    }

    /**
     * add the pair <objectID, rightID> to the list. rightID is a right ID that will not be translated
     * as a plugin-specific right ID.
     * 
     * @param objectID the object ID
     * @param rightID the right ID associated with the object ID, that will not be
     *            translated.
     * @return the batchSecurityItem
     */
    public IBatchSecurityItem add(final int objectID, final int rightID) throws SDKException {
        // The empty kind marks the right ID as untranslated, and fetch skips the high-word step
        // for it.
        final BatchSecurityEntry entry = new BatchSecurityEntry(emptyKind, objectID, rightID);
        items.add(entry);

        return entry;
    }

    /**
     * add the triplet <kind, objectID, rightID> to the list. rightID id plugin-specific, and will
     * eventually be translated using the plugin manager corresponding to the kind.
     * 
     * @param kind
     * @param objectID the object ID
     * @param rightID the right ID associated with the object ID (without high word)
     * @return the batchSecurityItem
     */
    public IBatchSecurityItem add(final int objectID, final int rightID, final String kind)
            throws SDKException {

        // The kind is resolved when the entry is added, and the plugin's own kind string is
        // stored. fetch resolves that stored name again.
        final IPluginInfo pInfo = pluginMgr.getPluginInfo(kind);
        final BatchSecurityEntry entry = new BatchSecurityEntry(pInfo.getKind(), objectID, rightID);
        items.add(entry);

        return entry;
    }

    /**
     * Fetch the security set given objects
     * 
     * @throws SDKException
     */
    public void fetch() throws SDKException {
        final ICacheController cache = securitySession.getSecCache();
        // Holding the cache lock keeps other threads from interleaving requests between
        // batch(true) and commit().
        synchronized (cache) {
            cache.batch(true);

            // Every entry is queued, duplicates included. With no entries, the batch is opened and
            // committed empty.
            for (int i = 0; i < items.size(); i++) {
                final IBatchSecurityItem entry = (IBatchSecurityItem) items.get(i);
                final String kind = entry.getKind();
                int rightID = entry.getRightID();

                if (kind != null && kind.length() > 0) {
                    // entry with a relevant kind; need to get the type of the associated plugin and set the high word corresponding to the rightID
                    final IPluginInfo pInfo = pluginMgr.getPluginInfo(kind);
                    // Combines the stored right ID, which has no high word, with the plugin type
                    // as its high word.
                    rightID = com.dranetor.sdk.occa.security.internal.SDKErrorCodes.withHighWord(rightID, pInfo.getType());
                }
                // ask the cache for the security given this particular one.
                cache.cacheBool(rightID, "#" + entry.getObjectID(), emptyKind);
            }
            cache.commit();
        }
    }

    private List items;
    private final static String emptyKind = "";
    private ISecuritySession securitySession;
    private IPluginMgr pluginMgr;
}
