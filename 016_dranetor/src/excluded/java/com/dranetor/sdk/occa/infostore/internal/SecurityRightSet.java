/*
 * Holds a set of boolean security rights keyed by right ID, with storage, lookup and iteration
 * from AbstractSecuritySet. Each entry keeps a granted flag and is loaded from, cached in and
 * saved to the rights administration services. The principal and object IDs are passed as "#" plus
 * the number. Saving writes only entries changed since they were loaded, and inherited entries
 * ignore changes.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.Iterator;

class SecurityRightSet extends AbstractSecuritySet implements ISecurityRights {
   public SecurityRightSet() {
   }

   /**
    * Creates a new entry, not yet granted, adds it to the set and returns it so the caller can set
    * it.
    */
   public ISecurityRight add(int rightId) {
      SecurityRightSet.SecurityRightEntry entry = new SecurityRightSet.SecurityRightEntry(rightId);
      this.addValue(entry);
      return entry;
   }

   public ISecurityRight get(int rightId) {
      return (ISecurityRight)super.getValue(rightId);
   }

   public Iterator iterator() {
      return super.iterator();
   }

   public void remove(int rightId) {
      super.removeValue(rightId);
   }

   public int size() {
      return super.size();
   }

   static class SecurityRightEntry extends AbstractRight implements ISecurityRight {
      private boolean granted = false;

      public SecurityRightEntry(int rightId) {
         super(rightId);
      }

      public boolean isGranted() {
         return this.granted;
      }

      /**
       * Ignored for inherited rights; otherwise marks the entry dirty so saveRights will write it.
       */
      public void setGranted(boolean granted) {
         if (!this.m_inherited) {
            this.granted = granted;
            this.m_dirty = true;
         }

      }

      public void preloadRights(ICacheControllerAdmin admin, int objectId, int principalId, String kind) throws SDKException {
         // Principal 12 and object 34 are passed as "#12" and "#34".
         admin.cacheBool(this.m_rightId, "#" + principalId, "#" + objectId, kind);
      }

      public void loadRights(IRightsAdmin admin, int objectId, int principalId, String kind, int source) throws SDKException {
         // The state decides the flags: granted only when it is 2, existing unless it is 4, and
         // inherited unless the source is 1. The dirty flag is cleared, so the freshly loaded
         // value is not saved back.
         int state = admin.checkBool(this.m_rightId, "#" + principalId, "#" + objectId, kind, source);
         this.granted = state == 2;
         this.m_exists = state != 4;
         this.m_inherited = source != 1;
         this.m_dirty = false;
      }

      public void saveRights(IRightsAdmin admin, int objectId, int principalId, String kind) throws SDKException {
         // Unchanged entries are skipped, so saving a set writes only rights changed by
         // setGranted.
         if (this.m_dirty) {
            admin.setRightBool(this.m_rightId, "#" + principalId, "#" + objectId, kind, this.granted);
         }

      }
   }
}
