package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

/**
 * Encapsulates all well-known cluster security ids in the SDK.
 * The IDs in this class are NOT BRS IDs, but local SDK IDs.
 *
 */

public class CeSecurityID {

    /**
     * Converts a right ID before it can be used on the right tag applied to the auth plugin
     * @return the converted Id corresponding to rightId and objPluginType.
     * @param  rightId the right ID to convert
     * @param  objPluginType the plugin type of the object on which rightId is to be used
     */
    public static int getAuthenticRightID(int rightId, int objPluginType) {
        // This passes straight through to SecurityIDs, so any validation and the returned value
        // come from there. Unlike the String overload, this one declares no checked exception.
        return SecurityIDs.getAuthenticRightID(rightId, objPluginType);
    }

    /**
     * Returns the right ID that can be used to check a particular right for a particular kind of object.
     * @param  rightID right identifier, one of the {@link com.dranetor.sdk.occa.infostore.CeSecurityID.Right Right}
     * constants (for example, {@link com.dranetor.sdk.occa.infostore.CeSecurityID.Right#COPY Right#COPY}), or another application-specific right ID.
     * @param  objPluginType Kind of object on which the right is to be checked.
     * @param  plugmgr the plugin mgr object
     * @return Right identifier that can be used for the given kind of object.
     * @exception SDKException thrown if the right cannot be resolved
     */
    public static int getAuthenticRightID(int rightID, String objPluginType, com.dranetor.sdk.occa.pluginmgr.IPluginMgr plugmgr)
        throws SDKException {
            // A plugin type given as a String is resolved through plugmgr, so a usable plugin
            // manager must be supplied. Failure to resolve surfaces as SDKException.
            return SecurityIDs.getAuthenticRightID(rightID, objPluginType, plugmgr);
    }

    /**
     * Determines if a right is implicitly plugin specific
     * @param  rightID The rightid that needs to be checked
     * @return true if the right is plugin specific
     */
    public static boolean isPluginSpecificRight(int rightID) {
        // Pass-through; the result depends only on SecurityIDs.
        return SecurityIDs.isPluginSpecificRight(rightID);
    }

    /**
     * Determines if a right is an owner right
     * @param rightID The right that needs to be checked
     * @return Returns true if the rightID is of an owner right else returns
     * false.
     */
    public static boolean isOwnerRight(int rightID) {
        // Pass-through to SecurityIDs. The OWNER_ constants in Right are the candidates this is
        // meant to recognise.
        return SecurityIDs.isOwnerRight(rightID);
    }

    /**
     * Returns the BaseRight corresponding to {@link CeSecurityID.Right Right}
     * @param  rightID The right for which base right has to be found
     * @return The baseright id.
     */
    public static int getBaseRightID(int rightID) {
        // Pass-through to SecurityIDs.
        return SecurityIDs.getBaseRightID(rightID);
    }

    /**
     * returns the rightKind
     * @param     rightID The right for which rightkind is to be found
     * @param     pluginMgr The plugin manager instance
     * @throws SDKException
     * @return The kind of the right.
     */
    public static String getRightKind(int rightID, com.dranetor.sdk.occa.pluginmgr.IPluginMgr pluginMgr) throws SDKException {
        // The plugin manager is forwarded unchanged, and SDKException from the lookup propagates
        // to the caller.
        return SecurityIDs.getRightKind(rightID, pluginMgr);
    }

    /**
     * Possible limits defined for any object in the CMS.
     */
    public interface Limit {

        /**
         * The maximum age of an object instance.
         */
        int MAX_INSTANCE_AGE        = 1359;

        /**
         * The maximum number of instances.
         */
        int MAX_INSTANCE_COUNT      = 1360;

        /**
         * The maximum number of instances a user can own.
         */

        int MAX_INSTANCE_COUNT_PER_USER      = 1361;
    }


	/**
	 * Defined IDs for the built-in user/group objects
	 */
	public interface User {
	    /**
	     * These are local SDK IDs, not BRS IDs, and the source order is not the numeric order. The
	     * string CUIDs are kept separately in CeSecurityCUID.
	     */
	    int GUEST			    = 11;
	    int EVERYONE			= 1;
	    int ADMINISTRATORS		= 2;
	}

	/**
	 * Defined IDs for the built-in folder objects
	 */
	public interface Folder {
	    /**
	     * The values are not declared in numeric order. For example, CONNECTIONS = 41 comes before
	     * PLUGINS = 25, and ROOT = 23 follows DESTINATION_PLUGINS = 29. Java accepts two constants
	     * with the same value, so check the whole list before adding one.
	     */
	    int SERVERS = 16;
	    int SERVER_GROUPS = 17;
	    int FAVORITE_FOLDERS = 18;
	    int USERS = 19;
	    int USER_GROUPS = 20;
	    int EVENTS = 21;
	    int LICENSES = 24;

	    /**
	     * This is out of sequence with its neighbours. 41 is not in the 16 to 29 run around it.
	     */
	    int CONNECTIONS	= 41;


	    int PLUGINS = 25;
	    int AUTHENTICATION_PLUGINS = 26;
	    int DESKTOP_PLUGINS = 27;
	    int ADMININSTRATION_PLUGINS = 28;
	    int DESTINATION_PLUGINS = 29;
	    int ROOT = 23;
	    int CALENDARS = 22;

	    int SEMANTIC_LAYERS = 95;
	    int APPLICATIONS = 99;

	    int CORPORATE_CATEGORIES =  45;
	    int PERSONAL_CATEGORIES = 47;

	    int INBOXES =	 48;
	    int TEMPORARY_STORAGE_FOLDERS = 49;
	    int PROFILES = 50;
	    int MESSAGES = 51;
	    int SERVICES = 52;

	    int INSTALLS = 53;

	    int SERVICECONTAINERS = 55;
	    int REMOTECLUSTERS = 54;

	    int SECURITYTOKENS = 58;

	    int ENTERPRISENODES = 59;

        /**
         * CUSTOMROLES = 57 sits between ENTERPRISENODES = 59 and SERVICECATEGORIES = 61 in the
         * source. Its place in the list says nothing about its value.
         */
        int CUSTOMROLES = 57;

	    /** Represents the folder that holds all Service Categories
	     *   in the enterprise.
	     */
	    int SERVICECATEGORIES = 61;

	}



    /**
     * Possible rights for the right array of any object in the CMS.
     */

    public interface Right {

        /**
         * Add (create) the particular object type.
         */
        int ADD               =  1;

        /**
         * View the object.
         */
        int VIEW              =  3;

        /**
         * View a particular instance.
         */
        int VIEW_INSTANCE     =  65;

        /**
         * Edit an object.
         */
        int EDIT              =  6;

        /**
         * Set the security right.
         */

        int MODIFY_RIGHTS     = 8;

        /**
         * schedule object.
         */
        int SCHEDULE          =  21;

        /**
         * edit schedule.
         */
        int RESCHEDULE        = 75;


        /**
         * Delete an object.
         */
        int DELETE            = 22;


        /**
         * Delete an instance.
         */
        int DELETE_INSTANCE = 38;

       /**
         * Schedule on behalf of another user.
         */
        int SCHEDULE_ON_BEHALF_OF = 76;

        /**
         * pick machines for scheduling.
         */
        int PICK_MACHINES     = 23;

        /**
         * Copy objects
         */
        int COPY              = 61;

        /**
         * replicate an object.
         */
        int REPLICATE         = 81;

        /**
         * set destination.
         */
        int SET_DESTINATION   = 62;


        /**
         * Pause/Resume the schedule.
         */
        int PAUSE_RESUME_SCHEDULE = 66;

        /**
         * Modify rights that only administrator has access to.
         */
        int SECURED_MODIFY_RIGHTS  = 73;


        /**
         * Explicit owner right view. Saved in owner objects.
         */
        int OWNER_VIEW                  = 536870915; //0x20000003

        /**
         * Explicit owner right view instance. Saved in owner objects.
         */
        int OWNER_VIEW_INSTANCE         = 536870977; //0x20000041

        /**
         * Explicit owner right edit. Saved in owner objects.
         */
        int OWNER_EDIT                  = 536870918; //0x20000006

        /**
         * Explicit owner right modify rights. Saved in owner objects.
         */
        int OWNER_MODIFY_RIGHTS         = 536870920; //0x20000008

        /**
         * Explicit owner right delete. Saved in owner objects.
         */
        int OWNER_DELETE                = 536870934; //0x20000016

        /**
         * Explicit owner right delete instance. Saved in owner objects.
         */
        int OWNER_DELETE_INSTANCE         = 536870950; //0x20000026

        /**
         * Explicit owner right pause/resume. Saved in owner objects.
         */
        int OWNER_PAUSE_RESUME_SCHEDULE   = 536870978; //0x20000042
        /**
         * Explicit owner right modify secure rights. Saved in owner objects.
         */
        int OWNER_SECURED_MODIFY_RIGHTS   = 536870985; //0x20000049
        /**
         * Explicit owner right reschedule. Saved in owner objects.
         */
        int OWNER_RESCHEDULE            = 536870987; //0x2000004B

        /**
         * The hex comments restate the decimal values (80 = 0x50, 39 = 0x27). Keep both in step if
         * a value changes.
         */
        int READ_MESSAGE = 80; //0x00000050
        int EDIT_PASSWORD = 39; //0x00000027

        /**
         * This is EDIT_PASSWORD with bit 0x20000000 added: 536870912 + 39 = 536870951. Every
         * OWNER_ constant above follows the same pattern, for example OWNER_VIEW = 0x20000000 +
         * VIEW (3).
         */
        int OWNER_EDIT_PASSWORD = 536870951; //0x20000027




    }



}
