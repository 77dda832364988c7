package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.holder.IntHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ErrorCountHolder;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

class SecurityLimitSet extends AbstractSecuritySet implements ISecurityLimits {
   public SecurityLimitSet(ISecuritySession session, IRightID[] ids) {
      super(session, ids);
   }

   /**
    * Returns the existing limit for the ID. Otherwise a new one is created only when the ID is a
    * known right, and unknown IDs give null.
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
    * Same as add, but the new limit is stored through importValue instead of addValue.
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
    * Takes the value from the given limit and the description and category from the known right. A
    * dirty entry already in the set is left as is, and unknown IDs are ignored.
    */
   void copyLimit(ISecurityLimit limit) {
      IRightID sl = this.findRightByID(limit.getID());
      if (sl != null) {
         IPersistRightID pr = (IPersistRightID)sl;
         AbstractRight old = this.getValue(limit.getID());
         if (old != null && old.isDirty()) {
            return;
         }

         SecurityLimit nsl = new SecurityLimit(limit);
         nsl.setCategoryId(pr.getCategoryID());
         nsl.setDescriptionId(pr.getDescriptionID());
         this.importValue(nsl);
      }

   }

   static class SecurityLimit extends AbstractRight implements ISecurityLimit {
      private int value = 0;

      public SecurityLimit(int id, String description, String parentID) {
         super(id, description, parentID);
      }

      /**
       * Copies only the ID and value; description and category are set by the caller.
       */
      public SecurityLimit(ISecurityLimit limit) {
         super(limit.getID(), null, null);
         this.value = limit.getValue();
      }

      /**
       * Marked dirty only on a real change, so setting the same value causes no save.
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

      public boolean isMaximumValueUsed() {
         return false;
      }

      public void preloadRights(ICacheControllerAdmin cacher, int userID, int objectKey, String domain) throws SDKException {
         if (!this.m_dirty) {
            // Object and user keys carry a "#" prefix, e.g. object 42 becomes "#42".
            cacher.cacheLong(this.rightId, (new StringBuffer()).append("#").append(objectKey).toString(), (new StringBuffer()).append("#").append(userID).toString(), domain);
         }

      }

      public void loadRights(IRightsAdmin rights, int userID, int objectKey, String domain, int inherit) throws SDKException {
         // Skipped while dirty, so a reload cannot overwrite an unsaved value.
         if (!this.m_dirty) {
            ErrorCountHolder vH = new ErrorCountHolder();
            ErrorCountHolder mvH = new ErrorCountHolder();
            int result = rights.checkLong(this.rightId, (new StringBuffer()).append("#").append(objectKey).toString(), (new StringBuffer()).append("#").append(userID).toString(), domain, inherit, vH, mvH);
            // isMaximumValueUsed is always false here, so the plain value holder is read.
            this.value = this.isMaximumValueUsed() ? ((IntHolder)mvH).get() : ((IntHolder)vH).get();
            // Any result other than 4 counts as existing.
            this.m_exists = result != 4;
            // Counts as inherited unless inherit is 1.
            this.m_inherited = inherit != 1;
            this.m_dirty = false;
         }

      }

      public void saveRights(IRightsAdmin rights, int userID, int objectKey, String domain) throws SDKException {
         // Only dirty limits are written back.
         if (this.m_dirty) {
            rights.setRightLong(this.rightId, (new StringBuffer()).append("#").append(objectKey).toString(), (new StringBuffer()).append("#").append(userID).toString(), domain, this.value);
         }

      }
   }
}
