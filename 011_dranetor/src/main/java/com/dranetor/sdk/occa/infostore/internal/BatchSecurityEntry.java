/*
 * Holds one object ID and right ID pair, with an optional kind, for a batch security request; the
 * two-argument constructor leaves kind null, so getKind then returns null.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IBatchSecurityItem;

class BatchSecurityEntry implements IBatchSecurityItem {
   private int objectId;
   private int rightId;
   private String kind;

   BatchSecurityEntry(String type, int id, int right) {
      kind = type;
      objectId = id;
      rightId = right;
   }

   BatchSecurityEntry(int id, int right) {
      objectId = id;
      rightId = right;
   }

   public int getObjectID() {
      return objectId;
   }

   public int getRightID() throws SDKException {
      return rightId;
   }

   public String getKind() throws SDKException {
      return kind;
   }
}
