/*
 * Keeps the explicit principals of one object in an Integer-keyed map. It tracks removed
 * principals separately, along with a global folder-inheritance flag. get, remove, iterator, size
 * and isGlobalInheritFolders call ensureDelayedLoad on the shared listener first. add and
 * newPrincipal create principals that share the known rights, limits, roles, session, object ID
 * and listener. queryPrincipals fills the cache once per instance inside a batch, then asks the
 * rights admin for the principals. saveRights writes removed principals, then current ones, then
 * the global flag. Serialization sends the map, the removed IDs and two flags, and
 * initFromSerialization replays such a copy onto a live instance.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ExplicitPrincipals extends AbstractPrincipalsBase implements IExplicitPrincipals,
  Externalizable
{
  private static final ILogger LOG
    = LoggerManager
      .getLogger("com.dranetor.sdk.occa.infostore.internal.ExplicitPrincipals");

  /**
   * Maps a principal ID to the removed principal. After readExternal only the keys are filled and
   * every value is null; initFromSerialization reads just the keys.
   */
  private Map m_removed;

  /**
   * Becomes true only after queryPrincipals commits its cache batch, so later calls skip caching.
   */
  private boolean m_isLoaded;

  /**
   * Raised by setGlobalInheritFolders; saveRights sends the global folder flag only when this is
   * true.
   */
  private boolean m_bPrincipal0Updated;

  /**
   * Used by Externalizable; m_removed stays null here until readExternal fills it.
   */
  public ExplicitPrincipals()
  {
  }

  public ExplicitPrincipals(IRightID[] knownRights, IRightID[] knownLimits,
    IRoleID[] knownRoles, ISecuritySession session, int objID,
    ISecEventListener listener)
  {
    super(knownRights, knownLimits, knownRoles, session, objID, listener);

    m_removed = new HashMap();
    m_isLoaded = false;
    m_bPrincipal0Updated = false;
  }

  /**
   * A duplicate ID returns the existing principal unchanged. A new one is put into the map and
   * then given true for both inheritance flags, and its update flags rise only if those flags were
   * not already true.
   */
  public IExplicitPrincipal add(int id)
  {
    Integer bigid = new Integer(id);
    ExplicitPrincipal op = (ExplicitPrincipal)m_principals.get(bigid);
    if (op == null)
    {
      op = new ExplicitPrincipal(id, "", m_knownRights, m_knownLimits, m_knownRoles, m_session
        , m_objID, m_loadListener);
      m_principals.put(new Integer(id), op);
            op.setInheritGroups(true);
            op.setInheritFolders(true);

    }
    return op;
  }

    public IExplicitPrincipal get(int  id)
    {
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);
        return (IExplicitPrincipal)super.getPrincipal( id);       
    }

    /**
     * An unknown ID does nothing. A found principal is reset by setRemoved and kept in m_removed,
     * so saveRights can still write its reset inheritance.
     */
    public void remove(int id)
    {
        AbstractSecEventListener.ensureDelayedLoad(1  , m_loadListener);

        Integer bigid = new Integer(id);
        ExplicitPrincipal ip
      = (ExplicitPrincipal)m_principals.remove(bigid);
    if (ip != null)
    {
        ip.setRemoved();
        m_removed.put(bigid, ip);
      }
    }

    /**
     * Unlike the per-principal setters, this raises the update flag even when the value is
     * unchanged.
     */
    public void setGlobalInheritFolders(boolean inher)
    {
        m_bGlobalFolderInheritance = inher;
    m_bPrincipal0Updated = true;
  }

  /**
   * Builds a principal with the same shared arguments as add but with the given name. It does not
   * put the principal in the map or set its flags.
   */
  AbstractPrincipalBase newPrincipal(int id, String name)
  {
    return new ExplicitPrincipal(id, name, m_knownRights, m_knownLimits, m_knownRoles, m_session
      , m_objID, m_loadListener);
    }
    /**
     * Caching runs once per instance, and the rights admin is queried on every call.
     */
    ISecurityResult queryPrincipals( ISecCacheControllerAdmin cacheAdmin, ISecRightsAdmin rightsAdmin
    , int objectID, boolean useCache) throws SDKException
  {
    try
    {
      if (!m_isLoaded)
      {
        cacheAdmin.batch(useCache);
        cacheAdmin.cacheExplicitPrincipals(objectID);
        cacheAdmin.commit();
        m_isLoaded = true;
      }
    }
    catch (SDKException ex)
    {
      // The batch is rolled back and m_isLoaded stays false, so the next call tries caching again.
      cacheAdmin.rollback();
      throw ex;
    }
    catch (Throwable th)
    {
      cacheAdmin.rollback();

      // Failures that are not SDKException are wrapped so that callers only see SDKException.
      SDKException sdkex = new SDKException.ExceptionWrapper(th);
      throw sdkex;
    }

    return rightsAdmin.getExplicitPrincipals(objectID);
  }
    
    public boolean isGlobalInheritFolders()
    {
        AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
        return super.isGlobalInheritFolders(); 
    }

    public Iterator iterator()
    {
        AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
        return super.iterator();
    }

    public int size()
    {
        AbstractSecEventListener.ensureDelayedLoad(1, m_loadListener);
        return super.size();
    }

  /**
   * Removed principals are saved before current ones, and the global flag is sent last and only
   * when it has changed.
   */
  void saveRights(ISecRightsAdmin dest, int objectID) throws SDKException
  {
    Iterator iter = m_removed.values().iterator();
    while (iter.hasNext())
    {
      Object obj = iter.next();
      ExplicitPrincipal ep = (ExplicitPrincipal)obj;
      ep.saveRights(dest, objectID);
    }

    iter = m_principals.values().iterator();
    while (iter.hasNext())
    {
      Object obj = iter.next();
      ExplicitPrincipal ep = (ExplicitPrincipal)obj;
        ep.saveRights(dest, objectID);
      }

    if (m_bPrincipal0Updated)
    {
            dest.setGlobalFolderInheritance(objectID, m_bGlobalFolderInheritance);
    }
  }

  protected boolean isLoaded()
  {
    return m_isLoaded;
  }

  /**
   * For each principal in the copy, the matching one here is found, or created through add, and
   * then merged. For example, if the copy holds principal 7 and this map does not, add(7) creates
   * it with both flags true before it is merged. The copy's removed IDs are then replayed through
   * remove, and the global flags are copied directly.
   */
  void initFromSerialization(ExplicitPrincipals other)
  {
    Iterator iter = other.m_principals.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry me = (Map.Entry)iter.next();
      ExplicitPrincipal delta = (ExplicitPrincipal)me.getValue();
      ExplicitPrincipal ep = (ExplicitPrincipal)m_principals.get(new Integer(
          delta.getID()));
      if (ep == null)
      {
        ep = (ExplicitPrincipal)add(delta.getID());
      }

      ep.initFromSerialization(delta);
    }

    iter = other.m_removed.keySet().iterator();
    while (iter.hasNext())
    {
      Integer id = (Integer)iter.next();
      // The Integer is unboxed; IDs that are not in this map are ignored by remove.
      remove(id);
    }

    m_bPrincipal0Updated = other.m_bPrincipal0Updated;
    m_bGlobalFolderInheritance = other.m_bGlobalFolderInheritance;

  }
  
  /**
   * Only the removed IDs are written, as a HashSet; the removed principal objects are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeObject(m_principals);
    out.writeObject(new HashSet(m_removed.keySet()));
        out.writeBoolean(m_bPrincipal0Updated);
        out.writeBoolean(m_bGlobalFolderInheritance);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    m_principals = (Map)in.readObject();
    Set removed = (Set)in.readObject();
    // Each removed ID is stored with a null value; only the keys take part in
    // initFromSerialization.
    m_removed = new HashMap(removed == null ? 0 : removed.size());
    Iterator iter = removed.iterator();
    while (iter.hasNext())
    {
      Integer removedPrinc = (Integer)iter.next();
      m_removed.put(removedPrinc, null);
    }

        m_bPrincipal0Updated = in.readBoolean();
        m_bGlobalFolderInheritance = in.readBoolean();
  }

    /**
     * iterator() triggers the delayed load first. Removed principals are not included, and each
     * current principal gets its own bag in the SI_PRINCIPALS array.
     */
    public void serializeHelper(PropertyBag bag)
    {
        bag.addItem(PropertyIDs.SI_GLOBALFOLDERINHERITANCE, new Boolean(m_bGlobalFolderInheritance)
                  ,0);
        PropertyBag bagPrincipals = bag.addPropertyBag(PropertyIDs.SI_PRINCIPALS, null).getPropertyBag();      
        PropertyArrayHelper arrayhelper
      = new PropertyArrayHelper(bagPrincipals, PropertyIDs.SI_TOTAL);
    Iterator itr = iterator();
    while (itr.hasNext())
    {
      ExplicitPrincipal princ = (ExplicitPrincipal)itr.next();
      PropertyBag bag2 = arrayhelper.add(null, Property.BAG).getPropertyBag();
      princ.serializeHelper(bag2);
    }
    }


}
