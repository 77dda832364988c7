package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The group a formatted section belongs to: its group path written as dash separated indexes
 * (for example "0-2-1") and its group name.
 */
public class GroupInfo {
   private String groupPath = null;
   private String groupName = null;

   public String getGroupPath ()   { return this.groupPath; }
   public void setGroupPath (String groupPath)   { this.groupPath = groupPath; }

   public String getGroupName ()   { return this.groupName; }
   public void setGroupName (String groupName)   { this.groupName = groupName; }

   /**
    * @return The group path, which is what the viewer compares open tags against.
    */
   public String toString () {
      return this.groupPath;
      }
   }
