/*
 * Holds integer IDs under readable names in four nested groups: limits, rights, folders and users.
 * Values in different groups can coincide; for example, Folder.EVENTS and Right.SCHEDULE are both
 * 21, so the group name is part of each value's meaning.
 */
package com.dranetor.sdk.occa.infostore;

public interface CeSecurityID {
   public interface Limit {
      /**
       * Limit IDs are consecutive, from 1359 to 1361.
       */
      int MAX_INSTANCE_AGE = 1359;
      int MAX_INSTANCE_COUNT = 1360;
      int MAX_INSTANCE_COUNT_PER_USER = 1361;
   }

   public interface Right {
      int ADD = 1;
      int VIEW = 3;
      int VIEW_INSTANCE = 65;
      int EDIT = 6;
      int MODIFY_RIGHTS = 8;
      int SCHEDULE = 21;
      int RESCHEDULE = 75;
      int DELETE = 22;
      int DELETE_INSTANCE = 38;
      int SCHEDULE_ON_BEHALF_OF = 76;
      int PICK_MACHINES = 23;
      int COPY = 61;
      int SET_DESTINATION = 62;
      int PAUSE_RESUME_SCHEDULE = 66;
      int SECURED_MODIFY_RIGHTS = 73;
      /**
       * Each OWNER_ value is the matching plain right plus 536870912, which sets bit 29. For
       * example, 536870915 is VIEW 3 with that bit, and 536870987 is RESCHEDULE 75 with it.
       */
      int OWNER_VIEW = 536870915;
      int OWNER_VIEW_INSTANCE = 536870977;
      int OWNER_EDIT = 536870918;
      int OWNER_MODIFY_RIGHTS = 536870920;
      int OWNER_DELETE = 536870934;
      int OWNER_DELETE_INSTANCE = 536870950;
      int OWNER_PAUSE_RESUME_SCHEDULE = 536870978;
      int OWNER_SECURED_MODIFY_RIGHTS = 536870985;
      int OWNER_RESCHEDULE = 536870987;
   }

   public interface Folder {
      /**
       * Folder IDs are neither contiguous nor in declaration order; ROOT is 23, between EVENTS 21
       * and LICENSES 24.
       */
      int SERVERS = 16;
      int SERVER_GROUPS = 17;
      int FAVORITE_FOLDERS = 18;
      int USERS = 19;
      int USER_GROUPS = 20;
      int EVENTS = 21;
      int LICENSES = 24;
      int CONNECTIONS = 41;
      int PLUGINS = 25;
      int AUTHENTICATION_PLUGINS = 26;
      int DESKTOP_PLUGINS = 27;
      int ADMININSTRATION_PLUGINS = 28;
      int DESTINATION_PLUGINS = 29;
      int ROOT = 23;
      int CALENDARS = 22;
      int SEMANTIC_LAYERS = 95;
      int APPLICATIONS = 99;
      int CORPORATE_CATEGORIES = 45;
      int PERSONAL_CATEGORIES = 47;
      int INBOXES = 48;
      int TEMPORARY_STORAGE_FOLDERS = 49;
   }

   public interface User {
      int GUEST = 11;
      int EVERYONE = 1;
      int ADMINISTRATORS = 2;
   }
}
