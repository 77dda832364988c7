/*
 * Collects object ID, right ID and kind requests in a list, then in fetch loads them into the
 * session's security cache as one batch. Items enter through the two add overloads, each wrapping
 * the values in a BatchSecurityItem. fetch walks the list in order, maps plugin-specific right IDs
 * to their authentic IDs through the plugin manager, and caches each item's right plus two fixed
 * rights. The cache stays locked for the whole batch and is committed only if every item succeeds;
 * otherwise it is rolled back.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItem;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItems;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * @custom.olapsdkprivate
 * @custom.sdkApi
 */
class BatchSecurityItems extends AbstractList implements IBatchSecurityItems
{

    /**
     * The list view reads straight from m_items; AbstractList's add(Object) is not overridden, so
     * entries come from the two add overloads below.
     */
    public Object get(int index)
    {
        return m_items.get(index);
    }

    public int size()
    {
        return m_items.size();
    }

    public Object remove(int index)
    {
        return m_items.remove(index);
    }

    /**
     * The plugin manager is made once per instance for this session and reused by add and fetch to
     * look up plugin info for a kind.
     */
    BatchSecurityItems(ISecuritySession session) throws SDKException
    {
        this.m_session = session;
        m_pluginMgr =
            (IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("", m_session);
        m_items = new ArrayList();
    }

    public IBatchSecurityItem add(int objID, int rightID) throws SDKException
    {
        // The empty kind makes fetch use rightID unchanged, because fetch translates only when the
        // kind is non-empty.
        IBatchSecurityItem item = new BatchSecurityItem("", objID, rightID);
        m_items.add(item);
        return item;
    }

    public IBatchSecurityItem add(int objID, int rightID, String kind) throws SDKException
    {
        // The stored kind is the one reported by the plugin info, not the caller's string.
        IPluginInfo pluginInfo = m_pluginMgr.getPluginInfo(kind);
        IBatchSecurityItem item =
            new BatchSecurityItem(pluginInfo.getKind(), objID, rightID);
        m_items.add(item);
        return item;
    }

    public void fetch() throws SDKException
    {
        SDKException sdke = null;
        Throwable t = null;
        ISecCacheController cache =
            m_session.getSecurityInfoMgr().getSecCache();
        // Holding the cache lock keeps other threads from interleaving their own cache calls
        // between batch(true) and commit or rollback.
        synchronized (cache)
        {
            cache.batch(true);
            try
            {
                for (int i = 0; i < m_items.size(); ++i)
                {
                    IBatchSecurityItem item = (IBatchSecurityItem)m_items.get(i);
                    String kind = item.getKind();
                    int rightID = item.getRightID();
                    if (kind != null && kind.length() > 0)
                    {
                        IPluginInfo pluginInfo = m_pluginMgr.getPluginInfo(kind);
                        int type = pluginInfo.getType();
                        // For an item with a non-empty kind, rightID and that plugin's type go to
                        // getAuthenticRightID, and the returned ID replaces rightID for the third
                        // cacheRight call only.
                        rightID = SecurityIDs.getAuthenticRightID(rightID, type);
                    }
                    // Each item caches two fixed rights before its own right, all for the same
                    // object ID.
                    cache.cacheRight(64, This_TYPE, item.getObjectID());
                    cache.cacheRight(63, This_TYPE,
                        item.getObjectID());
                    cache.cacheRight(rightID, This_TYPE, item.getObjectID());
                }
                // Commit runs only after the loop finishes without throwing; any exception skips
                // it.
                cache.commit();
            }
            catch (SDKException ex)
            {
                sdke = ex;
            }
            catch (Throwable ex)
            {
                t = ex;
            }
            // Rollback runs outside the try block but still under the cache lock; an SDKException
            // is rethrown as is, and any other Throwable is wrapped in
            // SDKException.ExceptionWrapper, so callers see only SDKException.
            if (sdke != null)
            {
                cache.rollback();
                throw sdke;
            }
            if (t != null)
            {
                cache.rollback();
                sdke = new SDKException.ExceptionWrapper(t);
                throw sdke;
            }
        }
    }

    private List m_items;
    private static final String This_TYPE = "";
    private ISecuritySession m_session;
    private IPluginMgr m_pluginMgr;
}
