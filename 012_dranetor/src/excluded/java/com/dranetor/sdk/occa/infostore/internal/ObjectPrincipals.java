/*
 * Keeps the principals of one object keyed by integer id, plus those removed since loading, and
 * builds each one with the shared right ids, limit ids, role map and session. preload asks the
 * cache controller for the principals of a type mask, creates one entry per result and preloads
 * them in batches. load and save then walk the entries, and save also writes removed principals so
 * their cleared settings reach the rights admin.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ObjectPrincipals implements IObjectPrincipals
{

   /**
    * Most principals preloaded between one batch() and commit() pair.
    */
   private static final int BATCH_SIZE = 100;
   private IRightID[] rights;
   private IRightID[] limitRightIds;
   private Map principals;
   private Map removedPrincipals;
   private HashMap roleMap;
   private ISecuritySession session;

   public ObjectPrincipals(
      IRightID[] rights,
      IRightID[] limitRightIds,
      HashMap roleMap,
      ISecuritySession session)
   {
      this.principals = new HashMap();
      this.removedPrincipals = new HashMap();
      this.rights = rights;
      this.limitRightIds = limitRightIds;
      this.roleMap = roleMap;
      this.session = session;
   }

   public IObjectPrincipal add(int id)
   {
      // Returns the existing entry for a known id. A new entry has an empty name, starts not
      // inherited, has both advanced-inherit flags on and gets role ADVANCED.
      Integer key = new Integer(id);
      ObjectPrincipal principal = (ObjectPrincipal) principals.get(key);
      if (principal == null)
      {
         principal = new ObjectPrincipal(id, "", rights, limitRightIds, roleMap, session);
         principals.put(new Integer(id), principal);
         principal.setInherited(false);
         principal.setAdvancedInheritGroups(true);
         principal.setAdvancedInheritFolders(true);
         principal.setRole(IRole.ADVANCED);
      }
      return principal;
   }

   public IObjectPrincipal get(int id)
   {
      return (IObjectPrincipal) principals.get(new Integer(id));
   }

   public Iterator iterator()
   {
      return principals.values().iterator();
   }

   public void remove(int id)
   {
      // The id must be present. The entry is cleared and kept in removedPrincipals so that save
      // still writes it.
      Integer key = new Integer(id);
      ObjectPrincipal principal = (ObjectPrincipal) principals.remove(key);
      principal.clear();

      removedPrincipals.put(key, principal);

   }

   public int size()
   {
      return principals.size();
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      for (Iterator iterator = principals.values().iterator(); iterator.hasNext();)
      {
         ObjectPrincipal principal = (ObjectPrincipal) iterator.next();
         sb.append(principal.toString());
      }
      sb.append(')');
      return sb.toString();
   }

   IObjectPrincipal createPrincipal(int id, String name)
   {
      // Replaces any entry with the same id without moving the old one to removedPrincipals.
      ObjectPrincipal principal =
         new ObjectPrincipal(id, name, rights, limitRightIds, roleMap, session);
      principals.put(new Integer(id), principal);
      return principal;
   }

   void preload(ICacheControllerAdmin cca, int typeMask, String context) throws SDKException
   {
      ArrayHolder holder = new ArrayHolder();
      // The same controller is cast to IRightsAdmin to read the principal list into the holder.
      cca.cachePrincipals("#" + typeMask, context);
      ((IRightsAdmin) cca).getPrincipals("#" + typeMask, context, holder);
      IPrincipal[] principalInfo = (IPrincipal[]) holder.get();
      for (int i = 0; i < principalInfo.length; i++)
      {
         IPrincipal principal = principalInfo[i];
         // The first character of each principal ID is dropped before parsing; a non-numeric
         // remainder throws NumberFormatException.
         createPrincipal(
            Integer.parseInt(principal.getID().substring(1)),
            principal.getName());
      }
      {
         Iterator iterator = principals.values().iterator();
         // The batch count is the ceiling of size over BATCH_SIZE. For example, 250 principals
         // give 2 plus 1 = 3 batches of 100, 100 and 50, and zero principals give no batch at all.
         int count = (int) (principals.size() / BATCH_SIZE);

         if (principals.size() % BATCH_SIZE != 0)
         {
            count++;
         }

         int index = 0;
         for (int i = 0; i < count; i++)
         {
            cca.batch();
            // index keeps counting across batches, so batch i stops once (i + 1) * 100 principals
            // have been preloaded in total.
            while (iterator.hasNext() && index < (i + 1) * BATCH_SIZE)
            {
               ObjectPrincipal principal = (ObjectPrincipal) iterator.next();
               principal.preload(cca, typeMask, context);
               index++;
            }
            cca.commit();
         }
      }

   }

   void load(IRightsAdmin ra, int typeMask, String context) throws SDKException
   {
      for (Iterator iterator = principals.values().iterator(); iterator.hasNext();)
      {
         ObjectPrincipal principal = (ObjectPrincipal) iterator.next();
         principal.load(ra, typeMask, context);
      }
   }

   void save(IRightsAdmin ra, int typeMask, String context) throws SDKException
   {
      // Removed principals are saved first, then the current ones.
      Iterator iterator = removedPrincipals.values().iterator();
      while (iterator.hasNext())
      {
         ObjectPrincipal principal = (ObjectPrincipal) iterator.next();
         principal.save(ra, typeMask, context);
      }
      iterator = principals.values().iterator();
      while (iterator.hasNext())
      {
         ObjectPrincipal principal = (ObjectPrincipal) iterator.next();
         principal.save(ra, typeMask, context);
      }
   }

   /**
    * Wraps the values iterator; remove also files the current element under its id in
    * removedPrincipals.
    */
   class PrincipalIterator implements Iterator
   {
      Iterator delegate;
      AbstractRight current;
      public PrincipalIterator()
      {
         delegate = principals.values().iterator();
      }

      public boolean hasNext()
      {
         return delegate.hasNext();
      }

      public Object next()
      {
         current = (AbstractRight) delegate.next();
         return current;
      }

      public void remove()
      {
         delegate.remove();
         int id = current.getID();
         removedPrincipals.put(new Integer(id), current);
      }

   }

}
