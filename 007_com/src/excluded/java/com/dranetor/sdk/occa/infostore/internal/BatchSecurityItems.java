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
 * Only get, size and remove are overridden, so AbstractList.add(Object) throws
 * UnsupportedOperationException. Items enter only through the add overloads below.
 */
class BatchSecurityItems extends AbstractList implements IBatchSecurityItems {
  private List m_items;
  private static final String This_TYPE = "";
  private ISecuritySession m_session;
  private IPluginMgr m_pluginMgr;

  public Object get(int index){
	  return m_items.get(index);
  }

  public int size(){
	  return m_items.size();
  }

  public Object remove(int index){
	  return m_items.remove(index);
  }

  BatchSecurityItems(ISecuritySession session) throws SDKException {
    m_session = session;
    m_pluginMgr = (IPluginMgr) PluginMgrFactory.getFactory().makeOCCA(This_TYPE, m_session);
    m_items = new ArrayList();
  }

  /**
   * Adds an intance rights to the batch
   * 
   * @param objID id of the object for this list item
   * @param rightID id of the right for this item.
   */
  public IBatchSecurityItem add(int objID, int rightID) throws SDKException {
    // With an empty kind, fetch caches the right ID unchanged.
    IBatchSecurityItem rc = new BatchSecurityItem("", objID, rightID);
    m_items.add(rc);

    return rc;
  }

  /**
   * Adds an intance rights to the batch
   * 
   * @param objID id of the object for this list item
   * @param rightID id of the right for this item.
   * @param kind plugin kind the right applies to
   */
  public IBatchSecurityItem add(int objID, int rightID, String kind) throws SDKException {
    IPluginInfo plugin = m_pluginMgr.getPluginInfo(kind);
    // The stored kind is the one reported by the plugin info, not the argument.
    IBatchSecurityItem rc = new BatchSecurityItem(plugin.getKind(), objID, rightID);
    m_items.add(rc);
    return rc;
  }

  /**
   * submits the batch list to the security cache.
   * 
   * @throws SDKException
   */
  public void fetch() throws SDKException {
    ISecCacheController cache = m_session.getSecurityInfoMgr().getSecCache();

    // Holding the cache's monitor keeps other code that locks the same cache out from the batch
    // start until the commit or rollback.
    synchronized (cache) {
      cache.batch(true);
      try {
        for (int i = 0; i < m_items.size(); i++) {
          IBatchSecurityItem item = (IBatchSecurityItem) m_items.get(i);
          String destKind = item.getKind();
          int rightID = item.getRightID();

          if (destKind != null && destKind.length() > 0) {
            IPluginInfo plugin = m_pluginMgr.getPluginInfo(destKind);
            int type = plugin.getType();
            // A kind maps the right ID to its plugin-type-specific ID.
            rightID = SecurityIDs.getAuthenticRightID(rightID, type);
          }

          cache.cacheRight(rightID, This_TYPE, item.getObjectID());
        }
        // commit the access
        cache.commit();
      }
      catch (SDKException se) {
        cache.rollback();
        throw se;
      }
      catch (Throwable t) {
        cache.rollback();
        throw new SDKException.ExceptionWrapper(t);
      }
    }
  }
}
