/*
 * Publishes property identifiers as public static Integer fields and adds two static lookups, one
 * from an ID to its name and one from a name to an ID. A caller takes one of these fields and can
 * pass it to idToName, which forwards to PropertyIDs, while define forwards a name to
 * PropertyIDRegistry instead. Every member is static, and the class holds no state beyond the
 * field references set during class initialization.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.celib.properties.PropertyIDRegistry;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Public set of property ID constants. Each field is copied from the field of the same name in
 * PropertyIDs when this class is initialized, so this class defines no ID values itself. The two
 * static methods below only delegate and keep no mapping of their own.
 */
public class CePropertyID 
{
    /**
     * These constants are Integer objects, not int, so Java does not treat them as compile-time
     * constants. The compiler does not inline them into callers, and they cannot be used as case
     * labels in a switch. Compare them with equals rather than ==, because == only tests whether
     * two references point to the same object. Each field is read once, during class
     * initialization, and as a final field it keeps that reference from then on.
     */
    public static final Integer SI_AGGREGATE_COUNT = PropertyIDs.SI_AGGREGATE_COUNT;
    /**
     * Each initializer in this class reads only a field of PropertyIDs and never another field of
     * this class. The textual order of these declarations therefore affects no value, and fields
     * can be moved or regrouped without changing what any of them holds.
     */
    public static final Integer SI_ALERTS = PropertyIDs.SI_ALERTS;
    public static final Integer SI_ALIAS_AUTOADD = PropertyIDs.SI_ALIAS_AUTOADD;
    public static final Integer SI_ALIAS_TARGETID = PropertyIDs.SI_ALIAS_TARGETID;
    public static final Integer SI_ALIAS_TARGETPROGID = PropertyIDs.SI_ALIAS_TARGETPROGID;
    /**
     * SI_ALIASES and the SI_ALIAS_ fields around it are separate fields, each bound to its own
     * PropertyIDs field. A shared prefix says nothing about whether their values are related.
     */
    public static final Integer SI_ALIASES = PropertyIDs.SI_ALIASES;
    public static final Integer SI_ANCESTOR = PropertyIDs.SI_ANCESTOR;
    /**
     * Like SI_REFERRAL_PWD, SI_SESSION_PASSWORD and SI_REPOSITORY_PWD further down, this holds
     * only an Integer property ID copied from PropertyIDs, never a password value itself.
     */
    public static final Integer SI_APS_ADMIN_PWD = PropertyIDs.SI_APS_ADMIN_PWD;
    public static final Integer SI_APS_LOAD = PropertyIDs.SI_APS_LOAD;
    /**
     * SI_APSNAME here and SI_APS_NAME further down are two distinct fields read from two distinct
     * PropertyIDs fields. Whether they carry the same ID is settled in PropertyIDs, so code that
     * has to handle both names should test each one.
     */
    public static final Integer SI_APSNAME = PropertyIDs.SI_APSNAME;
    public static final Integer SI_AUTHEN_METHOD = PropertyIDs.SI_AUTHEN_METHOD;
    public static final Integer SI_CHANGEPASSWORD = PropertyIDs.SI_CHANGEPASSWORD;
    public static final Integer SI_CHILDREN = PropertyIDs.SI_CHILDREN;
    public static final Integer SI_CREATION_TIME = PropertyIDs.SI_CREATION_TIME;
    public static final Integer SI_DATE = PropertyIDs.SI_DATE;
    public static final Integer SI_DESCRIPTION = PropertyIDs.SI_DESCRIPTION;
    public static final Integer SI_DEST_SCHEDULEOPTIONS = PropertyIDs.SI_DEST_SCHEDULEOPTIONS;
    public static final Integer SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS = PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS;
    public static final Integer SI_DISABLED = PropertyIDs.SI_DISABLED;
    public static final Integer SI_ENDTIME = PropertyIDs.SI_ENDTIME;
    public static final Integer SI_ENFORCE_MAX_PASSWORD_AGE = PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE;
    public static final Integer SI_ENFORCE_MIN_PASSWORD_LENGTH = PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH;
    public static final Integer SI_ENFORCE_REENABLE_ACCOUNT_TIME = PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME;
    public static final Integer SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;
    public static final Integer SI_EXPIRY_DATE = PropertyIDs.SI_EXPIRY_DATE;
    public static final Integer SI_FAILED_LOGIN_COUNTER_RESET_TIME = PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME;
    public static final Integer SI_FAILEDLOGONCOUNT = PropertyIDs.SI_FAILEDLOGONCOUNT;
    public static final Integer SI_FEATURES = PropertyIDs.SI_FEATURES;
    public static final Integer SI_FILES = PropertyIDs.SI_FILES;
    public static final Integer SI_FLAGS = PropertyIDs.SI_FLAGS;
    public static final Integer SI_FORCE_MIXED_CASE = PropertyIDs.SI_FORCE_MIXED_CASE;
    public static final Integer SI_FORCE_PASSWORD_CHANGE = PropertyIDs.SI_FORCE_PASSWORD_CHANGE;
    public static final Integer SI_FRIENDLY_NAME = PropertyIDs.SI_FRIENDLY_NAME;
    public static final Integer SI_GROUP_MEMBERS = PropertyIDs.SI_GROUP_MEMBERS;
    public static final Integer SI_HASTHUMBNAIL = PropertyIDs.SI_HASTHUMBNAIL;
    public static final Integer SI_HIDDEN_OBJECT = PropertyIDs.SI_HIDDEN_OBJECT;
    /**
     * SI_ID and the three identifier fields after it break the alphabetical run, as do
     * SI_PARENT_GUID and SI_PARENT_CUID below. Placement carries no meaning here: each field still
     * copies the PropertyIDs field of exactly the same name.
     */
    public static final Integer SI_ID = PropertyIDs.SI_ID;
    public static final Integer SI_GUID = PropertyIDs.SI_GUID;
    public static final Integer SI_CUID = PropertyIDs.SI_CUID;
    public static final Integer SI_RUID = PropertyIDs.SI_RUID;
    public static final Integer SI_INSTANCE = PropertyIDs.SI_INSTANCE;
    public static final Integer SI_LANGUAGE = PropertyIDs.SI_LANGUAGE;
    public static final Integer SI_LAST_ACCESS = PropertyIDs.SI_LAST_ACCESS;
    public static final Integer SI_LASTLOGONTIME = PropertyIDs.SI_LASTLOGONTIME;
    public static final Integer SI_LAST_RUN_TIME = PropertyIDs.SI_LAST_RUN_TIME;
    public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID = PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID;
    public static final Integer SI_LICENSE_COUNT = PropertyIDs.SI_LICENSE_COUNT;
    public static final Integer SI_LICENSE_KEY = PropertyIDs.SI_LICENSE_KEY;
    public static final Integer SI_LICENSE_TYPE = PropertyIDs.SI_LICENSE_TYPE;
    public static final Integer SI_LOGON_ALIAS = PropertyIDs.SI_LOGON_ALIAS;
    public static final Integer SI_MACHINE = PropertyIDs.SI_MACHINE;
    public static final Integer SI_MACHINECHOICE = PropertyIDs.SI_MACHINECHOICE;
    public static final Integer SI_MAX_NUMBER_OF_ATTEMPTS = PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS;
    public static final Integer SI_MAX_PASSWORD_AGE = PropertyIDs.SI_MAX_PASSWORD_AGE;
    public static final Integer SI_MIN_PASSWORD_LENGTH = PropertyIDs.SI_MIN_PASSWORD_LENGTH;
    public static final Integer SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES = PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES;
    /**
     * A new constant here needs a field of the same name in PropertyIDs, or this class stops
     * compiling. A field added to PropertyIDs alone is not reachable through this class.
     */
    public static final Integer SI_NAME = PropertyIDs.SI_NAME;
    public static final Integer SI_NAMEDUSER = PropertyIDs.SI_NAMEDUSER;
    public static final Integer SI_NEW_JOB_ID = PropertyIDs.SI_NEW_JOB_ID;
    public static final Integer SI_NEXTRUNTIME = PropertyIDs.SI_NEXTRUNTIME;
    public static final Integer SI_NTSERVICE_NAME = PropertyIDs.SI_NTSERVICE_NAME;
    public static final Integer SI_OWNER = PropertyIDs.SI_OWNER;
    public static final Integer SI_OWNERID = PropertyIDs.SI_OWNERID;
    public static final Integer SI_PARENT_FOLDER = PropertyIDs.SI_PARENT_FOLDER;
    public static final Integer SI_PARENTID = PropertyIDs.SI_PARENTID;
    public static final Integer SI_PARENT_GUID = PropertyIDs.SI_PARENT_GUID;
    public static final Integer SI_PARENT_CUID = PropertyIDs.SI_PARENT_CUID;
    public static final Integer SI_PASSWORDEXPIRE = PropertyIDs.SI_PASSWORDEXPIRE;
    public static final Integer SI_PATH = PropertyIDs.SI_PATH;
    public static final Integer SI_PLUGIN_CLASSID = PropertyIDs.SI_PLUGIN_CLASSID;
    public static final Integer SI_PLUGIN_DLLNAME = PropertyIDs.SI_PLUGIN_DLLNAME;
    public static final Integer SI_PLUGIN_OBJECT = PropertyIDs.SI_PLUGIN_OBJECT;
    public static final Integer SI_PLUGIN_PINFILE = PropertyIDs.SI_PLUGIN_PINFILE;
    public static final Integer SI_PLUGIN_PROCESSINGDLL = PropertyIDs.SI_PLUGIN_PROCESSINGDLL;
    public static final Integer SI_PLUGIN_RIGHTS = PropertyIDs.SI_PLUGIN_RIGHTS;
    public static final Integer SI_PLUGIN_SETUPCMD = PropertyIDs.SI_PLUGIN_SETUPCMD;
    public static final Integer SI_PLUGIN_SETUPFILE = PropertyIDs.SI_PLUGIN_SETUPFILE;
    public static final Integer SI_PLUGIN_UNINSTANNFILE = PropertyIDs.SI_PLUGIN_UNINSTANNFILE;
    public static final Integer SI_PLUGIN_VERSION = PropertyIDs.SI_PLUGIN_VERSION;
    public static final Integer SI_PRODUCT_LEVEL = PropertyIDs.SI_PRODUCT_LEVEL;
    public static final Integer SI_PRODUCT_NAME = PropertyIDs.SI_PRODUCT_NAME;
    public static final Integer SI_PRODUCT_VERSION = PropertyIDs.SI_PRODUCT_VERSION;
    public static final Integer SI_PROGID = PropertyIDs.SI_PROGID;
    public static final Integer SI_PROGID_MACHINE = PropertyIDs.SI_PROGID_MACHINE;
    public static final Integer SI_RECURRING = PropertyIDs.SI_RECURRING;
    public static final Integer SI_REENABLE_ACCOUNT_TIME = PropertyIDs.SI_REENABLE_ACCOUNT_TIME;
    public static final Integer SI_REFERRAL_PWD = PropertyIDs.SI_REFERRAL_PWD;
    public static final Integer SI_REGISTER_TO_APS = PropertyIDs.SI_REGISTER_TO_APS;
    public static final Integer SI_RUNNABLE_OBJECT = PropertyIDs.SI_RUNNABLE_OBJECT;
    public static final Integer SI_SCHEDULE_STATUS = PropertyIDs.SI_SCHEDULE_STATUS;
    public static final Integer SI_SERVER_DESCRIPTOR = PropertyIDs.SI_SERVER_DESCRIPTOR;
    public static final Integer SI_SERVER_ID = PropertyIDs.SI_SERVER_ID;
    public static final Integer SI_SERVER_IOR = PropertyIDs.SI_SERVER_IOR;
    public static final Integer SI_SERVER_IS_ALIVE = PropertyIDs.SI_SERVER_IS_ALIVE;
    public static final Integer SI_SERVER_KIND = PropertyIDs.SI_SERVER_KIND;
    public static final Integer SI_SERVER_NAME = PropertyIDs.SI_SERVER_NAME;
    public static final Integer SI_STARTTIME = PropertyIDs.SI_STARTTIME;
    public static final Integer SI_STATUS_CHECK_TS = PropertyIDs.SI_STATUS_CHECK_TS;
    public static final Integer SI_STATUSINFO = PropertyIDs.SI_STATUSINFO;
    public static final Integer SI_SUBGROUPS = PropertyIDs.SI_SUBGROUPS;
    public static final Integer SI_SYSTEM_OBJECT = PropertyIDs.SI_SYSTEM_OBJECT;
    public static final Integer SI_SYSTEM_RIGHTS = PropertyIDs.SI_SYSTEM_RIGHTS;
    public static final Integer SI_TIMESTAMP = PropertyIDs.SI_TIMESTAMP;
    public static final Integer SI_TURNONTHUMBNAIL = PropertyIDs.SI_TURNONTHUMBNAIL;
    public static final Integer SI_TYPE = PropertyIDs.SI_TYPE;
    public static final Integer SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;
    public static final Integer SI_UPDATE_TS = PropertyIDs.SI_UPDATE_TS;
    public static final Integer SI_USERFULLNAME = PropertyIDs.SI_USERFULLNAME;
    public static final Integer SI_USERGROUPS = PropertyIDs.SI_USERGROUPS;
    public static final Integer SI_USERID = PropertyIDs.SI_USERID;
    public static final Integer SI_USESAVEDDATA = PropertyIDs.SI_USESAVEDDATA;
    /**
     * A second alphabetical run starts here and ends at SI_USES_FILE_DB, and later blocks restart
     * the order again. A name can't be assumed absent just because it is missing from one run, but
     * a duplicate field name would fail compilation anyway.
     */
    public static final Integer SI_DBNEEDLOGON = PropertyIDs.SI_DBNEEDLOGON;
    public static final Integer SI_DEPENDS_ON_CIV = PropertyIDs.SI_DEPENDS_ON_CIV;
    public static final Integer SI_FORMAT_INFO = PropertyIDs.SI_FORMAT_INFO;
    public static final Integer SI_GROUP_FORMULA = PropertyIDs.SI_GROUP_FORMULA;
    public static final Integer SI_LOGON_INFO = PropertyIDs.SI_LOGON_INFO;
    public static final Integer SI_MODIFY_FORMULA = PropertyIDs.SI_MODIFY_FORMULA;
    public static final Integer SI_NUM_GROUPS = PropertyIDs.SI_NUM_GROUPS;
    public static final Integer SI_PRINTER_INFO = PropertyIDs.SI_PRINTER_INFO;
    public static final Integer SI_PROCESSING_EXTENSIONS = PropertyIDs.SI_PROCESSING_EXTENSIONS;
    public static final Integer SI_PROMPTS = PropertyIDs.SI_PROMPTS;
    public static final Integer SI_RECORD_FORMULA = PropertyIDs.SI_RECORD_FORMULA;
    public static final Integer SI_ROW_LEVEL_SECURITY = PropertyIDs.SI_ROW_LEVEL_SECURITY;
    public static final Integer SI_SESSION_NEEDINFO = PropertyIDs.SI_SESSION_NEEDINFO;
    public static final Integer SI_SESSION_PASSWORD = PropertyIDs.SI_SESSION_PASSWORD;
    public static final Integer SI_SESSION_USER = PropertyIDs.SI_SESSION_USER;
    public static final Integer SI_USES_FILE_DB = PropertyIDs.SI_USES_FILE_DB;
    public static final Integer SI_APS_NAME = PropertyIDs.SI_APS_NAME;
    /**
     * SI_APS_STARTIME and SI_STARTTIME are unrelated as far as this class goes. Each is copied
     * from its own PropertyIDs field.
     */
    public static final Integer SI_APS_STARTIME = PropertyIDs.SI_APS_STARTIME;
    /**
     * SI_DEPENDANTS and SI_DEPENDENCIES differ in both name and source field. This class does not
     * link them, so any relation between their values lies in PropertyIDs.
     */
    public static final Integer SI_DEPENDANTS = PropertyIDs.SI_DEPENDANTS;
    public static final Integer SI_DEPENDENCIES = PropertyIDs.SI_DEPENDENCIES;
    public static final Integer SI_DESTINATION = PropertyIDs.SI_DESTINATION;
    public static final Integer SI_MACHINE_USED = PropertyIDs.SI_MACHINE_USED;
    public static final Integer SI_OBJID = PropertyIDs.SI_OBJID;
    public static final Integer SI_OUTCOME = PropertyIDs.SI_OUTCOME;
    public static final Integer SI_PROGID_SCHEDULE = PropertyIDs.SI_PROGID_SCHEDULE;
    public static final Integer SI_PROGRESS = PropertyIDs.SI_PROGRESS;
    public static final Integer SI_RETRIES_ALLOWED = PropertyIDs.SI_RETRIES_ALLOWED;
    public static final Integer SI_RETRIES_ATTEMPTED = PropertyIDs.SI_RETRIES_ATTEMPTED;
    public static final Integer SI_RETRY_INTERVAL = PropertyIDs.SI_RETRY_INTERVAL;
    public static final Integer SI_RUN_ON_TEMPLATE = PropertyIDs.SI_RUN_ON_TEMPLATE;
    public static final Integer SI_SCHEDULE_FLAGS = PropertyIDs.SI_SCHEDULE_FLAGS;
    public static final Integer SI_SCHED_NOW = PropertyIDs.SI_SCHED_NOW;
    public static final Integer SI_SCHEDULE_INTERVAL_NDAYS = PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS;
    public static final Integer SI_SCHEDULE_INTERVAL_HOURS = PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS;
    public static final Integer SI_SCHEDULE_INTERVAL_MINUTES = PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES;
    public static final Integer SI_SCHEDULE_INTERVAL_MONTHS = PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS;
    public static final Integer SI_SCHEDULE_INTERVAL_NTHDAY = PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY;
    public static final Integer SI_SCHEDULE_TYPE = PropertyIDs.SI_SCHEDULE_TYPE;
    public static final Integer SI_SUBMITTER = PropertyIDs.SI_SUBMITTER;
    public static final Integer SI_SUBMITTERID = PropertyIDs.SI_SUBMITTERID;
    public static final Integer SI_TIMEZONE_ID = PropertyIDs.SI_TIMEZONE_ID;
    public static final Integer SI_CLUSTER_MEMBERS = PropertyIDs.SI_CLUSTER_MEMBERS;
    public static final Integer SI_CLUSTER_NAME = PropertyIDs.SI_CLUSTER_NAME;
    public static final Integer SI_NUM_FOLDERS = PropertyIDs.SI_NUM_FOLDERS;
    /**
     * Only index 0 has fields for folder name, ID and type, and SI_ALERT0 below is the only
     * indexed alert field. This class offers no constant for any other index.
     */
    public static final Integer SI_FOLDER_NAME0 = PropertyIDs.SI_FOLDER_NAME0;
    public static final Integer SI_FOLDER_ID0 = PropertyIDs.SI_FOLDER_ID0;
    public static final Integer SI_FOLDER_OBTYPE0 = PropertyIDs.SI_FOLDER_OBTYPE0;
    public static final Integer SI_NUM_ALERTS = PropertyIDs.SI_NUM_ALERTS;
    public static final Integer SI_ALERT0 = PropertyIDs.SI_ALERT0;
    public static final Integer SI_ALERT_NAME = PropertyIDs.SI_ALERT_NAME;
    public static final Integer SI_ALERT_MESSAGE = PropertyIDs.SI_ALERT_MESSAGE;
    public static final Integer SI_SYSTEM_INFO = PropertyIDs.SI_SYSTEM_INFO;
    public static final Integer SI_CAN_CREATE_GROUPS = PropertyIDs.SI_CAN_CREATE_GROUPS;
    public static final Integer SI_CAN_CREATE_USERS = PropertyIDs.SI_CAN_CREATE_USERS;
    /**
     * SI_CAN_CREATE_USERS and SI_CAN_CREATE_NEWUSERS are distinct fields with distinct PropertyIDs
     * sources. One must not stand in for the other on the strength of their names.
     */
    public static final Integer SI_CAN_CREATE_NEWUSERS = PropertyIDs.SI_CAN_CREATE_NEWUSERS;
    public static final Integer SI_CAN_SCHEDULE_TO_DEST = PropertyIDs.SI_CAN_SCHEDULE_TO_DEST;
    public static final Integer SI_IS_VALID_PRODUCT = PropertyIDs.SI_IS_VALID_PRODUCT;
    public static final Integer SI_PRODUCT_DESCRIPTION = PropertyIDs.SI_PRODUCT_DESCRIPTION;
    public static final Integer SI_CAN_PRINT_REPORTS = PropertyIDs.SI_CAN_PRINT_REPORTS;
    public static final Integer SI_RAS_KEYCODE_PRESENT = PropertyIDs.SI_RAS_KEYCODE_PRESENT;
    public static final Integer SI_PREMIUM_KEYCODE_PRESENT = PropertyIDs.SI_PREMIUM_KEYCODE_PRESENT;
    public static final Integer SI_PRO_KEYCODE_PRESENT = PropertyIDs.SI_PRO_KEYCODE_PRESENT;
    public static final Integer SI_STD_KEYCODE_PRESENT = PropertyIDs.SI_STD_KEYCODE_PRESENT;
    public static final Integer SI_OEM_KEYCODE_PRESENT = PropertyIDs.SI_OEM_KEYCODE_PRESENT;
    public static final Integer SI_CAN_USE_METADATA = PropertyIDs.SI_CAN_USE_METADATA;
    public static final Integer SI_AVAIL = PropertyIDs.SI_AVAIL;
    public static final Integer SI_DEFAULT_DOMAIN = PropertyIDs.SI_DEFAULT_DOMAIN;
    public static final Integer SI_MAPPED_GROUPS = PropertyIDs.SI_MAPPED_GROUPS;
    public static final Integer SI_HOST_AND_PORT = PropertyIDs.SI_HOST_AND_PORT;
    public static final Integer SI_BASE_DN = PropertyIDs.SI_BASE_DN;
    public static final Integer SI_REFERRAL_DN = PropertyIDs.SI_REFERRAL_DN;
    public static final Integer SI_APS_ADMIN_DN = PropertyIDs.SI_APS_ADMIN_DN;
    public static final Integer SI_MAX_REFERRAL_HOPS = PropertyIDs.SI_MAX_REFERRAL_HOPS;
    /**
     * SI_AUTH_TYPE is a separate field from SI_AUTHEN_METHOD near the top of the list. The two are
     * read from different PropertyIDs fields.
     */
    public static final Integer SI_AUTH_TYPE = PropertyIDs.SI_AUTH_TYPE;
    public static final Integer SI_CERTIFICATE_DB_PATH = PropertyIDs.SI_CERTIFICATE_DB_PATH;
    public static final Integer SI_KEY_DB_PATH = PropertyIDs.SI_KEY_DB_PATH;
    public static final Integer SI_SEC_MOD_PATH = PropertyIDs.SI_SEC_MOD_PATH;
    public static final Integer SI_USER_ATTR = PropertyIDs.SI_USER_ATTR;
    public static final Integer SI_STATIC_GROUP_ATTR = PropertyIDs.SI_STATIC_GROUP_ATTR;
    public static final Integer SI_DYNAMIC_GROUP_ATTR = PropertyIDs.SI_DYNAMIC_GROUP_ATTR;
    public static final Integer SI_STATIC_GROUP_MEMBER_ATTR = PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR;
    public static final Integer SI_DYNAMIC_GROUP_URL_ATTR = PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR;
    public static final Integer SI_DEFAULT_USER_SEARCH_ATTR = PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR;
    public static final Integer SI_DEFAULT_GROUP_SEARCH_ATTR = PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR;
    public static final Integer SI_USER_DESC_ATTR = PropertyIDs.SI_USER_DESC_ATTR;
    public static final Integer SI_GROUP_DESC_ATTR = PropertyIDs.SI_GROUP_DESC_ATTR;
    public static final Integer SI_OBJECT_CLASS_ATTR = PropertyIDs.SI_OBJECT_CLASS_ATTR;
    /**
     * SI_ALIAS_AUTOCREATE is separate from SI_ALIAS_AUTOADD near the top of the list, and each
     * copies its own PropertyIDs field.
     */
    public static final Integer SI_ALIAS_AUTOCREATE = PropertyIDs.SI_ALIAS_AUTOCREATE;
    public static final Integer SI_INSTANCE_OBJECT = PropertyIDs.SI_INSTANCE_OBJECT;
    public static final Integer SI_REPOSITORY_USER = PropertyIDs.SI_REPOSITORY_USER;
    public static final Integer SI_REPOSITORY_PWD = PropertyIDs.SI_REPOSITORY_PWD;
    /**
     * SI_TABLEPREFIXES and SI_TABLEPREFIX differ only by a trailing S, yet they are distinct
     * fields. A mix-up between them still compiles, so the name has to be checked against the
     * intended PropertyIDs field by hand.
     */
    public static final Integer SI_TABLEPREFIXES = PropertyIDs.SI_TABLEPREFIXES;
    public static final Integer SI_TABLEPREFIX = PropertyIDs.SI_TABLEPREFIX;
    public static final Integer SI_MAPPED_TABLEPREFIX = PropertyIDs.SI_MAPPED_TABLEPREFIX;
    public static final Integer SI_USEMAPPED = PropertyIDs.SI_USEMAPPED;
    public static final Integer SI_IMPORT_USERS = PropertyIDs.SI_IMPORT_USERS;
    public static final Integer SI_CREATE_NAMEDUSERS = PropertyIDs.SI_CREATE_NAMEDUSERS;
    public static final Integer SI_COMPONENT = PropertyIDs.SI_COMPONENT;
    public static final Integer SI_FAIL_ON_A_COMPONENT = PropertyIDs.SI_FAIL_ON_A_COMPONENT;
    public static final Integer SI_SHARE_SETTINGS = PropertyIDs.SI_SHARE_SETTINGS;
    public static final Integer SI_SHARE_INTERVAL = PropertyIDs.SI_SHARE_INTERVAL;
    public static final Integer SI_RFSH_HITS_DB = PropertyIDs.SI_RFSH_HITS_DB;
    public static final Integer SI_SHARING = PropertyIDs.SI_SHARING;
    public static final Integer SI_REFRESH_OPTIONS = PropertyIDs.SI_REFRESH_OPTIONS;
    /**
     * The two lookup methods follow this last field. For a property with no field in this class,
     * define is the only member here that turns a name into an ID.
     */
    public static final Integer SI_EMAIL_ADDRESS = PropertyIDs.SI_EMAIL_ADDRESS;
	
    /**
     * Get the name, if any, associated to the Integer pointer to pid.
     * @param pid  the property id
     * @return     the name corresponding to the input property id
     */
    public static String idToName(Integer pid)
    {      
      // Pure delegation to PropertyIDs. PropertyIDs decides what comes back for an ID with no
      // registered name, or for a null argument; this method adds no check of its own.
      return PropertyIDs.idToName(pid);
    }
    /**
     * Define the PID of the property by name.
     */
    public static Integer define(String propertyName)
    {
        // Despite the method name, this only returns the result of PropertyIDRegistry.nameToID.
        // Whether an unknown name gets a new ID or no ID is decided by the registry. The name
        // lookup uses PropertyIDRegistry, while idToName uses PropertyIDs, so the two methods are
        // inverses only where those two lookups agree. Each call repeats the registry lookup,
        // since nothing is cached here.
        return PropertyIDRegistry.nameToID(propertyName);
    }

}
