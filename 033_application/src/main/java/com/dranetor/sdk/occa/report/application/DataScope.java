/*
 * Enumerates four data scopes as shared singleton instances, each tied to an integer code, with
 * lookups by code or by name and a name for each via toString.
 */
package com.dranetor.sdk.occa.report.application;

final class DataScope {
   static final int SCOPE_GROUP = 0;
   static final int SCOPE_RECORD = 1;
   static final int SCOPE_VIEW_TIME = 2;
   static final int SCOPE_SAVED_DATA = 3;
   static final DataScope GROUP_SCOPE = new DataScope(0);
   static final DataScope RECORD_SCOPE = new DataScope(1);
   static final DataScope VIEW_TIME_SCOPE = new DataScope(2);
   static final DataScope SAVED_DATA_SCOPE = new DataScope(3);
   private int code = 0;

   private DataScope(int code) {
      this.code = code;
   }

   /**
    * Codes 0 to 3 map to the four singletons, so instances can be compared by identity; any other
    * code throws IndexOutOfBoundsException.
    */
   static final DataScope fromCode(int code) {
      switch(code) {
      case 0:
         return GROUP_SCOPE;
      case 1:
         return RECORD_SCOPE;
      case 2:
         return VIEW_TIME_SCOPE;
      case 3:
         return SAVED_DATA_SCOPE;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * Accepts only Group, Record and SavedData; any other name throws IndexOutOfBoundsException,
    * and a null name throws NullPointerException.
    */
   static final DataScope fromName(String name) {
      if (name.equals("Group")) {
         return GROUP_SCOPE;
      } else if (name.equals("Record")) {
         return RECORD_SCOPE;
      } else if (name.equals("SavedData")) {
         return SAVED_DATA_SCOPE;
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString() {
      switch(this.code) {
      case 0:
         return "Group";
      case 1:
         return "Record";
      case 2:
         return "ViewTime";
      case 3:
         return "SavedData";
      default:
         return null;
      }
   }

   int getCode() {
      return this.code;
   }
}
