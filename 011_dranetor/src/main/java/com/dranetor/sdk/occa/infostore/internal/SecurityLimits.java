/*
 * Keeps the numeric limits of one principal on an object, keyed by limit ID, on top of the set
 * handling in AbstractSecuritySet. Entries are made only for IDs found among the known rights, and
 * they take description and category from that known right. User additions enter through addValue,
 * while reads and copies enter through importValue. Reads and copies skip an ID whose local entry
 * is dirty. Each SecurityLimit loads, caches and saves its own value through the admin interfaces,
 * and a dirty limit is never loaded or cached.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

class SecurityLimits extends AbstractSecuritySet implements ISecurityLimits {
   /**
    * The empty constructor needed by Externalizable.
    */
   public SecurityLimits() {
   }

   public SecurityLimits(ISecuritySession session, IRightID[] ids) {
      super(session, ids);
   }

   /**
    * Returns the existing entry if there is one. Otherwise it builds one from the known right and
    * enters it with addValue. The result is null when the ID is not among the known rights.
    */
   public ISecurityLimit add(int limitID) {
      ISecurityLimit limit = this.get(limitID);
      if (limit == null) {
         IRightID sl = this.findRightByID(limitID);
         if (sl != null) {
            IPersistRightID pr = (IPersistRightID)sl;
            SecurityLimit nsl = new SecurityLimit(limitID, pr.getDescriptionID(), pr.getCategoryID());
            this.addValue(nsl);
            limit = nsl;
         }

         return limit;
      } else {
         return limit;
      }
   }

   /**
    * Works the same as add, except that a new entry goes in through importValue instead of
    * addValue.
    */
   ISecurityLimit importLimit(int limitID) {
      ISecurityLimit limit = this.get(limitID);
      if (limit == null) {
         IRightID sl = this.findRightByID(limitID);
         if (sl != null) {
            IPersistRightID pr = (IPersistRightID)sl;
            SecurityLimit nsl = new SecurityLimit(limitID, pr.getDescriptionID(), pr.getCategoryID());
            this.importValue(nsl);
            limit = nsl;
         }

         return limit;
      } else {
         return limit;
      }
   }

   /**
    * Imports an explicit limit read from the server; it exists there. Only known limits are
    * imported, and a dirty local entry is left as is, so unsaved local changes win.
    */
   void importExplicitLimit(ISecurityLimit limit) {
      IRightID sl = this.findRightByID(limit.getID());
      if (sl != null) {
         AbstractRight old = (AbstractRight)this.getValue(limit.getID());
         if (old != null && old.isDirty()) {
            return;
         }

         IPersistRightID pr = (IPersistRightID)sl;
         // Unlike add and importLimit, this constructor also passes the known right's collection
         // ID.
         SecurityLimit nsl = new SecurityLimit(limit.getID(), pr.getDescriptionID(), pr.getCategoryID(), pr.getCollectionID());
         // Both fields are set directly, not through setValue, so the imported limit is not marked
         // dirty.
         nsl.value = limit.getValue();
         nsl.m_exists = true;
         this.importValue(nsl);
      }

   }

   /**
    * Writes each limit into its own bag of the array: its ID and its value.
    */
   public void serializeHelper(PropertyArrayHelper arrayhelper) {
      for(Iterator itr = this.iterator(); itr.hasNext(); ) {
         SecurityLimit limit = (SecurityLimit)itr.next();
         PropertyBag bag = arrayhelper.add((Object)null, Property.BAG).getPropertyBag();
         limit.serializeHelper(bag);
      }

   }

   /**
    * The key of an entry is its limit ID.
    */
   protected Object getKey(Object limit) {
      // The key is a boxed Integer of the ID, so a limit with ID 7 is stored under Integer 7.
      return new Integer(((ISecurityLimit)limit).getID());
   }

   protected Object createRemovedEntry(Object limit) {
      // The removed entry keeps only the ID, not the value.
      return new RemovedRight(((ISecurityLimit)limit).getID());
   }

   /**
    * Applies a limit received in a delta: an entry held here takes its value, any other is
    * imported as received.
    */
   protected void update(Object limit) {
      SecurityLimit delta = (SecurityLimit)limit;
      SecurityLimit local = (SecurityLimit)this.getValue(delta.getID());
      if (local == null) {
         this.importValue(delta);
      } else {
         // The delta's flags are copied as they are, so the local entry ends up clean if the delta
         // was clean, even though its value changed.
         local.value = delta.value;
         local.m_inherited = delta.m_inherited;
         local.m_dirty = delta.m_dirty;
      }

   }

   protected IRightID[] getKnownRights(ISecUpdateEvent event) throws SDKException {
      // Limits read the event's known limits, not its known rights.
      return event.getKnownLimits();
   }

   public ISecurityLimit get(int id) {
      return (ISecurityLimit)this.getValue(id);
   }

   public Iterator iterator() {
      return super.iterator();
   }

   public void remove(int rightID) {
      super.removeValue(rightID);
   }

   public int size() {
      return super.size();
   }

   /**
    * Unknown IDs are ignored here, and a dirty local entry is kept. The copy takes only ID and
    * value, and the known right's texts are filled in afterwards. Collection is left unset.
    */
   void copyLimit(ISecurityLimit limit) {
      IRightID sl = this.findRightByID(limit.getID());
      if (sl != null) {
         IPersistRightID pr = (IPersistRightID)sl;
         AbstractRight old = (AbstractRight)this.getValue(limit.getID());
         if (old != null && old.isDirty()) {
            return;
         }

         SecurityLimit nsl = new SecurityLimit(limit);
         nsl.setCategoryID(pr.getCategoryID());
         nsl.setDescriptionID(pr.getDescriptionID());
         this.importValue(nsl);
      }

   }

   /**
    * Holds one integer limit together with the flags from AbstractRight.
    */
   static class SecurityLimit extends AbstractRight implements ISecurityLimit {
      private int value = 0;

      /**
       * The empty constructor needed by Externalizable.
       */
      public SecurityLimit() {
      }

      public SecurityLimit(int id, String description, String parentID) {
         super(id, description, parentID);
      }

      public SecurityLimit(int id, String description, String parentID, int collection) {
         super(id, description, parentID, collection);
      }

      /**
       * Description and category start as null, and copyLimit sets them after construction.
       */
      public SecurityLimit(ISecurityLimit limit) {
         super(limit.getID(), null, null);
         this.value = limit.getValue();
      }

      /**
       * Only a real change marks the limit dirty: setting 5 when the value is already 5 leaves it
       * clean.
       */
      public void setValue(int value) {
         if (value != this.value) {
            this.value = value;
            this.m_dirty = true;
         }

      }

      public int getValue() {
         return this.value;
      }

      /**
       * Because this returns false, loadRights always takes the plain value holder and never the
       * maximum.
       */
      public boolean isMaximumValueUsed() {
         return false;
      }

      /**
       * The ID and the value go into the bag.
       */
      protected void serializeHelper(PropertyBag bag) {
         super.serializeHelper(bag);
         bag.addItem(PropertyIDs.SI_VALUE, new Integer(this.value), 0);
      }

      /**
       * The write order after super is the value, and readExternal reads it back the same way.
       */
      public void writeExternal(ObjectOutput out) throws IOException {
         super.writeExternal(out);
         out.writeInt(this.value);
      }

      public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
         super.readExternal(in);
         this.value = in.readInt();
      }

      public void preloadRights(ICacheControllerAdmin cacher, int userID, int objectKey, String domain) throws SDKException {
         // A dirty limit holds a local value that loadRights would not read, so it is not cached
         // either.
         if (!this.m_dirty) {
            // Object and user are passed as "#"-prefixed strings: objectKey 42 becomes "#42",
            // userID 7 becomes "#7".
            cacher.cacheLong(this.m_id, (new StringBuffer()).append("#").append(objectKey).toString(), (new StringBuffer()).append("#").append(userID).toString(), domain);
         }

      }

      public void loadRights(IRightsAdmin rights, int userID, int objectKey, String domain, int inherit) throws SDKException {
         if (!this.m_dirty) {
            IntHolder vH = new IntHolder();
            IntHolder mvH = new IntHolder();
            int result = rights.checkLong(this.m_id, (new StringBuffer()).append("#").append(objectKey).toString(), (new StringBuffer()).append("#").append(userID).toString(), domain, inherit, vH, mvH);
            // Both holders are filled by checkLong, and the one chosen here becomes the value.
            this.value = (this.isMaximumValueUsed() ? mvH.get() : vH.get());
            // A result of 4 counts as not existing, and any other result counts as existing. The
            // limit is marked inherited whenever inherit is anything but 1.
            this.m_exists = result != 4;
            this.m_inherited = inherit != 1;
            // A freshly loaded limit is clean, so saveRights will not write it back until setValue
            // changes it.
            this.m_dirty = false;
         }

      }

      public void saveRights(IRightsAdmin rights, int userID, int objectKey, String domain) throws SDKException {
         // Only a dirty limit is written, using the same "#"-prefixed object and user strings as
         // loading.
         if (this.m_dirty) {
            rights.setRightLong(this.m_id, (new StringBuffer()).append("#").append(objectKey).toString(), (new StringBuffer()).append("#").append(userID).toString(), domain, this.value);
         }

      }
   }
}
