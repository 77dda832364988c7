/*
 * Keeps a set of integer security limits keyed by limit ID, with storage and lookup handled by
 * AbstractSecuritySet. Each SecurityLimit reads its value through checkLong, can have it changed
 * by setValue, and writes it back through setRightLong. The m_dirty flag links these steps:
 * loadRights clears it, setValue sets it, and saveRights writes only when it is set. preloadRights
 * passes the same right, principal, object and scope to a cache controller.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.holder.IntHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.InternalIntHolder;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.Iterator;

class SecurityLimitSet extends AbstractSecuritySet implements ISecurityLimits {
   public SecurityLimitSet() {
   }

   /**
    * The new limit starts with value 0. The base set stores it under its ID, and the same object
    * is returned so the caller can set its value.
    */
   public ISecurityLimit add(int limitID) {
      SecurityLimit limit = new SecurityLimit(limitID);
      super.addValue(limit);
      return limit;
   }

   public ISecurityLimit get(int limitID) {
      // The cast holds for entries stored by add, which always stores a SecurityLimit.
      return (ISecurityLimit)super.getValue(limitID);
   }

   public Iterator iterator() {
      return super.iterator();
   }

   public void remove(int limitID) {
      super.removeValue(limitID);
   }

   public int size() {
      return super.size();
   }

   static class SecurityLimit extends AbstractRight implements ISecurityLimit {
      private int value = 0;

      public SecurityLimit(int limitID) {
         // The limit ID becomes rightID, which every admin call below uses.
         super(limitID);
      }

      public void setValue(int value) {
         this.value = value;
         this.m_dirty = true;
      }

      public int getValue() {
         return this.value;
      }

      public boolean isMaximumValueUsed() {
         return false;
      }

      public void preloadRights(ICacheControllerAdmin admin, int objectID, int principalID, String scope) throws SDKException {
         // Principal and object are passed as "#" followed by their numeric ID.
         admin.cacheLong(this.rightID, "#" + principalID, "#" + objectID, scope);
      }

      public void loadRights(IRightsAdmin admin, int objectID, int principalID, String scope, int inheritanceMode) throws SDKException {
         InternalIntHolder minimum = new InternalIntHolder();
         InternalIntHolder maximum = new InternalIntHolder();
         // checkLong fills both holders and returns a status code that is read below.
         int result = admin.checkLong(this.rightID, "#" + principalID, "#" + objectID, scope, inheritanceMode, minimum, maximum);
         // isMaximumValueUsed is false here, so the minimum is stored.
         this.value = this.isMaximumValueUsed() ? ((IntHolder)maximum).get() : ((IntHolder)minimum).get();
         // A result of 4 marks the limit as not set, and inheritance mode 1 as not inherited.
         this.m_exists = result != 4;
         this.m_inherited = inheritanceMode != 1;
         // After a load, saveRights writes nothing unless setValue is called again.
         this.m_dirty = false;
      }

      public void saveRights(IRightsAdmin admin, int objectID, int principalID, String scope) throws SDKException {
         // Writes only when m_dirty is set. setValue sets it.
         if (this.m_dirty) {
            admin.setRightLong(this.rightID, "#" + principalID, "#" + objectID, scope, this.value);
         }

      }
   }
}
