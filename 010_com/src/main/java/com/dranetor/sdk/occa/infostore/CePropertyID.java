/*
 * Gives the SDK's infostore package one public place to look up property identifiers: every field
 * copies, by the same name, the Integer held in PropertyIDs, and the two static methods hand name
 * and id translation straight to PropertyIDs. Nothing is computed or checked here, so each value
 * and each lookup result is exactly what PropertyIDs supplies. The first use of any field or
 * method initializes this class, which runs every field initializer in declaration order and so
 * initializes PropertyIDs first. The fields read only PropertyIDs and never each other, so their
 * order here does not change any value.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Has only static members and no instance state; the default constructor can still be called, but
 * an instance carries nothing beyond the class itself. Callers use the fields as keys or query
 * identifiers and the two methods to move between those keys and their names.
 */
public class CePropertyID
{

	/**
	 * Each field is a static final Integer, not a primitive or String, so it is not a compile-time
	 * constant. Callers read it through the class at run time instead of copying a literal into
	 * their own class files, so they see whatever PropertyIDs holds when the class loads. It also
	 * means these fields cannot be used as case labels in a switch, because case labels must be
	 * constant expressions.
	 */
	public static final Integer SI_AGGREGATE_COUNT = PropertyIDs.SI_AGGREGATE_COUNT;
	public static final Integer SI_ALERTS = PropertyIDs.SI_ALERTS;
	public static final Integer SI_ALIAS_AUTOADD = PropertyIDs.SI_ALIAS_AUTOADD;
	public static final Integer SI_ALIAS_TARGETID = PropertyIDs.SI_ALIAS_TARGETID;
	public static final Integer SI_ALIAS_TARGETPROGID = PropertyIDs.SI_ALIAS_TARGETPROGID;
	public static final Integer SI_ALIASES = PropertyIDs.SI_ALIASES;
	public static final Integer SI_ANCESTOR = PropertyIDs.SI_ANCESTOR;
	/**
	 * Fields whose names mention passwords or admin credentials still hold only an Integer
	 * identifier read from PropertyIDs; this class stores no property values of any kind, only the
	 * keys that name them.
	 */
	public static final Integer SI_APS_ADMIN_PWD = PropertyIDs.SI_APS_ADMIN_PWD;
	public static final Integer SI_APS_LOAD = PropertyIDs.SI_APS_LOAD;
	public static final Integer SI_APSNAME = PropertyIDs.SI_APSNAME;
	public static final Integer SI_AUTHEN_METHOD = PropertyIDs.SI_AUTHEN_METHOD;
	/**
	 * Every field is final, so after class initialization the reference can never be changed here,
	 * and any code that holds one of these fields shares the same Integer reference that this
	 * class read from PropertyIDs.
	 */
	public static final Integer SI_CHANGEPASSWORD = PropertyIDs.SI_CHANGEPASSWORD;
	public static final Integer SI_CHILDREN = PropertyIDs.SI_CHILDREN;
	public static final Integer SI_CREATION_TIME = PropertyIDs.SI_CREATION_TIME;
	public static final Integer SI_DATE = PropertyIDs.SI_DATE;
	public static final Integer SI_DESCRIPTION = PropertyIDs.SI_DESCRIPTION;
	public static final Integer SI_KEYWORD = PropertyIDs.SI_KEYWORD;
	public static final Integer SI_SFTP_FINGERPRINT = PropertyIDs.SI_SFTP_FINGERPRINT;
	public static final Integer SI_ENABLE_SSL = PropertyIDs.SI_ENABLE_SSL;
	public static final Integer SI_DEST_SCHEDULEOPTIONS = PropertyIDs.SI_DEST_SCHEDULEOPTIONS;
	/**
	 * The long names follow the source fields exactly; when a field is added, the name on the left
	 * and the PropertyIDs name on the right must match, since nothing here checks that the two
	 * agree.
	 */
	public static final Integer SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS = PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS;
	public static final Integer SI_DISABLED = PropertyIDs.SI_DISABLED;
	public static final Integer SI_ENDTIME = PropertyIDs.SI_ENDTIME;
	public static final Integer SI_ENFORCE_MAX_PASSWORD_AGE = PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE;
	public static final Integer SI_ENFORCE_MIN_PASSWORD_LENGTH = PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH;
	public static final Integer SI_ENFORCE_REENABLE_ACCOUNT_TIME = PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME;
	public static final Integer SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;
	public static final Integer SI_ENFORCE_PASSWORD_RESTRICTED_SEQUENCES = PropertyIDs.SI_ENFORCE_PASSWORD_RESTRICTED_SEQUENCES;
	public static final Integer SI_ENFORCE_MAX_DAYS_TO_INVALIDATE_INACTIVE_PASSWORD = PropertyIDs.SI_ENFORCE_MAX_DAYS_TO_INVALIDATE_INACTIVE_PASSWORD;
	public static final Integer SI_ENFORCE_MAX_DAYS_TO_INVALIDATE_INITIAL_PASSWORD = PropertyIDs.SI_ENFORCE_MAX_DAYS_TO_INVALIDATE_INITIAL_PASSWORD;
	/**
	 * The order of these declarations has no effect on their values: each initializer reads only
	 * PropertyIDs, so reordering or grouping the lines differently gives the same results.
	 */
	public static final Integer SI_EXPIRY_DATE = PropertyIDs.SI_EXPIRY_DATE;
	public static final Integer SI_FAILED_LOGIN_COUNTER_RESET_TIME = PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME;
	public static final Integer SI_FAILEDLOGONCOUNT = PropertyIDs.SI_FAILEDLOGONCOUNT;
	public static final Integer SI_FEATURES = PropertyIDs.SI_FEATURES;
	public static final Integer SI_FILES = PropertyIDs.SI_FILES;
	public static final Integer SI_FLAGS = PropertyIDs.SI_FLAGS;
	public static final Integer SI_FORCE_MIXED_CASE = PropertyIDs.SI_FORCE_MIXED_CASE;
	public static final Integer SI_FORCE_NUMBER = PropertyIDs.SI_FORCE_NUMBER;
	public static final Integer SI_FORCE_SPECIAL_CASE = PropertyIDs.SI_FORCE_SPECIAL_CASE;
	public static final Integer SI_FORCE_PASSWORD_CHANGE = PropertyIDs.SI_FORCE_PASSWORD_CHANGE;
	public static final Integer SI_FRIENDLY_NAME = PropertyIDs.SI_FRIENDLY_NAME;
	public static final Integer SI_GROUP_MEMBERS = PropertyIDs.SI_GROUP_MEMBERS;
	public static final Integer SI_HASTHUMBNAIL = PropertyIDs.SI_HASTHUMBNAIL;
	public static final Integer SI_HIDDEN_OBJECT = PropertyIDs.SI_HIDDEN_OBJECT;
	public static final Integer SI_ID = PropertyIDs.SI_ID;
	public static final Integer SI_GUID = PropertyIDs.SI_GUID;
	public static final Integer SI_CUID = PropertyIDs.SI_CUID;
	public static final Integer SI_RUID = PropertyIDs.SI_RUID;
	public static final Integer SI_INSTANCE = PropertyIDs.SI_INSTANCE;
	public static final Integer SI_LANGUAGE = PropertyIDs.SI_LANGUAGE;
	public static final Integer SI_LAST_ACCESS = PropertyIDs.SI_LAST_ACCESS;
	/**
	 * Because the values are Integer objects, == between two references tests identity, not value.
	 * Comparisons should use equals, or unbox to int first, so that two equal ids compare equal no
	 * matter how they were boxed.
	 */
	public static final Integer SI_LASTLOGONTIME = PropertyIDs.SI_LASTLOGONTIME;
	public static final Integer SI_LAST_RUN_TIME = PropertyIDs.SI_LAST_RUN_TIME;
	public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID = PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID;
	public static final Integer SI_LICENSE_COUNT = PropertyIDs.SI_LICENSE_COUNT;
	public static final Integer SI_LICENSE_KEY = PropertyIDs.SI_LICENSE_KEY;
	public static final Integer SI_LICENSE_TYPE = PropertyIDs.SI_LICENSE_TYPE;
	public static final Integer SI_LOGON_ALIAS = PropertyIDs.SI_LOGON_ALIAS;
	public static final Integer SI_MACHINE = PropertyIDs.SI_MACHINE;
	/**
	 * SI_MACHINE and SI_MACHINE_R21_PROC, like SI_MACHINECHOICE and SI_MACHINE_R21_PROC_CHOICE,
	 * are distinct fields with distinct source fields, so a lookup must use the exact field it
	 * means.
	 */
	public static final Integer SI_MACHINE_R21_PROC = PropertyIDs.SI_MACHINE_R21_PROC;
	public static final Integer SI_MACHINECHOICE = PropertyIDs.SI_MACHINECHOICE;
	public static final Integer SI_MACHINE_R21_PROC_CHOICE = PropertyIDs.SI_MACHINE_R21_PROC_CHOICE;
	public static final Integer SI_MAX_NUMBER_OF_ATTEMPTS = PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS;
	public static final Integer SI_MAX_PASSWORD_AGE = PropertyIDs.SI_MAX_PASSWORD_AGE;
	public static final Integer SI_MIN_PASSWORD_LENGTH = PropertyIDs.SI_MIN_PASSWORD_LENGTH;
	public static final Integer SI_MAX_PASSWORD_LENGTH = PropertyIDs.SI_MAX_PASSWORD_LENGTH;
	public static final Integer SI_PASSWORD_RESTRICTED_SEQUENCES = PropertyIDs.SI_PASSWORD_RESTRICTED_SEQUENCES;
	public static final Integer SI_LAST_PASSWORD_CHANGED_BY = PropertyIDs.SI_LAST_PASSWORD_CHANGED_BY;
	public static final Integer SI_MAX_DAYS_TO_INVALIDATE_INACTIVE_PASSWORD = PropertyIDs.SI_MAX_DAYS_TO_INVALIDATE_INACTIVE_PASSWORD;
	public static final Integer SI_MAX_DAYS_TO_INVALIDATE_INITIAL_PASSWORD = PropertyIDs.SI_MAX_DAYS_TO_INVALIDATE_INITIAL_PASSWORD;
	public static final Integer SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES = PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES;
	/**
	 * As map keys these fields work by value: Integer equals and hashCode depend only on the int
	 * inside, so a key built from another Integer with the same value finds the same entry.
	 */
	public static final Integer SI_NAME = PropertyIDs.SI_NAME;
	public static final Integer SI_NAMEDUSER = PropertyIDs.SI_NAMEDUSER;
	public static final Integer SI_NEW_JOB_ID = PropertyIDs.SI_NEW_JOB_ID;
	public static final Integer SI_NEXTRUNTIME = PropertyIDs.SI_NEXTRUNTIME;
	public static final Integer SI_NTSERVICE_NAME = PropertyIDs.SI_NTSERVICE_NAME;
	public static final Integer SI_OWNER = PropertyIDs.SI_OWNER;
	public static final Integer SI_OWNERID = PropertyIDs.SI_OWNERID;
	public static final Integer SI_PARENT_FOLDER = PropertyIDs.SI_PARENT_FOLDER;
	/**
	 * SI_PARENTID, SI_PARENT_GUID and SI_PARENT_CUID follow the same pattern as the id fields
	 * above: three separate fields, each mirroring its own PropertyIDs field.
	 */
	public static final Integer SI_PARENTID = PropertyIDs.SI_PARENTID;
	public static final Integer SI_PARENT_GUID = PropertyIDs.SI_PARENT_GUID;
	public static final Integer SI_PARENT_CUID = PropertyIDs.SI_PARENT_CUID;
	public static final Integer SI_PASSWORDEXPIRE = PropertyIDs.SI_PASSWORDEXPIRE;
	public static final Integer SI_PATH = PropertyIDs.SI_PATH;
	/**
	 * This run of fields sharing the SI_PLUGIN_ prefix is spelled exactly as in PropertyIDs,
	 * SI_PLUGIN_UNINSTANNFILE included; the name has to stay as it is, since the right-hand side
	 * must name an existing field of PropertyIDs for the class to compile.
	 */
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
	/**
	 * SI_PROGID, SI_PROGID_MACHINE and the later SI_PROGID_SCHEDULE are three separate fields;
	 * each takes its value from the PropertyIDs field of the same name, with no link between them
	 * here.
	 */
	public static final Integer SI_PROGID = PropertyIDs.SI_PROGID;
	public static final Integer SI_PROGID_MACHINE = PropertyIDs.SI_PROGID_MACHINE;
	public static final Integer SI_RECURRING = PropertyIDs.SI_RECURRING;
	public static final Integer SI_REENABLE_ACCOUNT_TIME = PropertyIDs.SI_REENABLE_ACCOUNT_TIME;
	public static final Integer SI_REFERRAL_PWD = PropertyIDs.SI_REFERRAL_PWD;
	public static final Integer SI_REGISTER_TO_APS = PropertyIDs.SI_REGISTER_TO_APS;
	public static final Integer SI_RUNNABLE_OBJECT = PropertyIDs.SI_RUNNABLE_OBJECT;
	/**
	 * Unboxing any of these fields to an int, for example in arithmetic or in a switch on the
	 * value, throws NullPointerException if the field is null; this class passes along whatever
	 * PropertyIDs holds and adds no guard.
	 */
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
	public static final Integer SI_APPLICATION_OBJECT = PropertyIDs.SI_APPLICATION_OBJECT;
	/**
	 * Names that differ only by an underscore or a word order are still separate declarations,
	 * each tied to its own source field, so spelling matters when code looks one up.
	 */
	public static final Integer SI_SYSTEM_RIGHTS = PropertyIDs.SI_SYSTEM_RIGHTS;
	public static final Integer SI_TIMESTAMP = PropertyIDs.SI_TIMESTAMP;
	public static final Integer SI_TURNONTHUMBNAIL = PropertyIDs.SI_TURNONTHUMBNAIL;
	public static final Integer SI_TYPE = PropertyIDs.SI_TYPE;
	public static final Integer SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;
	public static final Integer SI_UPDATE_TS = PropertyIDs.SI_UPDATE_TS;
	public static final Integer SI_USERFULLNAME = PropertyIDs.SI_USERFULLNAME;
	public static final Integer SI_USERGROUPS = PropertyIDs.SI_USERGROUPS;
	public static final Integer SI_USERGROUP_HAS_ENT_CHILDREN = PropertyIDs.SI_USERGROUP_HAS_ENT_CHILDREN;
	public static final Integer SI_SERVERGROUP_HAS_CHILDREN = PropertyIDs.SI_SERVERGROUP_HAS_CHILDREN;
	public static final Integer SI_USERID = PropertyIDs.SI_USERID;
	public static final Integer SI_USESAVEDDATA = PropertyIDs.SI_USESAVEDDATA;
	/**
	 * The fields from here on follow the same one-to-one copy; this class adds no aliases of its
	 * own, and every field reads exactly one PropertyIDs field.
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
	/**
	 * SI_APS_NAME is a separate field from SI_APSNAME declared earlier, and each reads its own
	 * source field; code that needs one of them must not assume the other holds the same id.
	 */
	public static final Integer SI_APS_NAME = PropertyIDs.SI_APS_NAME;
	public static final Integer SI_APS_STARTIME = PropertyIDs.SI_APS_STARTIME;
	public static final Integer SI_DEPENDANTS = PropertyIDs.SI_DEPENDANTS;
	public static final Integer SI_DEPENDENCIES = PropertyIDs.SI_DEPENDENCIES;
	public static final Integer SI_DESTINATION = PropertyIDs.SI_DESTINATION;
	public static final Integer SI_MACHINE_USED = PropertyIDs.SI_MACHINE_USED;
	/**
	 * SI_OBJID is another field separate from SI_ID; which value it holds comes only from
	 * PropertyIDs.
	 */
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
	/**
	 * The SI_SCHEDULE_INTERVAL_ fields hold property identifiers, not interval amounts; any count
	 * of days, hours, minutes or months lives in the property value that the id selects, not in
	 * this class.
	 */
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
	 * SI_FOLDER_NAME0, SI_FOLDER_ID0, SI_FOLDER_OBTYPE0 and SI_ALERT0 are single fields whose
	 * names end in a digit; this class declares only these, and it holds no rule for finding any
	 * other numbered name.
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
	public static final Integer SI_CAN_CREATE_NEWUSERS = PropertyIDs.SI_CAN_CREATE_NEWUSERS;
	public static final Integer SI_CAN_SCHEDULE_TO_DEST = PropertyIDs.SI_CAN_SCHEDULE_TO_DEST;
	public static final Integer SI_IS_VALID_PRODUCT = PropertyIDs.SI_IS_VALID_PRODUCT;
	public static final Integer SI_PRODUCT_DESCRIPTION = PropertyIDs.SI_PRODUCT_DESCRIPTION;
	public static final Integer SI_CAN_PRINT_REPORTS = PropertyIDs.SI_CAN_PRINT_REPORTS;
	/**
	 * Each of these keycode fields is one Integer id like the rest; this class holds no flag
	 * values and makes no check of its own.
	 */
	public static final Integer SI_RAS_KEYCODE_PRESENT = PropertyIDs.SI_RAS_KEYCODE_PRESENT;
	public static final Integer SI_PREMIUM_KEYCODE_PRESENT = PropertyIDs.SI_PREMIUM_KEYCODE_PRESENT;
	public static final Integer SI_PRO_KEYCODE_PRESENT = PropertyIDs.SI_PRO_KEYCODE_PRESENT;
	public static final Integer SI_STD_KEYCODE_PRESENT = PropertyIDs.SI_STD_KEYCODE_PRESENT;
	public static final Integer SI_OEM_KEYCODE_PRESENT = PropertyIDs.SI_OEM_KEYCODE_PRESENT;
	public static final Integer SI_CAN_USE_METADATA = PropertyIDs.SI_CAN_USE_METADATA;
	public static final Integer SI_AVAIL = PropertyIDs.SI_AVAIL;
	/**
	 * The fields from here on keep the pattern: one field, one PropertyIDs source, same name on
	 * both sides.
	 */
	public static final Integer SI_DEFAULT_DOMAIN = PropertyIDs.SI_DEFAULT_DOMAIN;
	public static final Integer SI_MAPPED_GROUPS = PropertyIDs.SI_MAPPED_GROUPS;
	public static final Integer SI_HOST_AND_PORT = PropertyIDs.SI_HOST_AND_PORT;
	public static final Integer SI_BASE_DN = PropertyIDs.SI_BASE_DN;
	public static final Integer SI_REFERRAL_DN = PropertyIDs.SI_REFERRAL_DN;
	public static final Integer SI_APS_ADMIN_DN = PropertyIDs.SI_APS_ADMIN_DN;
	public static final Integer SI_MAX_REFERRAL_HOPS = PropertyIDs.SI_MAX_REFERRAL_HOPS;
	/**
	 * SI_AUTH_TYPE and SI_AUTHEN_METHOD, declared earlier, are distinct fields with distinct
	 * source fields.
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
	public static final Integer SI_USER_NAME_ATTR = PropertyIDs.SI_USER_NAME_ATTR;
	/**
	 * SI_ALIAS_AUTOCREATE sits apart from SI_ALIAS_AUTOADD and the other alias fields near the
	 * top; the place a field is declared carries no meaning, only its name does.
	 */
	public static final Integer SI_ALIAS_AUTOCREATE = PropertyIDs.SI_ALIAS_AUTOCREATE;
	public static final Integer SI_INSTANCE_OBJECT = PropertyIDs.SI_INSTANCE_OBJECT;
	public static final Integer SI_REPOSITORY_USER = PropertyIDs.SI_REPOSITORY_USER;
	public static final Integer SI_REPOSITORY_PWD = PropertyIDs.SI_REPOSITORY_PWD;
	public static final Integer SI_TABLEPREFIXES = PropertyIDs.SI_TABLEPREFIXES;
	public static final Integer SI_TABLEPREFIX = PropertyIDs.SI_TABLEPREFIX;
	public static final Integer SI_MAPPED_TABLEPREFIX = PropertyIDs.SI_MAPPED_TABLEPREFIX;
	/**
	 * SI_USEMAPPED and SI_MAPPED_TABLEPREFIX are separate fields; each holds only an id, and
	 * nothing here links one to the other.
	 */
	public static final Integer SI_USEMAPPED = PropertyIDs.SI_USEMAPPED;
	public static final Integer SI_IMPORT_USERS = PropertyIDs.SI_IMPORT_USERS;
	public static final Integer SI_CREATE_NAMEDUSERS = PropertyIDs.SI_CREATE_NAMEDUSERS;

	/**
	 * Hands the id straight to PropertyIDs.idToName and returns its result unchanged; a null,
	 * unknown or duplicate id gets whatever handling PropertyIDs gives it, since nothing is
	 * checked here. Calling it first initializes this class, so every field is already set before
	 * PropertyIDs is asked. A field of this class passed in goes through unchanged, so
	 * CePropertyID.idToName(CePropertyID.SI_NAME) gives the same result as
	 * PropertyIDs.idToName(PropertyIDs.SI_NAME) whenever both fields hold equal values.
	 */
	public static String idToName(Integer id)
	{
		return PropertyIDs.idToName(id);
	}

	/**
	 * Hands the name to PropertyIDs.define and returns the Integer it gives back, with no caching
	 * or validation here. The result is an ordinary Integer that can be compared with the fields
	 * of this class through equals, and if it equals one of them it names the same property.
	 * Whether a name that is already known, a new name, an empty name or null gets a new id, an
	 * existing one or an error is decided by PropertyIDs alone.
	 */
	public static Integer define(String name)
	{
		return PropertyIDs.define(name);
	}

	/**
	 * From here on the source is written as a fully qualified name; it names the same PropertyIDs
	 * class as the import above, so these fields behave exactly like those declared before the
	 * methods.
	 */
	public static final Integer SI_COMPONENT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_COMPONENT;
	public static final Integer SI_FAIL_ON_A_COMPONENT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FAIL_ON_A_COMPONENT;
	public static final Integer SI_SHARE_SETTINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SHARE_SETTINGS;
	public static final Integer SI_SHARE_INTERVAL = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SHARE_INTERVAL;
	public static final Integer SI_RFSH_HITS_DB = com.dranetor.sdk.properties.internal.PropertyIDs.SI_RFSH_HITS_DB;
	public static final Integer SI_SHARING = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SHARING;
	public static final Integer SI_REFRESH_OPTIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_REFRESH_OPTIONS;
	/**
	 * Fields declared after the two methods are still static fields of the same class, initialized
	 * in the same pass as the earlier ones when the class first loads; the methods can be called
	 * only once that pass is done.
	 */
	public static final Integer SI_EMAIL_ADDRESS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EMAIL_ADDRESS;
	public static final Integer SI_USERNAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_USERNAME;
	public static final Integer SI_DOCUMENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DOCUMENTS;
	public static final Integer SI_CORPORATE_CATEGORIES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CORPORATE_CATEGORIES;
	public static final Integer SI_PERSONAL_CATEGORIES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PERSONAL_CATEGORIES;
	public static final Integer SI_CONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CONNECTION;
	/**
	 * The paired SI_LIMIT_ and _VALUE fields are two independent ids each; this class ties neither
	 * to the other, and any limit lives in the property values, not here.
	 */
	public static final Integer SI_LIMIT_RESULTSETSIZE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LIMIT_RESULTSETSIZE;
	public static final Integer SI_RESULTSETSIZE_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_RESULTSETSIZE_VALUE;
	public static final Integer SI_LIMIT_EXECUTIONTIME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LIMIT_EXECUTIONTIME;
	public static final Integer SI_EXECUTIONTIME_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EXECUTIONTIME_VALUE;
	public static final Integer SI_LIMIT_COSTESTIMATION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LIMIT_COSTESTIMATION;
	public static final Integer SI_COSTESTIMATION_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_COSTESTIMATION_VALUE;
	public static final Integer SI_LIMIT_LONGTEXTOBJECTSSIZE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE;
	public static final Integer SI_LONGTEXTOBJECTSSIZE_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE;
	public static final Integer SI_ALLOW_SUBQUERIES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALLOW_SUBQUERIES;
	public static final Integer SI_ALLOW_UNIONINTERSECTMINUS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS;
	public static final Integer SI_ALLOW_COMPLEXOPERANDS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALLOW_COMPLEXOPERANDS;
	public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT;
	public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE;
	public static final Integer SI_ALLOW_MULTICONTEXTSELECTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION;
	public static final Integer SI_PREVENT_CARTESIAN_PRODUCT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT;
	/**
	 * SI_OBJECTS, SI_ROWS and SI_TABLEMAPPINGS hold ids, not collections; as with every field
	 * here, the data belongs to whatever object the id is used against.
	 */
	public static final Integer SI_OBJECTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_OBJECTS;
	public static final Integer SI_ROWS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ROWS;
	public static final Integer SI_TABLEMAPPINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_TABLEMAPPINGS;
	public static final Integer SI_UNIVERSE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_UNIVERSE;
	public static final Integer SI_WEBI = com.dranetor.sdk.properties.internal.PropertyIDs.SI_WEBI;
	public static final Integer SI_SHORTNAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SHORTNAME;
	public static final Integer SI_KIND = com.dranetor.sdk.properties.internal.PropertyIDs.SI_KIND;
	public static final Integer SI_PRECACHE_HTML = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRECACHE_HTML;
	public static final Integer SI_PRECACHE_PDF = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRECACHE_PDF;
	public static final Integer SI_PRECACHE_XLS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRECACHE_XLS;
	/**
	 * SI_REFRESH is its own field, separate from SI_REFRESH_OPTIONS above, and each reads a
	 * PropertyIDs field of exactly the same name.
	 */
	public static final Integer SI_REFRESH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_REFRESH;
	public static final Integer SI_PRECACHE_OUTPUTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRECACHE_OUTPUTS;
	public static final Integer SI_OUTPUT_TYPE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_OUTPUT_TYPE;
	public static final Integer SI_LOCALES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LOCALES;
	public static final Integer SI_CONTENT_LOCALE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CONTENT_LOCALE;
	public static final Integer SI_DERIVEDUNIVERSE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DERIVEDUNIVERSE;
	public static final Integer SI_COREUNIVERSE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_COREUNIVERSE;
	public static final Integer SI_DATACONNECTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DATACONNECTION;
	public static final Integer SI_AUTHOR = com.dranetor.sdk.properties.internal.PropertyIDs.SI_AUTHOR;
	/**
	 * SI_HASSAVEDDATA and SI_USESAVEDDATA, declared earlier, are separate fields, so a caller has
	 * to pick the exact name it needs.
	 */
	public static final Integer SI_HASSAVEDDATA = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HASSAVEDDATA;
	public static final Integer SI_KERBEROS_ENABLED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_KERBEROS_ENABLED;
	public static final Integer SI_CACHE_SECCONTEXT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CACHE_SECCONTEXT;
	public static final Integer SI_CLEANUP = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CLEANUP;
	public static final Integer SI_COMMUNICATION_PROTOCOL = com.dranetor.sdk.properties.internal.PropertyIDs.SI_COMMUNICATION_PROTOCOL;
	public static final Integer SI_ENABLE_SCHEDULE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ENABLE_SCHEDULE;
	public static final Integer SI_ENABLE_DASHBOARD_MANAGER = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ENABLE_DASHBOARD_MANAGER;
	public static final Integer SI_ENABLE_BCAP = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ENABLE_BCAP;
	/**
	 * Adding a field means adding one line here that copies the PropertyIDs field of the same
	 * name; a field added to PropertyIDs alone cannot be reached through this class until such a
	 * line exists.
	 */
	public static final Integer SI_MULTIPASS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MULTIPASS;
	public static final Integer SI_MARKED_AS_READ = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MARKED_AS_READ;
	public static final Integer SI_SENDABLE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SENDABLE;
	public static final Integer SI_BUSINESSVIEWS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_BUSINESSVIEWS;
	public static final Integer SI_USE_OLD_PROMPTSTYLE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_USE_OLD_PROMPTSTYLE;
	public static final Integer SI_LOCAL_FILEPATH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LOCAL_FILEPATH;
	public static final Integer SI_PROFILE_VALUES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_VALUES;
	public static final Integer SI_PROFILE_TARGETS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_TARGETS;
	public static final Integer SI_PRINCIPALS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRINCIPALS;
	public static final Integer SI_EXCLUDED_PRINCIPALS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EXCLUDED_PRINCIPALS;
	public static final Integer SI_OPERATOR = com.dranetor.sdk.properties.internal.PropertyIDs.SI_OPERATOR;
	public static final Integer SI_PRINCIPAL_PROFILES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRINCIPAL_PROFILES;
	/**
	 * SI_FORMATS, SI_FORMAT_INFO, SI_FORMAT_INFOS and SI_FORMAT_NAME are four separate fields and
	 * must not be swapped for one another.
	 */
	public static final Integer SI_FORMATS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMATS;
	public static final Integer SI_DESTINATIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DESTINATIONS;
	public static final Integer SI_DISTRIBUTEDDESTINATIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DISTRIBUTEDDESTINATIONS;
	/**
	 * This run of fields sharing the SI_PUBLICATION_ prefix gets no special handling; each one is
	 * the same kind of copied Integer as every other field.
	 */
	public static final Integer SI_PUBLICATION_DOCUMENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_DOCUMENTS;
	public static final Integer SI_CLASS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CLASS;
	public static final Integer SI_VARIABLE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_VARIABLE;
	public static final Integer SI_ML_UNIVERSE_CUID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ML_UNIVERSE_CUID;
	public static final Integer SI_ML_VARIABLE_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ML_VARIABLE_ID;
	public static final Integer SI_PUBLICATION_PROFILES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_PROFILES;
	public static final Integer SI_PROFILE_PRINCIPALS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_PRINCIPALS;
	public static final Integer SI_DELIVER_PER_USER = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVER_PER_USER;
	public static final Integer SI_PROFILE_PUBLICATIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_PUBLICATIONS;
	/**
	 * SI_TEST_MODE here and SI_TESTMODE at the end of the class are two separate fields copied
	 * from two separate source fields; which one a caller names decides which id it gets.
	 */
	public static final Integer SI_TEST_MODE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_TEST_MODE;
	public static final Integer SI_PUBLICATION_EVENT_HANDLERS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_EVENT_HANDLERS;
	public static final Integer SI_PUBLICATION_EVENT_PLUGINCLASS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_EVENT_PLUGINCLASS;
	public static final Integer SI_PUBLICATION_EVENT_METHODNAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_EVENT_METHODNAME;
	public static final Integer SI_PUBLICATION_EVENT_METHODPARAMS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS;
	public static final Integer SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID;
	public static final Integer SI_GLOBAL_DELIVERY_RULE_EXPRESSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_GLOBAL_DELIVERY_RULE_EXPRESSION;
	public static final Integer SI_PUBLICATION_DOCUMENTPROFILE_TARGETS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS;
	public static final Integer SI_VARIABLE_MAPPINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_VARIABLE_MAPPINGS;
	public static final Integer SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS;
	public static final Integer SI_BOE_PROFILE_VARIABLE_MAPPINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_BOE_PROFILE_VARIABLE_MAPPINGS;
	public static final Integer SI_PROVIDER_COLUMN = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROVIDER_COLUMN;
	public static final Integer SI_PROVIDER_COLUMNS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROVIDER_COLUMNS;
	public static final Integer SI_INDEX = com.dranetor.sdk.properties.internal.PropertyIDs.SI_INDEX;
	public static final Integer SI_DELIVER_IF_ALERT_IS_TRUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE;
	public static final Integer SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES;
	/**
	 * SI_SCOPE_BATCH_SIZE holds an id, not a size; the batch size itself belongs to the property
	 * value this id selects.
	 */
	public static final Integer SI_SCOPE_BATCH_SIZE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPE_BATCH_SIZE;
	public static final Integer SI_PROFILE_CREXPRESSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_CREXPRESSION;
	public static final Integer SI_PROFILE_FCEXPRESSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_FCEXPRESSION;
	public static final Integer SI_PROFILE_WEBIEXPRESSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_WEBIEXPRESSION;
	public static final Integer SI_PROFILE_WEBIINTERNALEXPRESSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROFILE_WEBIINTERNALEXPRESSION;
	public static final Integer SI_ON_READ_RECIPIENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ON_READ_RECIPIENTS;
	public static final Integer SI_ON_POST_PROCESS_PERSONALIZED_DOCS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ON_POST_PROCESS_PERSONALIZED_DOCS;
	public static final Integer SI_ON_AFTER_DELIVER_SCOPE_BATCH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ON_AFTER_DELIVER_SCOPE_BATCH;
	public static final Integer SI_IS_PUBLICATION_JOB = com.dranetor.sdk.properties.internal.PropertyIDs.SI_IS_PUBLICATION_JOB;
	public static final Integer SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB = com.dranetor.sdk.properties.internal.PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB;
	/**
	 * SI_SCOPE_ID is a separate field from the SI_SCOPEBATCH_ fields further down, and its value
	 * comes only from PropertyIDs.
	 */
	public static final Integer SI_SCOPE_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPE_ID;
	public static final Integer SI_MULTIPASSBURSTING = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MULTIPASSBURSTING;
	public static final Integer SI_SOURCE_DOC_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SOURCE_DOC_ID;
	public static final Integer SI_SOURCE_DOC_CUID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SOURCE_DOC_CUID;
	public static final Integer SI_DELIVERY_SKIPPED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVERY_SKIPPED;
	public static final Integer SI_DELIVERY_RULE_RESULTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVERY_RULE_RESULTS;
	public static final Integer SI_PUBLICATION_KEEP_SAVED_DATA = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA;
	/**
	 * SI_DESTINATION_FORMATS, SI_DESTINATION_PLUGIN_FORMATS, SI_DEFAULT_DESTINATION_PLUGIN_FORMATS
	 * and the later SI_DEST_FORMATS are four separate fields; each keeps its own PropertyIDs
	 * source.
	 */
	public static final Integer SI_FORMAT_INFOS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_INFOS;
	public static final Integer SI_DESTINATION_FORMATS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DESTINATION_FORMATS;
	public static final Integer SI_FORMAT_NAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_NAME;
	public static final Integer SI_DESTINATION_PLUGIN_FORMATS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DESTINATION_PLUGIN_FORMATS;
	public static final Integer SI_DESTINATION_STATIC_DOCUMENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DESTINATION_STATIC_DOCUMENTS;
	public static final Integer SI_DEFAULT_DESTINATION_PLUGIN_FORMATS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEFAULT_DESTINATION_PLUGIN_FORMATS;
	public static final Integer SI_IS_PUBLICATION_LOG_FILE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_IS_PUBLICATION_LOG_FILE;
	/**
	 * SI_PUBLICATION_RECIPIENT_LIMIT holds an id, not a limit; no count is kept or checked in this
	 * class.
	 */
	public static final Integer SI_PUBLICATION_RECIPIENT_LIMIT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_RECIPIENT_LIMIT;
	public static final Integer SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT;
	public static final Integer SI_CLEANUP_SCOPEBATCH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CLEANUP_SCOPEBATCH;
	public static final Integer SI_LAST_LOG_UPLOAD_POSITION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LAST_LOG_UPLOAD_POSITION;
	public static final Integer SI_PUBLICATION_LAST_STATE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_LAST_STATE;
	public static final Integer SI_PUBLICATION_LAST_STATE_DISTRIBUTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_LAST_STATE_DISTRIBUTION;
	public static final Integer SI_PUBLICATION_LAST_STATE_SECURITY = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_LAST_STATE_SECURITY;
	public static final Integer SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION;
	public static final Integer SI_PUBLICATION_STARTED_RECIPIENT_IDS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_STARTED_RECIPIENT_IDS;
	public static final Integer SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID;
	public static final Integer SI_PUBLICATION_LOG_FILE_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_LOG_FILE_ID;
	/**
	 * This run of SI_SCOPEBATCH_ fields is spelled exactly as in PropertyIDs, and each line
	 * depends on the matching source field existing there for the class to compile.
	 */
	public static final Integer SI_SCOPEBATCH_SCOPES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_SCOPES;
	public static final Integer SI_SCOPEBATCH_SCOPE_PRINCIPALS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_SCOPE_PRINCIPALS;
	public static final Integer SI_SCOPEBATCH_SCOPE_PROFILEVALUES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_SCOPE_PROFILEVALUES;
	public static final Integer SI_SCOPEBATCH_SCOPE_PROFILEVALUE_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_SCOPE_PROFILEVALUE_VALUE;
	public static final Integer SI_IS_DYNAMICRECIPIENTS_SCOPES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES;
	public static final Integer SI_SCOPEBATCH_SCOPE_RECIPIENTINFOS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_SCOPE_RECIPIENTINFOS;
	public static final Integer SI_SCOPEBATCH_SCOPE_RECIPIENTVALUESSET = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_SCOPE_RECIPIENTVALUESSET;
	/**
	 * The SI_ARTIFACTS_ and _ARTIFACTS fields come in pairs with the words reversed, such as
	 * SI_ARTIFACTS_SOURCEDOC and SI_SOURCEDOC_ARTIFACTS; each is its own field with its own
	 * source, so swapping them changes which id is used.
	 */
	public static final Integer SI_REGENERATE_ARTIFACTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_REGENERATE_ARTIFACTS;
	public static final Integer SI_ARTIFACTS_SCOPEBATCH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ARTIFACTS_SCOPEBATCH;
	public static final Integer SI_SCOPEBATCH_ARTIFACTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCH_ARTIFACTS;
	public static final Integer SI_ARTIFACTS_SCOPEBATCHDOC = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ARTIFACTS_SCOPEBATCHDOC;
	public static final Integer SI_SCOPEBATCHDOC_ARTIFACTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCOPEBATCHDOC_ARTIFACTS;
	public static final Integer SI_ARTIFACTS_SOURCEDOC = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ARTIFACTS_SOURCEDOC;
	public static final Integer SI_SOURCEDOC_ARTIFACTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SOURCEDOC_ARTIFACTS;
	public static final Integer SI_PRINCIPALRERUN_PUBLICATIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRINCIPALRERUN_PUBLICATIONS;
	/**
	 * SI_FORMATINFO_DOCKIND and SI_SOURCE_DOC_KIND are separate fields; nothing here makes them
	 * share a value.
	 */
	public static final Integer SI_FORMATINFO_DOCKIND = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMATINFO_DOCKIND;
	public static final Integer SI_FORMATINFO_DOCID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMATINFO_DOCID;
	public static final Integer SI_SOURCE_DOC_KIND = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SOURCE_DOC_KIND;
	public static final Integer SI_SOURCE_DOC_OBJECTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SOURCE_DOC_OBJECTS;
	public static final Integer SI_SOURCEDOC_PROC_INFO = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SOURCEDOC_PROC_INFO;
	/**
	 * SI_DEST_FORMATS is a separate declaration from SI_DESTINATION_FORMATS above; equal or not,
	 * their values come only from PropertyIDs.
	 */
	public static final Integer SI_DEST_FORMATS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DEST_FORMATS;
	public static final Integer SI_IS_PLUGIN_ARTIFACT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_IS_PLUGIN_ARTIFACT;
	public static final Integer SI_DISTRIBUTION_MODE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DISTRIBUTION_MODE;
	public static final Integer SI_DESTINATION_PROGIDS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DESTINATION_PROGIDS;
	public static final Integer SI_PROCESSINFO_PER_DOC = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROCESSINFO_PER_DOC;
	public static final Integer SI_PUBLICATION_DOCUMENTS_ORDER = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PUBLICATION_DOCUMENTS_ORDER;
	public static final Integer SI_DELIVER_EMPTY_DOCUMENT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVER_EMPTY_DOCUMENT;
	/**
	 * SI_DELIVERY_RULE_EXPRESSION is separate from SI_GLOBAL_DELIVERY_RULE_EXPRESSION above; each
	 * has its own source field.
	 */
	public static final Integer SI_DELIVERY_RULE_EXPRESSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVERY_RULE_EXPRESSION;
	public static final Integer SI_DELIVERY_RULE_OPTIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DELIVERY_RULE_OPTIONS;
	public static final Integer SI_DYNAMIC_RECIPIENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DYNAMIC_RECIPIENTS;
	public static final Integer SI_EXCLUDED_DYNAMIC_RECIPIENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EXCLUDED_DYNAMIC_RECIPIENTS;
	public static final Integer SI_DYNAMIC_RECIPIENTS_PROFILE_VALUES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUES;
	public static final Integer SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS;
	/**
	 * SI_PRINCIPALS_RERUN and SI_PRINCIPALRERUN_PUBLICATIONS above differ by more than an
	 * underscore and are separate fields, as are the three SI_DYNAMIC_RECIPIENTS_RERUN fields.
	 */
	public static final Integer SI_PRINCIPALS_RERUN = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PRINCIPALS_RERUN;
	public static final Integer SI_DYNAMIC_RECIPIENTS_RERUN = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN;
	public static final Integer SI_DYNAMIC_RECIPIENTS_RERUN_ALL = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN_ALL;
	public static final Integer SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS;
	public static final Integer SI_ARTIFACT_PARENT_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ARTIFACT_PARENT_ID;
	public static final Integer SI_WARNING_MESSAGE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_WARNING_MESSAGE;
	/**
	 * This run of SI_FORMAT_ fields follows the same copy pattern; any delimiter or mode value
	 * belongs to the property the id names, not to this class.
	 */
	public static final Integer SI_FORMAT_XLS_SHOW_GROUP_OUTLINES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES;
	public static final Integer SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE;
	public static final Integer SI_FORMAT_FIELD_DELIMITER = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_FIELD_DELIMITER;
	public static final Integer SI_FORMAT_EXPORT_MODE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_EXPORT_MODE;
	public static final Integer SI_FORMAT_REPORT_SECTIONS_OPTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION;
	public static final Integer SI_FORMAT_GROUP_SECTIONS_OPTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION;
	public static final Integer SI_ENABLE_MYINFOVIEW_DASHBOARD = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ENABLE_MYINFOVIEW_DASHBOARD;
	public static final Integer SI_CONNECTION_PARAMETERS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CONNECTION_PARAMETERS;
	/**
	 * SI_CAPTION and SI_UNIQUE_NAME follow the usual pattern of one field copied from the
	 * PropertyIDs field of the same name.
	 */
	public static final Integer SI_CAPTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CAPTION;
	public static final Integer SI_UNIQUE_NAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_UNIQUE_NAME;
	public static final Integer SI_NETWORK_LAYER = com.dranetor.sdk.properties.internal.PropertyIDs.SI_NETWORK_LAYER;
	public static final Integer SI_EXPECTED_RUN_STATE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EXPECTED_RUN_STATE;
	public static final Integer SI_FILEPATH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FILEPATH;
	public static final Integer SI_EXECFLAGS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EXECFLAGS;
	public static final Integer SI_MODELCUID_SET = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MODELCUID_SET;
	/**
	 * SI_CUID2DELTA_MAP holds an Integer id like every other field here; the digit in its name is
	 * part of the name as written in PropertyIDs.
	 */
	public static final Integer SI_CUID2DELTA_MAP = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CUID2DELTA_MAP;
	public static final Integer SI_RIGHT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_RIGHT;
	public static final Integer SI_PID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_PID;
	public static final Integer SI_ML_DESCRIPTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ML_DESCRIPTION;
	public static final Integer SI_ML_DISPLAY_NAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ML_DISPLAY_NAME;
	public static final Integer SI_BIND_SPEC = com.dranetor.sdk.properties.internal.PropertyIDs.SI_BIND_SPEC;
	/**
	 * SI_WEBI_PROPERTY_ID and SI_WEBI_PROPERTY_VALUE are both ids; neither holds a property or a
	 * value itself.
	 */
	public static final Integer SI_WEBI_APPLICATION_PROPERTIES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_WEBI_APPLICATION_PROPERTIES;
	public static final Integer SI_WEBI_PROPERTY_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_WEBI_PROPERTY_ID;
	public static final Integer SI_WEBI_PROPERTY_VALUE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_WEBI_PROPERTY_VALUE;
	public static final Integer SI_XSLT_INFO = com.dranetor.sdk.properties.internal.PropertyIDs.SI_XSLT_INFO;
	public static final Integer SI_FILEEXTENSION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FILEEXTENSION;
	public static final Integer SI_XMLEXPORTFORMATTYPE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_XMLEXPORTFORMATTYPE;
	public static final Integer SI_CONTENT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_CONTENT;
	public static final Integer SI_FORMAT_XML_ISGENERICXML = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_XML_ISGENERICXML;
	public static final Integer SI_FORMAT_XML_ISGENERICXML_DATAORIENTED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_XML_ISGENERICXML_DATAORIENTED;
	public static final Integer SI_FORMAT_XML_SELECTED_XSLTNAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_FORMAT_XML_SELECTED_XSLTNAME;
	/**
	 * This run of SI_HIT_ fields copies its source fields name for name like the rest; this class
	 * ties none of them to another, and all of them are read at the time the class initializes.
	 */
	public static final Integer SI_HIT_DOCS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_DOCS;
	public static final Integer SI_HIT_CATEGORIES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_CATEGORIES;
	public static final Integer SI_HIT_SUGGESTIONS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_SUGGESTIONS;
	public static final Integer SI_HIT_QUERIES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_QUERIES;
	public static final Integer SI_HIT_INSTANCES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_INSTANCES;
	public static final Integer SI_HIT_TITLE_DECORATED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_TITLE_DECORATED;
	public static final Integer SI_HIT_DESCRIPTION_DECORATED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_DESCRIPTION_DECORATED;
	public static final Integer SI_HIT_KEYWORD_DECORATED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_KEYWORD_DECORATED;
	public static final Integer SI_HIT_TYPE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_TYPE;
	public static final Integer SI_HIT_PAGE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_PAGE;
	public static final Integer SI_HIT_RNAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_RNAME;
	/**
	 * SI_HIT_RID and SI_HIT_RNAME are short names kept exactly as PropertyIDs spells them.
	 */
	public static final Integer SI_HIT_RID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_RID;
	public static final Integer SI_HIT_SCORE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_SCORE;
	public static final Integer SI_HIT_LINKS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_LINKS;
	public static final Integer SI_HIT_NOTES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_NOTES;
	public static final Integer SI_HIT_TEXT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_TEXT;
	public static final Integer SI_HIT_PROMPTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_PROMPTS;
	public static final Integer SI_HIT_TERM = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_TERM;
	public static final Integer SI_HIT_DOCCOUNT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_DOCCOUNT;
	public static final Integer SI_HIT_GROUPID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_GROUPID;
	public static final Integer SI_HIT_VALUES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_VALUES;
	public static final Integer SI_HIT_OBJECTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_OBJECTS;
	public static final Integer SI_HIT_FILTERS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_FILTERS;
	public static final Integer SI_HIT_OBJECT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_OBJECT;
	public static final Integer SI_HIT_QUERY = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_QUERY;
	public static final Integer SI_HIT_HITCOUNT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_HITCOUNT;
	public static final Integer SI_HIT_GROUP_PATH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_GROUP_PATH;
	public static final Integer SI_HIT_GROUP_NAME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_GROUP_NAME;
	public static final Integer SI_HIT_PARTIAL_INSTANCES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_HIT_PARTIAL_INSTANCES;
	/**
	 * SI_ENABLED_AUDIT_EVENTS, SI_SUPPORTED_AUDIT_EVENTS and SI_ENABLE_AUDIT are separate fields;
	 * this class enables or checks nothing, and only supplies the ids.
	 */
	public static final Integer SI_ENABLED_AUDIT_EVENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ENABLED_AUDIT_EVENTS;
	public static final Integer SI_SUPPORTED_AUDIT_EVENTS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS;
	public static final Integer SI_EVENT_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_EVENT_ID;
	public static final Integer SI_ENABLE_AUDIT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ENABLE_AUDIT;
	public static final Integer SI_REPLICATION_CONFLICT_DETECTED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED;
	public static final Integer SI_SECPLUGIN_COMMIT_ACTION = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION;
	public static final Integer SI_NEXT_GRAPH_UPDATE_TIME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_NEXT_GRAPH_UPDATE_TIME;
	public static final Integer SI_AUTOSAVE_ORIGINAL_DOCID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID;
	public static final Integer SI_OUTPUT_FILES_PER_DOC = com.dranetor.sdk.properties.internal.PropertyIDs.SI_OUTPUT_FILES_PER_DOC;
	/**
	 * SI_MAIL_BCC, along with SI_MAIL_MESSAGE_FORMAT and SI_MAIL_REPLY_TO below, holds an id and
	 * no mail content.
	 */
	public static final Integer SI_MAIL_BCC = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MAIL_BCC;
	public static final Integer SI_TENANT_LIMIT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_TENANT_LIMIT;
	public static final Integer SI_ALERT_STARTTIME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALERT_STARTTIME;
	public static final Integer SI_ALERT_ENDTIME = com.dranetor.sdk.properties.internal.PropertyIDs.SI_ALERT_ENDTIME;
	public static final Integer SI_NOTIFY_EMAIL = com.dranetor.sdk.properties.internal.PropertyIDs.SI_NOTIFY_EMAIL;
	public static final Integer SI_NOTIFICATIONEVENT_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_NOTIFICATIONEVENT_ID;
	public static final Integer SI_SCHEDULING_SERVERGROUPS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SCHEDULING_SERVERGROUPS;
	public static final Integer SI_MONITOR_JOB_COUNT_EXPIRED_JOBS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MONITOR_JOB_COUNT_EXPIRED_JOBS;
	public static final Integer SI_MONITOR_JOB_COUNT_WARNING_JOBS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MONITOR_JOB_COUNT_WARNING_JOBS;
	/**
	 * DBUSER and DBPASS break the SI_ naming but follow the same rule, each copying the
	 * PropertyIDs field of exactly the same name; like every field here they hold an Integer id,
	 * not a user or a password.
	 */
	public static final Integer DBUSER = com.dranetor.sdk.properties.internal.PropertyIDs.DBUSER;
	public static final Integer DBPASS = com.dranetor.sdk.properties.internal.PropertyIDs.DBPASS;
	public static final Integer SI_DATASOURCE_REFERENCES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DATASOURCE_REFERENCES;
	public static final Integer SI_DATASOURCE_REFERENCE_USERS = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DATASOURCE_REFERENCE_USERS;
	public static final Integer SI_MAIL_MESSAGE_FORMAT = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MAIL_MESSAGE_FORMAT;
	public static final Integer SI_MAIL_REPLY_TO = com.dranetor.sdk.properties.internal.PropertyIDs.SI_MAIL_REPLY_TO;
	/**
	 * SI_OAUTH_ATTRIBUTES and SI_OAUTH_CONFIG_CUID follow the same pattern; the CUID in the second
	 * name is part of the field name, and the field holds an id like the rest.
	 */
	public static final Integer SI_OAUTH_ATTRIBUTES = com.dranetor.sdk.properties.internal.PropertyIDs.SI_OAUTH_ATTRIBUTES;
	public static final Integer SI_OAUTH_CONFIG_CUID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_OAUTH_CONFIG_CUID;
	public static final Integer SI_DRIVE_DIR_ID = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DRIVE_DIR_ID;
	public static final Integer SI_DRIVE_DIR_PATH = com.dranetor.sdk.properties.internal.PropertyIDs.SI_DRIVE_DIR_PATH;
	public static final Integer SI_IS_ANY_EVENT_SELECTED = com.dranetor.sdk.properties.internal.PropertyIDs.SI_IS_ANY_EVENT_SELECTED;
	public static final Integer SI_AUDIT_DB_CONNECTION_AUTH_TYPE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_AUDIT_DB_CONNECTION_AUTH_TYPE;
	/**
	 * SI_GRANTTYPE and SI_TESTMODE continue the one-to-one copy; SI_TESTMODE is not the
	 * SI_TEST_MODE declared earlier.
	 */
	public static final Integer SI_GRANTTYPE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_GRANTTYPE;
	public static final Integer SI_TESTMODE = com.dranetor.sdk.properties.internal.PropertyIDs.SI_TESTMODE;
	/**
	 * This is the last field initialized, but since no field reads another, being last gives it no
	 * special role, and any new field can go anywhere in the class with the same result.
	 */
	public static final Integer SI_SUPPORT_LEVEL = com.dranetor.sdk.properties.internal.PropertyIDs.SI_SUPPORT_LEVEL;
}
