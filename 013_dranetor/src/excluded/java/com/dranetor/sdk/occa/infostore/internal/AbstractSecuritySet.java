/*
 * Tracks a set of rights keyed by ID, plus a second map of IDs marked for removal, and writes both
 * to a rights admin. Adding an ID cancels its removal mark. Removing one, through removeValue,
 * removeAllValues or the iterator, drops it from the rights and records a RemovedRight for it.
 * saveRights sends the removals before the current rights, and loadRights counts the entries that
 * report themselves as existing.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class AbstractSecuritySet {
   /**
    * Only loadRights and copy change this count.
    */
   private int existingCount = 0;
   private Map rights;
   /**
    * Maps each ID marked for removal to a RemovedRight.
    */
   private Map removedRights = new HashMap();

   public AbstractSecuritySet() {
      this.rights = new HashMap();
   }

   public String toString() {
      StringBuffer buff = new StringBuffer();
      buff.append('(');
      Iterator it = this.iterator();

      while(it.hasNext()) {
         RightEntry r = (RightEntry)it.next();
         buff.append(r);
         buff.append(' ');
      }

      buff.append(')');
      return buff.toString();
   }

   void addValue(AbstractRight entry) {
      // Adding an ID that is already present replaces the old entry and also cancels any pending
      // removal of it.
      Integer k = new Integer(entry.getID());
      this.rights.put(k, entry);
      this.removedRights.remove(k);
   }

   int existing() {
      return this.existingCount;
   }

   public boolean isPendingRemoval() {
      return !this.removedRights.isEmpty();
   }

   AbstractRight getValue(int id) {
      Integer k = new Integer(id);
      AbstractRight r = (AbstractRight)this.rights.get(k);
      // An unknown ID gives null, and so does a RemovedRight stored among the rights.
      return r instanceof RemovedRight ? null : r;
   }

   Iterator iterator() {
      return new SecuritySetIterator();
   }

   void loadRights(IRightsAdmin rightsAdmin, int type, int objID, String relatedObjCUID, int addFlags) throws SDKException {
      Iterator it = this.rights.values().iterator();

      while(it.hasNext()) {
         AbstractRight right = (AbstractRight)it.next();
         right.loadRights(rightsAdmin, type, objID, relatedObjCUID, addFlags);
         if (right.isExisting()) {
            ++this.existingCount;
         }
      }

   }

   void preloadRights(ICacheControllerAdmin cache, int type, int objID, String relatedObjCUID) throws SDKException {
      Iterator it = this.rights.values().iterator();

      while(it.hasNext()) {
         AbstractRight right = (AbstractRight)it.next();
         right.preloadRights(cache, type, objID, relatedObjCUID);
      }

   }

   /**
    * Non-existing entries are dropped without being marked for removal, unlike removeValue.
    */
   void removeNonExistent() {
      Iterator it = this.rights.values().iterator();

      while(it.hasNext()) {
         AbstractRight right = (AbstractRight)it.next();
         if (!right.isExisting()) {
            it.remove();
         }
      }

   }

   /**
    * Every ID is marked; for example, IDs 3 and 5 leave an empty set with removals 3 and 5.
    */
   void removeAllValues() {
      Iterator it = this.rights.values().iterator();

      while(it.hasNext()) {
         AbstractRight right = (AbstractRight)it.next();
         int rightID = right.getID();
         it.remove();
         this.removedRights.put(new Integer(rightID), new RemovedRight(rightID));
      }

   }

   void removeValue(int rightID) {
      Integer rightKey = new Integer(rightID);
      this.rights.remove(rightKey);
      // A removal is recorded even if the ID was never in the set.
      this.removedRights.put(rightKey, new RemovedRight(rightID));
   }

   void saveRights(IRightsAdmin rightsAdmin, int objType, int objID, String relatedObjCUID) throws SDKException {
      Iterator it = this.removedRights.values().iterator();

      AbstractRight right;
      while(it.hasNext()) {
         right = (AbstractRight)it.next();
         right.saveRights(rightsAdmin, objType, objID, relatedObjCUID);
      }

      // The loop's update clause saves each entry right after next() fetches it, so every current
      // right is saved.
      for(it = this.rights.values().iterator(); it.hasNext(); right.saveRights(rightsAdmin, objType, objID, relatedObjCUID)) {
         right = (AbstractRight)it.next();
      }

   }

   int size() {
      return this.rights.size();
   }

   /**
    * Both maps take the other set's entries; the right objects themselves are shared, not
    * duplicated.
    */
   void copy(AbstractSecuritySet right) {
      this.existingCount = right.existingCount;
      this.rights.clear();
      this.removedRights.clear();
      this.rights.putAll(right.rights);
      this.removedRights.putAll(right.removedRights);
   }

   /**
    * Stands for a pending removal: saving it deletes the right, while loading and preloading do
    * nothing.
    */
   static class RemovedRight extends AbstractRight {
      public RemovedRight(int id) {
         super(id);
      }

      void saveRights(IRightsAdmin rightsAdmin, int type, int objID, String objectCUID) throws SDKException {
         // The passed CUID is replaced, and the principal and object are built as "#" plus the
         // object ID and the type.
         objectCUID = "";
         String principal = "#" + objID;
         String object = "#" + type;
         rightsAdmin.remove(this.rightID, principal, object, objectCUID);
      }

      void loadRights(IRightsAdmin rightsAdmin, int type, int depth, String route, int parentID) throws SDKException {
      }

      void preloadRights(ICacheControllerAdmin cache, int type, int objID, String relatedObjCUID) throws SDKException {
      }
   }

   class SecuritySetIterator implements Iterator {
      Iterator m_internal;
      /**
       * The entry last returned by next, needed so remove can record its ID.
       */
      AbstractRight m_last;

      public SecuritySetIterator() {
         this.m_internal = AbstractSecuritySet.this.rights.values().iterator();
      }

      public boolean hasNext() {
         return this.m_internal.hasNext();
      }

      public Object next() {
         this.m_last = (AbstractRight)this.m_internal.next();
         return this.m_last;
      }

      public void remove() {
         this.m_internal.remove();
         int id = this.m_last.getID();
         // Removing through the iterator also marks the ID, just as removeValue does.
         AbstractSecuritySet.this.removedRights.put(new Integer(id), new AbstractSecuritySet.RemovedRight(id));
      }
   }
}
