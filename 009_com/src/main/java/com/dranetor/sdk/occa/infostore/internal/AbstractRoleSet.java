/*
 * A set of role entries keyed by a subclass-defined key. Current entries are held in m_values and
 * removed ones in m_removed, so saving and serialization can send only changes. Known roles are
 * kept in a map by role ID, filled by the constructor or replaced by a type-0 event. Adding a key
 * clears its removed marker, and removing moves the key into m_removed with an entry made by
 * createRemovedEntry. writeExternal sends only dirty entries and removed keys, and
 * initFromSerialization applies such a delta to a full set.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

abstract class AbstractRoleSet implements Externalizable
{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractRoleSet");
   /**
    * Counts keys newly added through addValue; removals never decrement it, importValue does not
    * count, and copy takes the source's count.
    */
   private int       m_existing;

   protected Map     m_values;
   protected Map     m_removed;
   protected ISecuritySession m_session;

   private Map m_knownRoles;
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
                IRoleID[] knownRoles = event.getKnownRoles();

                if (knownRoles != null)
                {
                   // A type-0 event replaces the known-role map with a new one sized to the array;
                   // a null array keeps the earlier map.
                   m_knownRoles = new HashMap(knownRoles.length);

                   for (int i = 0; i < knownRoles.length; i++)
                   {
                      IRoleID role = knownRoles[i];

                      m_knownRoles.put(new Integer(role.getID()), role);
                   }
                }
             }
          }
      };

   protected AbstractRoleSet()
   {
   }

   public AbstractRoleSet(ISecuritySession session, IRoleID[] roles, ISecEventListener listener)
   {
      m_existing = 0;
      m_removed = new HashMap();
      m_values = new HashMap();
      m_session = session;
      m_knownRoles = new HashMap();

      if (roles != null)
      {
         for (int i = 0; i < roles.length; i++)
         {
            IRoleID role = roles[i];

            m_knownRoles.put(new Integer(role.getID()), role);
         }
      }

      m_loadListener.setParent(listener);

      if (roles != null)
         m_loadListener.setLoaded(0);
   }

   protected IRoleID findRoleByID(int id)
   {
      return (IRoleID) m_knownRoles.get(new Integer(id));
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      Iterator iter = iterator();

      while (iter.hasNext())
      {
         RoleID roleID = (RoleID) iter.next();
         sb.append(roleID);
         sb.append(' ');
      }

      sb.append(')');
      return sb.toString();
   }

   /**
    * put returns the previous value, so the count rises only for a new key: adding two roles with
    * the same key counts once. The key also loses any removed marker.
    */
   Object addValue(Object role)
   {
      Object key = getKey(role);

      if (m_values.put(key, role) == null)
         m_existing++;

      m_removed.remove(key);
      return role;
   }

   /**
    * Returns the value previously stored under the key, or null, not the argument.
    */
   Object importValue(Object role)
   {
      Object key = getKey(role);
      role = m_values.put(key, role);

      m_removed.remove(key);
      return role;
   }

   /**
    * Entries that report isRemoved are treated like absent ones and give null.
    */
   RoleID getValue(Object key)
   {
      RoleID value;
      value = (RoleID) m_values.get(key);

      if (value == null || value.isRemoved())
         value = null;

      return value;
   }

   Iterator iterator()
   {
      return new SecuritySetIterator();
   }

   /**
    * Removing through the iterator avoids modifying the map while iterating; every key ends up in
    * m_removed with a removed entry.
    */
   void removeAllValues()
   {
      Iterator iter = m_values.values().iterator();

      while (iter.hasNext())
      {
         Object removedValue = iter.next();
         iter.remove();
         m_removed.put(getKey(removedValue), createRemovedEntry(removedValue));
      }
   }

   /**
    * With bOnlyExist true, a removal is recorded only if the key was present; with false it is
    * always recorded.
    */
   void removeValue(Object key, Object removedEntry, boolean bOnlyExist)
   {
      Object removed = m_values.remove(key);

      if (!bOnlyExist || removed != null)
         m_removed.put(key, removedEntry);
   }

   abstract void saveRights(ISecRightsAdmin admin, int objID, int secID) throws SDKException;

   int size()
   {
      return m_values.size();
   }

   /**
    * The maps are cleared and refilled, but the value objects are shared with the source set.
    */
   void copy(AbstractRoleSet src)
   {
      m_existing = src.m_existing;
      m_values.clear();
      m_removed.clear();
      m_values.putAll(src.m_values);
      m_removed.putAll(src.m_removed);
   }

   protected abstract void update(Object right);

   /**
    * Strategy for retrieving the key of an entry.
    */
   protected abstract Object getKey(Object right);

   protected abstract Object createRemovedEntry(Object right);


   /**
    * Modified entries are applied first through update, then removals. Removed keys with no
    * current entry are skipped; the rest are recorded with bOnlyExist false.
    */
   void initFromSerialization(AbstractRoleSet deltaSec)
   {
      Map modified = deltaSec.m_values;
      Iterator iter = modified.values().iterator();

      while (iter.hasNext())
      {
         Object next = iter.next();
         update(next);
      }

      Set removed = deltaSec.m_removed.keySet();
      Iterator removedIter = removed.iterator();

      while (removedIter.hasNext())
      {
         Object key = removedIter.next();

         Object existingRole = m_values.get(key);

         if (existingRole == null)
            continue;

         removeValue(key, createRemovedEntry(existingRole), false);
      }
   }

   public void readExternal(ObjectInput in) throws IOException,
         ClassNotFoundException
   {
      // Reads in writeExternal's order, the dirty map and then the removed key set. The removed
      // keys get null values, and session and known roles are not restored.
      m_values = (HashMap) in.readObject();
      Set removed = (Set) in.readObject();
      m_removed = new HashMap(removed.size());

      for (Iterator iter = removed.iterator(); iter.hasNext();)
      {
         // Only the keys of removed entries are serialized.
         m_removed.put(iter.next(), null);
      }
   }

   public void writeExternal(ObjectOutput out) throws IOException
   {
      HashMap modified = new HashMap();

      for (Iterator iter = m_values.entrySet().iterator(); iter.hasNext();)
      {
         Map.Entry entry = (Map.Entry) iter.next();
         // Each value must be a SecurityRole, or the cast throws ClassCastException.
         SecurityRole right = (SecurityRole) entry.getValue();

         if (right.isDirty())
         {
            modified.put(entry.getKey(), right);
         }
      }

      out.writeObject(modified);
      out.writeObject(new HashSet(m_removed.keySet()));
   }

   /**
    * Iterates the current values, and remove also records the last returned entry as removed, so
    * next must be called before remove.
    */
   class SecuritySetIterator implements Iterator
   {
      Iterator m_internal;

      Object   m_last;

      public SecuritySetIterator()
      {
         m_internal = m_values.values().iterator();
      }

      public boolean hasNext()
      {
         return m_internal.hasNext();
      }

      public Object next()
      {
         m_last = m_internal.next();
         return m_last;
      }

      // removes the entry and records it as removed
      public void remove()
      {
         m_internal.remove();
         m_removed.put(getKey(m_last), createRemovedEntry(m_last));
      }
   }
}
