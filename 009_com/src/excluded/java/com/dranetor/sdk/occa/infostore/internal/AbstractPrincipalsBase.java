/*
 * Keeps the principals of one secured object in a map keyed by integer ID. loadPrincipals fills
 * the map from the result of the subclass's queryPrincipals. For each returned principal,
 * putPrincipal reuses or creates an entry through newPrincipal, and that entry then imports the
 * principal's security info. Known rights, limits and roles come from the constructor, or later
 * from a type-0 event on the load listener, which replaces all three arrays together.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IPrincipalsBase;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.infostore.ISecurityPrincipal;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class AbstractPrincipalsBase implements IPrincipalsBase
{
   /**
    * Keys are Integer principal IDs and values are AbstractPrincipalBase entries; only the full
    * constructor creates the map, so getPrincipal, size and iterator need that constructor.
    */
   protected Map               m_principals;
   protected IRightID[]        m_knownRights;
   protected IRightID[]        m_knownLimits;
   protected IRoleID[]         m_knownRoles;
   protected ISecuritySession  m_session;
   protected boolean           m_bGlobalFolderInheritance;
   protected int               m_objID;

   /**
    * Only event type 0 has an effect: it overwrites all three known arrays at once, and any other
    * type is ignored.
    */
   protected AbstractSecEventListener m_loadListener = new AbstractSecEventListener()
      {
         @Override
          public void update(ISecUpdateEvent event) throws SDKException
          {
             if (event == null)
                return;

             int eid = event.getType();

             // event type 0: right context loaded
             if (eid == 0)
             {
                m_knownRights = event.getKnownRights();
                m_knownLimits = event.getKnownLimits();
                m_knownRoles =  event.getKnownRoles();
             }
          }
      };

   public AbstractPrincipalsBase()
   {
   }

   public AbstractPrincipalsBase(IRightID[] knownRights, IRightID[] knownLimits,
                                 IRoleID[] knownRoles, ISecuritySession session,
                                 int objID, ISecEventListener parentListener)
   {
      m_principals = new HashMap();

      m_knownRights = knownRights;
      m_knownLimits = knownLimits;
      m_knownRoles = knownRoles;
      m_session = session;
      m_bGlobalFolderInheritance = true;
      m_objID = objID;

      // delay ctx load if either part is not set
      m_loadListener.setParent(parentListener);

      // The listener is marked loaded only when all three arrays are non-null; otherwise the
      // arrays stay as passed until update receives a type-0 event.
      if (m_knownRights != null &&
          m_knownLimits != null &&
          m_knownRoles != null)
         m_loadListener.setLoaded(0);
   }

   protected AbstractPrincipalBase getPrincipal(int id)
   {
      return (AbstractPrincipalBase) m_principals.get(new Integer(id));
   }

   public boolean isGlobalInheritFolders()
   {
      return m_bGlobalFolderInheritance;
   }

   public Iterator iterator()
   {
      return m_principals.values().iterator();
   }

   public int size()
   {
      return m_principals.size();
   }

   /**
    * Principals are appended with no separator, in the map's iteration order, which HashMap does
    * not fix.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      Iterator iter = m_principals.values().iterator();

      while (iter.hasNext())
      {
         AbstractPrincipalBase principal = (AbstractPrincipalBase) iter.next();
         sb.append(principal.toString());
      }

      sb.append(')');
      return sb.toString();
   }

   abstract AbstractPrincipalBase newPrincipal(int id, String name);

   abstract ISecurityResult queryPrincipals(ISecCacheControllerAdmin cl,
                                            ISecRightsAdmin admin, int id,
                                            boolean bIgnoreCache) throws SDKException;

   /**
    * An existing entry is returned unchanged and keeps its old name; newPrincipal runs only for an
    * ID not yet in the map. So a repeated ID in one query result maps to a single entry.
    */
   AbstractPrincipalBase putPrincipal(int id, String name)
   {
      AbstractPrincipalBase op = getPrincipal(id);

      if (op == null)
      {
            op = newPrincipal(id, name);
            m_principals.put(new Integer(id), op);
      }

      return op;
   }

   void loadPrincipals(ISecCacheControllerAdmin cl, ISecRightsAdmin admin,
                       int id, boolean bIgnoreCache) throws SDKException
   {
      // Only a non-null result with status 0 is processed; any other status leaves the map and the
      // inheritance flag untouched and raises nothing.
      ISecurityResult res = queryPrincipals(cl, admin, id, bIgnoreCache);

      if (res != null && res.getStatus() == 0)
      {
         ISecurityPrincipal[] principals =
            (ISecurityPrincipal[]) res.getResult();

         for (int i = 0; i < principals.length; i++)
         {
            ISecurityPrincipal pi =
               (ISecurityPrincipal) principals[i];

            int secid = pi.getID();

            // ID 0 is never stored as a principal; it only carries the object-wide folder
            // inheritance flag. Example: IDs [0, 12, 12] set the flag from the first item and give
            // one entry for 12, which imports security info twice.
            if (secid == 0)
               m_bGlobalFolderInheritance = pi.isInheritFolders();
            else
            {
               AbstractPrincipalBase op = putPrincipal(secid, pi.getName());

               op.importSecurityInfo(pi);
            }
         }
      }
   }
}
