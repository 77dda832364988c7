package com.dranetor.sdk.occa.infostore;

/**
 * Contains ID constants of standard principals, rights and folders in the
 * enterprise repository. These constants are used by application developers to
 * help them check principals, rights, etc. without having to remember numeric
 * ID's.
 */
public interface CeSecurityID
{
    /**
     * IDs of some standard users.
     */
    interface User
    {
        /**
         * The "Guest" user account.
         */
        int GUEST = 11;

        /**
         * The "Everyone" user group.
         */
        int EVERYONE = 1;

        /**
         * The "Administrators" user group.
         */
        int ADMINISTRATORS = 2;
    }

    /**
     * IDs of some standard folders.
     */
    interface Folder
    {
        /**
         * The "Servers" folder.
         */
        int SERVERS = 16;

        /**
         * The "Server Groups" folder.
         */
        int SERVER_GROUPS = 17;

        /**
         * The "Favorite Folders" folder.
         */
        int FAVORITE_FOLDERS = 18;

        /**
         * The "Users" folder.
         */
        int USERS = 19;

        /**
         * The "User Groups" folder.
         */
        int USER_GROUPS = 20;

        /**
         * The "Events" folder.
         */
        int EVENTS = 21;

        /**
         * The "Licenses" folder.
         */
        int LICENSES = 24;

        /**
         * The "Connections" folder.
         */
        int CONNECTIONS = 41;

        /**
         * The "Plugins" folder.
         */
        int PLUGINS = 25;

        /**
         * The "Authentication" folder.
         */
        int AUTHENTICATION_PLUGINS = 26;

        /**
         * the "Desktop Intelligence" folder.
         */
        int DESKTOP_PLUGINS = 27;

        /**
         * The "Administration" folder.
         */
        int ADMININSTRATION_PLUGINS = 28;

        /**
         * The "Destinations" folder.
         */
        int DESTINATION_PLUGINS = 29;

        /**
         * The root of the enterprise tree.
         */
        int ROOT = 23;

        /**
         * The Calendar folder.
         */
        int CALENDARS = 22;
    }

    /**
     * IDs of some standard rights.
     */
    interface Right
    {
        /**
         * The "Add" right.
         */
        int ADD = 1;

        /**
         * The "View" right.
         */
        int VIEW = 3;

        /**
         * The "View Instance" right.
         */
        int VIEW_INSTANCE = 65;

        /**
         * The "Edit" right.
         */
        int EDIT = 6;

        /**
         * The "Modify Rights" right.
         */
        int MODIFY_RIGHTS = 8;

        /**
         * The "Schedule" right.
         */
        int SCHEDULE = 21;

        /**
         * The "Delete" right.
         */
        int DELETE = 22;

        /**
         * The "Delete Instance" right.
         */
        int DELETE_INSTANCE = 38;

        /**
         * The "Pick Machines" right.
         */
        int PICK_MACHINES = 23;

        /**
         * The "Copy" right.
         */
        int COPY = 61;

        /**
         * The "set destination" right.
         */
        int SET_DESTINATION = 62;

        /**
         * The "Pause Or Resume Schedule" right.
         */
        int PAUSE_RESUME_SCHEDULE = 66;

        /**
         * The Owner "View" right.
         */
        int OWNER_VIEW = 536870915;

        /**
         * The Owner "View Instance" right.
         */
        int OWNER_VIEW_INSTANCE = 536870977;

        /**
         * The Owner "Edit" right.
         */
        int OWNER_EDIT = 536870918;

        /**
         * The Owner "Modify Rights" right.
         */
        int OWNER_MODIFY_RIGHTS = 536870920;

        /**
         * The Owner "Delete" right.
         */
        int OWNER_DELETE = 536870934;

        /**
         * The Owner "Delete Instance" right.
         */
        int OWNER_DELETE_INSTANCE = 536870950;

        /**
         * The Owner "Pause Or Resume Schedule" right.
         */
        int OWNER_PAUSE_RESUME_SCHEDULE = 536870978;

    }

    /**
     * IDs of some standard limits.
     */
    interface Limit
    {
        /**
         * The "Maximum instance age" limit.
         */
        int MAX_INSTANCE_AGE = 1359;

        /**
         * The "Maximum number of instances" limit.
         */
        int MAX_INSTANCE_COUNT = 1360;

        /**
         * The "Maximum number of instances per user" limit.
         */
        int MAX_INSTANCE_COUNT_PER_USER = 1361;

    }
}
