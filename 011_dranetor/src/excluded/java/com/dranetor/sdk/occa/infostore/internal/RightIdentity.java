/*
 * Describes one access right by its numeric ID, with optional resource keys for a description and
 * a category that are turned into localized text when asked for. Equality and hashing use only the
 * ID, so it equals any IRightID with the same number. Parts of the ID are decoded through
 * SecurityIDs for the base right and the plug-in type.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.util.Locale;

public class RightIdentity implements IRightID, IPersistRightID {
   protected int rightId;
   private String descriptionId;
   private String categoryId;

   public RightIdentity(int id, String descID, String catID) {
      this.categoryId = catID;
      this.descriptionId = descID;
      this.rightId = id;
   }

   public RightIdentity(int id) {
      this.rightId = id;
   }

   public boolean equals(Object obj) {
      // Any IRightID implementation is accepted and only IDs are compared, which agrees with
      // hashCode returning the ID itself.
      if (obj instanceof IRightID) {
         int id2 = ((IRightID)obj).getID();
         return this.rightId == id2;
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.rightId;
   }

   public String getDescription(Locale locale) {
      String description = null;
      if (this.descriptionId != null && this.descriptionId.length() != 0) {
         description = ServerMsgResourcesBundle.getString(this.descriptionId, locale);
      } else {
         // With no description key the ID written in hexadecimal is the lookup key, so right 255
         // is looked up as "ff".
         description = InfoStoreResourceBundle.getString(Integer.toString(this.rightId, 16), locale);
      }

      // If neither lookup found text, server message 61208 is tried, then the local "unknown"
      // entry.
      if (description == null) {
         description = ServerMsgResourcesBundle.getString(String.valueOf(61208), locale);
         if (description == null) {
            description = InfoStoreResourceBundle.getString("unknown", locale);
         }
      }

      return description;
   }

   public String getCategory(Locale locale) {
      if (this.categoryId != null && this.categoryId.length() > 0) {
         String category = ServerMsgResourcesBundle.getString(this.categoryId, locale);
         return category;
      } else {
         return "";
      }
   }

   public String getDescriptionID() {
      return this.descriptionId;
   }

   public String getCategoryID() {
      return this.categoryId;
   }

   public void setDescriptionId(String descriptionId) {
      this.descriptionId = descriptionId;
   }

   public void setCategoryId(String categoryId) {
      this.categoryId = categoryId;
   }

   public int getID() {
      return this.rightId;
   }

   public boolean isOwner() {
      // Tests bit 29 (0x20000000) of the ID; no other bit affects the result.
      return (this.rightId & 536870912) != 0;
   }

   public int getBaseID() {
      return SecurityIDs.getBaseRightID(this.rightId);
   }

   public int getRightPluginType() {
      return SecurityIDs.getPluginType(this.rightId);
   }

   /**
    * An identity carries no collection, so like a missing category this is an empty string.
    */
   public String getCollection(Locale locale) {
      return "";
   }

   /**
    * An identity has no plug-in manager to look the kind up: a right of no plug-in gives "", a
    * plug-in right throws InvalidOperation.
    */
   public String getRightPluginKind() {
      if (!SecurityIDs.isPluginSpecificRight(this.rightId)) {
         return "";
      }
      throw new SDKRuntimeException.InvalidOperation();
   }

   public String toString() {
      // The text is in English whatever the default locale is.
      return this.getDescription(Locale.ENGLISH);
   }
}
