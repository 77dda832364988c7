/*
 * Gives the property identifiers and the id/name conversions of PropertyIDs a second home in this
 * package, so callers can write CePropertyID.X where they would otherwise write PropertyIDs.X.
 * Each public static final Integer field is assigned, when this class is initialized, from the
 * PropertyIDs field of the same name. The two static methods pass their argument straight to the
 * PropertyIDs method of the same name and return its result untouched. The class keeps no state of
 * its own, so every value and every lookup comes from PropertyIDs. Because the fields are Integer
 * objects rather than int or String, they are not compile-time constants: callers read them at run
 * time instead of having the numbers inlined into their own class files.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Holds only static members, but with no constructor declared Java supplies a public no-argument
 * one, so the class can still be instantiated; such an instance carries nothing. Class
 * initialization runs once, under the JVM's initialization lock, so every thread that reads a
 * field sees the value assigned during that single run.
 */
public class CePropertyID {
   /**
    * Takes the object PropertyIDs.SI_AGGREGATE_COUNT refers to at the moment this class is
    * initialized, as every field below does for its same-named PropertyIDs field. CePropertyID.X
    * == PropertyIDs.X therefore holds right after initialization. Against an Integer obtained any
    * other way, compare with equals, not ==. Boxing caches -128 to 127, so two boxings of 100 give
    * one object. Two boxings of 1000 may give two objects, and then == is false while equals is
    * true.
    */
   public static final Integer SI_AGGREGATE_COUNT = PropertyIDs.SI_AGGREGATE_COUNT;
   public static final Integer SI_ALERTS = PropertyIDs.SI_ALERTS;
   public static final Integer SI_ALIAS_AUTOADD = PropertyIDs.SI_ALIAS_AUTOADD;
   public static final Integer SI_ALIAS_TARGETID = PropertyIDs.SI_ALIAS_TARGETID;
   public static final Integer SI_ALIAS_TARGETPROGID = PropertyIDs.SI_ALIAS_TARGETPROGID;
   public static final Integer SI_ALIASES = PropertyIDs.SI_ALIASES;
   /**
    * Adding a field in this pattern needs a field of the same name in PropertyIDs. Naming one that
    * does not exist fails at compile time, not at run time, so a typo cannot slip through as a
    * null value.
    */
   public static final Integer SI_ANCESTOR = PropertyIDs.SI_ANCESTOR;
   public static final Integer SI_APS_ADMIN_PWD = PropertyIDs.SI_APS_ADMIN_PWD;
   public static final Integer SI_APS_LOAD = PropertyIDs.SI_APS_LOAD;
   /**
    * SI_APSNAME and SI_APS_NAME, declared further down, are separate fields copied from separate
    * PropertyIDs fields. Whether their values match is decided in PropertyIDs alone, so replacing
    * one with the other in calling code changes which identifier is passed on.
    */
   public static final Integer SI_APSNAME = PropertyIDs.SI_APSNAME;
   public static final Integer SI_AUTHEN_METHOD = PropertyIDs.SI_AUTHEN_METHOD;
   public static final Integer SI_CHANGEPASSWORD = PropertyIDs.SI_CHANGEPASSWORD;
   public static final Integer SI_CHILDREN = PropertyIDs.SI_CHILDREN;
   public static final Integer SI_CREATION_TIME = PropertyIDs.SI_CREATION_TIME;
   public static final Integer SI_DATE = PropertyIDs.SI_DATE;
   public static final Integer SI_DESCRIPTION = PropertyIDs.SI_DESCRIPTION;
   public static final Integer SI_KEYWORD = PropertyIDs.SI_KEYWORD;
   /**
    * SI_SFTP_FINGERPRINT and SI_ENABLE_SSL break the alphabetical run without effect. Every
    * initializer here reads only PropertyIDs and never another field of this class, so fields can
    * be placed, moved or regrouped anywhere without changing any value.
    */
   public static final Integer SI_SFTP_FINGERPRINT = PropertyIDs.SI_SFTP_FINGERPRINT;
   public static final Integer SI_ENABLE_SSL = PropertyIDs.SI_ENABLE_SSL;
   public static final Integer SI_DEST_SCHEDULEOPTIONS = PropertyIDs.SI_DEST_SCHEDULEOPTIONS;
   public static final Integer SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS = PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS;
   public static final Integer SI_DISABLED = PropertyIDs.SI_DISABLED;
   public static final Integer SI_ENDTIME = PropertyIDs.SI_ENDTIME;
   /**
    * Each SI_ENFORCE_ field has a plain-named partner further down: SI_MAX_PASSWORD_AGE,
    * SI_MIN_PASSWORD_LENGTH, SI_REENABLE_ACCOUNT_TIME and SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS.
    * The two sides of each pair come from two different PropertyIDs fields and are not
    * interchangeable.
    */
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
   public static final Integer SI_FORCE_NUMBER = PropertyIDs.SI_FORCE_NUMBER;
   public static final Integer SI_FORCE_SPECIAL_CASE = PropertyIDs.SI_FORCE_SPECIAL_CASE;
   public static final Integer SI_FORCE_PASSWORD_CHANGE = PropertyIDs.SI_FORCE_PASSWORD_CHANGE;
   public static final Integer SI_FRIENDLY_NAME = PropertyIDs.SI_FRIENDLY_NAME;
   public static final Integer SI_GROUP_MEMBERS = PropertyIDs.SI_GROUP_MEMBERS;
   public static final Integer SI_HASTHUMBNAIL = PropertyIDs.SI_HASTHUMBNAIL;
   public static final Integer SI_HIDDEN_OBJECT = PropertyIDs.SI_HIDDEN_OBJECT;
   /**
    * SI_ID, SI_GUID, SI_CUID and SI_RUID are four fields drawn from four PropertyIDs fields.
    * Nothing in this class converts between them or checks that they differ.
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
   public static final Integer SI_MACHINE_R21_PROC = PropertyIDs.SI_MACHINE_R21_PROC;
   public static final Integer SI_MACHINECHOICE = PropertyIDs.SI_MACHINECHOICE;
   public static final Integer SI_MACHINE_R21_PROC_CHOICE = PropertyIDs.SI_MACHINE_R21_PROC_CHOICE;
   public static final Integer SI_MAX_NUMBER_OF_ATTEMPTS = PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS;
   public static final Integer SI_MAX_PASSWORD_AGE = PropertyIDs.SI_MAX_PASSWORD_AGE;
   public static final Integer SI_MIN_PASSWORD_LENGTH = PropertyIDs.SI_MIN_PASSWORD_LENGTH;
   public static final Integer SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES = PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES;
   public static final Integer SI_NAME = PropertyIDs.SI_NAME;
   public static final Integer SI_NAMEDUSER = PropertyIDs.SI_NAMEDUSER;
   public static final Integer SI_NEW_JOB_ID = PropertyIDs.SI_NEW_JOB_ID;
   public static final Integer SI_NEXTRUNTIME = PropertyIDs.SI_NEXTRUNTIME;
   public static final Integer SI_NTSERVICE_NAME = PropertyIDs.SI_NTSERVICE_NAME;
   /**
    * SI_OWNER and SI_OWNERID, like SI_SUBMITTER and SI_SUBMITTERID later, come in name/ID pairs
    * that copy two distinct PropertyIDs fields, so the pair members are kept apart here too.
    */
   public static final Integer SI_OWNER = PropertyIDs.SI_OWNER;
   public static final Integer SI_OWNERID = PropertyIDs.SI_OWNERID;
   public static final Integer SI_PARENT_FOLDER = PropertyIDs.SI_PARENT_FOLDER;
   /**
    * SI_PARENTID, SI_PARENT_GUID and SI_PARENT_CUID follow the same split as SI_ID, SI_GUID and
    * SI_CUID above. SI_PARENT_FOLDER is yet another separate field.
    */
   public static final Integer SI_PARENTID = PropertyIDs.SI_PARENTID;
   public static final Integer SI_PARENT_GUID = PropertyIDs.SI_PARENT_GUID;
   public static final Integer SI_PARENT_CUID = PropertyIDs.SI_PARENT_CUID;
   public static final Integer SI_PASSWORDEXPIRE = PropertyIDs.SI_PASSWORDEXPIRE;
   public static final Integer SI_PATH = PropertyIDs.SI_PATH;
   /**
    * The SI_PLUGIN_ run keeps its names exactly as PropertyIDs spells them,
    * SI_PLUGIN_UNINSTANNFILE included. Renaming such a field here alone still compiles but breaks
    * callers that use the old name. Renaming it only in PropertyIDs stops this class from
    * compiling.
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
    * SI_PROGID, SI_PROGID_MACHINE and SI_PROGID_SCHEDULE (the last declared further down) share a
    * prefix but copy three unrelated PropertyIDs fields.
    */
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
   public static final Integer SI_APPLICATION_OBJECT = PropertyIDs.SI_APPLICATION_OBJECT;
   public static final Integer SI_SYSTEM_RIGHTS = PropertyIDs.SI_SYSTEM_RIGHTS;
   /**
    * SI_TIMESTAMP, SI_UPDATE_TS and SI_STATUS_CHECK_TS are three separate identifiers. Any choice
    * between them belongs to the caller; this class treats them all alike.
    */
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
    * The run from SI_DBNEEDLOGON to SI_USES_FILE_DB keeps the same copy pattern. These are Integer
    * objects, so code that unboxes one into an int calls intValue on it, and that throws
    * NullPointerException if the copied PropertyIDs field was null when this class was
    * initialized.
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
    * SI_APS_NAME is the underscored counterpart of SI_APSNAME above. SI_APS_STARTIME keeps the
    * spelling of its PropertyIDs source, and callers must use it as written.
    */
   public static final Integer SI_APS_NAME = PropertyIDs.SI_APS_NAME;
   public static final Integer SI_APS_STARTIME = PropertyIDs.SI_APS_STARTIME;
   /**
    * SI_DEPENDANTS and SI_DEPENDENCIES differ by more than spelling: each takes its own
    * PropertyIDs field, so one cannot stand in for the other.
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
   /**
    * SI_SCHEDULE_FLAGS is separate from SI_FLAGS above. SI_SCHED_NOW uses a shortened prefix that
    * the five SI_SCHEDULE_INTERVAL_ fields after it do not share, so searching for one prefix
    * misses the other.
    */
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
    * SI_FOLDER_NAME0, SI_FOLDER_ID0, SI_FOLDER_OBTYPE0 and, below, SI_ALERT0 are the only
    * digit-suffixed fields here. No other suffix has a field in this class.
    */
   public static final Integer SI_FOLDER_NAME0 = PropertyIDs.SI_FOLDER_NAME0;
   public static final Integer SI_FOLDER_ID0 = PropertyIDs.SI_FOLDER_ID0;
   public static final Integer SI_FOLDER_OBTYPE0 = PropertyIDs.SI_FOLDER_OBTYPE0;
   public static final Integer SI_NUM_ALERTS = PropertyIDs.SI_NUM_ALERTS;
   public static final Integer SI_ALERT0 = PropertyIDs.SI_ALERT0;
   public static final Integer SI_ALERT_NAME = PropertyIDs.SI_ALERT_NAME;
   public static final Integer SI_ALERT_MESSAGE = PropertyIDs.SI_ALERT_MESSAGE;
   public static final Integer SI_SYSTEM_INFO = PropertyIDs.SI_SYSTEM_INFO;
   /**
    * SI_CAN_CREATE_USERS and SI_CAN_CREATE_NEWUSERS are separate fields despite the near-identical
    * names. So are the five SI_..._KEYCODE_PRESENT fields that follow.
    */
   public static final Integer SI_CAN_CREATE_GROUPS = PropertyIDs.SI_CAN_CREATE_GROUPS;
   public static final Integer SI_CAN_CREATE_USERS = PropertyIDs.SI_CAN_CREATE_USERS;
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
   public static final Integer SI_AUTH_TYPE = PropertyIDs.SI_AUTH_TYPE;
   public static final Integer SI_CERTIFICATE_DB_PATH = PropertyIDs.SI_CERTIFICATE_DB_PATH;
   public static final Integer SI_KEY_DB_PATH = PropertyIDs.SI_KEY_DB_PATH;
   public static final Integer SI_SEC_MOD_PATH = PropertyIDs.SI_SEC_MOD_PATH;
   /**
    * The _ATTR fields from SI_USER_ATTR to SI_USER_NAME_ATTR share suffixes and prefixes, but each
    * copies its own PropertyIDs field. SI_USER_ATTR and SI_USER_NAME_ATTR, for one, are not the
    * same field.
    */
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
    * SI_ALIAS_AUTOCREATE sits apart from SI_ALIAS_AUTOADD and the other SI_ALIAS_ fields near the
    * top. Where it is declared has no effect, and it is a different field from SI_ALIAS_AUTOADD.
    */
   public static final Integer SI_ALIAS_AUTOCREATE = PropertyIDs.SI_ALIAS_AUTOCREATE;
   public static final Integer SI_INSTANCE_OBJECT = PropertyIDs.SI_INSTANCE_OBJECT;
   public static final Integer SI_REPOSITORY_USER = PropertyIDs.SI_REPOSITORY_USER;
   public static final Integer SI_REPOSITORY_PWD = PropertyIDs.SI_REPOSITORY_PWD;
   /**
    * SI_TABLEPREFIXES, SI_TABLEPREFIX and SI_MAPPED_TABLEPREFIX are three fields, with
    * SI_USEMAPPED a fourth. The plural and singular forms are not aliases of each other.
    */
   public static final Integer SI_TABLEPREFIXES = PropertyIDs.SI_TABLEPREFIXES;
   public static final Integer SI_TABLEPREFIX = PropertyIDs.SI_TABLEPREFIX;
   public static final Integer SI_MAPPED_TABLEPREFIX = PropertyIDs.SI_MAPPED_TABLEPREFIX;
   public static final Integer SI_USEMAPPED = PropertyIDs.SI_USEMAPPED;
   /**
    * SI_CREATE_NAMEDUSERS is a different field from SI_NAMEDUSER above, copied from a different
    * PropertyIDs field.
    */
   public static final Integer SI_IMPORT_USERS = PropertyIDs.SI_IMPORT_USERS;
   public static final Integer SI_CREATE_NAMEDUSERS = PropertyIDs.SI_CREATE_NAMEDUSERS;


   /**
    * Hands the given Integer to PropertyIDs.idToName unchanged and returns its String unchanged.
    * For example, idToName(SI_NAME) passes the very object PropertyIDs.SI_NAME held when this
    * class was initialized, so it yields what PropertyIDs.idToName(PropertyIDs.SI_NAME) yields.
    * The result for null or for an unknown id is whatever PropertyIDs returns or throws, because
    * nothing here checks the argument.
    */
   public static String idToName(Integer value) {
      return PropertyIDs.idToName(value);
   }

   /**
    * Forwards the name to PropertyIDs.define and returns its Integer as is, with no check or
    * caching here. Two calls with the same name therefore behave exactly as two direct
    * PropertyIDs.define calls would. Compare the result with a field of this class using equals,
    * since define is not shown to return the same object the field holds.
    */
   public static Integer define(String name) {
      return PropertyIDs.define(name);
   }


   /**
    * Fields declared after the two methods are still assigned before either method body can run.
    * Calling a static method first completes class initialization, and that runs every static
    * initializer in the class in source order.
    */
   public static final Integer SI_COMPONENT = PropertyIDs.SI_COMPONENT;
   /**
    * SI_FAIL_ON_A_COMPONENT is its own field, not a variant of SI_COMPONENT on the line before.
    */
   public static final Integer SI_FAIL_ON_A_COMPONENT = PropertyIDs.SI_FAIL_ON_A_COMPONENT;
   public static final Integer SI_SHARE_SETTINGS = PropertyIDs.SI_SHARE_SETTINGS;
   public static final Integer SI_SHARE_INTERVAL = PropertyIDs.SI_SHARE_INTERVAL;
   /**
    * SI_RFSH_HITS_DB, SI_REFRESH_OPTIONS and SI_REFRESH (declared further down) are three separate
    * fields. The abbreviated spelling comes from PropertyIDs and must be kept to compile.
    */
   public static final Integer SI_RFSH_HITS_DB = PropertyIDs.SI_RFSH_HITS_DB;
   public static final Integer SI_SHARING = PropertyIDs.SI_SHARING;
   public static final Integer SI_REFRESH_OPTIONS = PropertyIDs.SI_REFRESH_OPTIONS;
   /**
    * SI_EMAIL_ADDRESS and SI_NOTIFY_EMAIL near the end copy two different PropertyIDs fields.
    */
   public static final Integer SI_EMAIL_ADDRESS = PropertyIDs.SI_EMAIL_ADDRESS;
   /**
    * SI_USERNAME is distinct from SI_USERFULLNAME, SI_SESSION_USER and SI_REPOSITORY_USER. This
    * class holds nothing that relates them.
    */
   public static final Integer SI_USERNAME = PropertyIDs.SI_USERNAME;
   public static final Integer SI_DOCUMENTS = PropertyIDs.SI_DOCUMENTS;
   public static final Integer SI_CORPORATE_CATEGORIES = PropertyIDs.SI_CORPORATE_CATEGORIES;
   public static final Integer SI_PERSONAL_CATEGORIES = PropertyIDs.SI_PERSONAL_CATEGORIES;

   /**
    * SI_CONNECTION, SI_DATACONNECTION and SI_CONNECTION_PARAMETERS are separate fields spread
    * through the class, each tied to its own PropertyIDs field.
    */
   public static final Integer SI_CONNECTION = PropertyIDs.SI_CONNECTION;
   /**
    * Four SI_LIMIT_ fields each sit directly above a matching _VALUE field: RESULTSETSIZE,
    * EXECUTIONTIME, COSTESTIMATION and LONGTEXTOBJECTSSIZE. The pairing exists only in the names
    * and the placement; nothing in this class links the two members of a pair.
    */
   public static final Integer SI_LIMIT_RESULTSETSIZE = PropertyIDs.SI_LIMIT_RESULTSETSIZE;
   public static final Integer SI_RESULTSETSIZE_VALUE = PropertyIDs.SI_RESULTSETSIZE_VALUE;
   public static final Integer SI_LIMIT_EXECUTIONTIME = PropertyIDs.SI_LIMIT_EXECUTIONTIME;
   public static final Integer SI_EXECUTIONTIME_VALUE = PropertyIDs.SI_EXECUTIONTIME_VALUE;
   public static final Integer SI_LIMIT_COSTESTIMATION = PropertyIDs.SI_LIMIT_COSTESTIMATION;
   public static final Integer SI_COSTESTIMATION_VALUE = PropertyIDs.SI_COSTESTIMATION_VALUE;
   public static final Integer SI_LIMIT_LONGTEXTOBJECTSSIZE = PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE;
   public static final Integer SI_LONGTEXTOBJECTSSIZE_VALUE = PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE;
   /**
    * The five SI_ALLOW_ fields and SI_PREVENT_CARTESIAN_PRODUCT copy their PropertyIDs fields one
    * to one, like the rest.
    */
   public static final Integer SI_ALLOW_SUBQUERIES = PropertyIDs.SI_ALLOW_SUBQUERIES;
   public static final Integer SI_ALLOW_UNIONINTERSECTMINUS = PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS;
   public static final Integer SI_ALLOW_COMPLEXOPERANDS = PropertyIDs.SI_ALLOW_COMPLEXOPERANDS;
   public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT = PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT;
   public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE = PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE;
   public static final Integer SI_ALLOW_MULTICONTEXTSELECTION = PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION;
   public static final Integer SI_PREVENT_CARTESIAN_PRODUCT = PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT;
   public static final Integer SI_OBJECTS = PropertyIDs.SI_OBJECTS;
   public static final Integer SI_ROWS = PropertyIDs.SI_ROWS;
   public static final Integer SI_TABLEMAPPINGS = PropertyIDs.SI_TABLEMAPPINGS;
   public static final Integer SI_UNIVERSE = PropertyIDs.SI_UNIVERSE;
   public static final Integer SI_WEBI = PropertyIDs.SI_WEBI;
   public static final Integer SI_SHORTNAME = PropertyIDs.SI_SHORTNAME;
   public static final Integer SI_KIND = PropertyIDs.SI_KIND;
   /**
    * SI_PRECACHE_HTML, SI_PRECACHE_PDF and SI_PRECACHE_XLS are separate from SI_PRECACHE_OUTPUTS
    * two lines down. This class does not combine them.
    */
   public static final Integer SI_PRECACHE_HTML = PropertyIDs.SI_PRECACHE_HTML;
   public static final Integer SI_PRECACHE_PDF = PropertyIDs.SI_PRECACHE_PDF;
   public static final Integer SI_PRECACHE_XLS = PropertyIDs.SI_PRECACHE_XLS;
   public static final Integer SI_REFRESH = PropertyIDs.SI_REFRESH;
   public static final Integer SI_PRECACHE_OUTPUTS = PropertyIDs.SI_PRECACHE_OUTPUTS;
   public static final Integer SI_OUTPUT_TYPE = PropertyIDs.SI_OUTPUT_TYPE;
   public static final Integer SI_LOCALES = PropertyIDs.SI_LOCALES;
   public static final Integer SI_CONTENT_LOCALE = PropertyIDs.SI_CONTENT_LOCALE;
   /**
    * SI_DERIVEDUNIVERSE and SI_COREUNIVERSE are separate from SI_UNIVERSE above and from
    * SI_ML_UNIVERSE_CUID below.
    */
   public static final Integer SI_DERIVEDUNIVERSE = PropertyIDs.SI_DERIVEDUNIVERSE;
   public static final Integer SI_COREUNIVERSE = PropertyIDs.SI_COREUNIVERSE;
   public static final Integer SI_DATACONNECTION = PropertyIDs.SI_DATACONNECTION;
   public static final Integer SI_AUTHOR = PropertyIDs.SI_AUTHOR;
   /**
    * SI_HASSAVEDDATA, SI_USESAVEDDATA and SI_PUBLICATION_KEEP_SAVED_DATA are three distinct fields
    * with overlapping names.
    */
   public static final Integer SI_HASSAVEDDATA = PropertyIDs.SI_HASSAVEDDATA;
   public static final Integer SI_KERBEROS_ENABLED = PropertyIDs.SI_KERBEROS_ENABLED;
   public static final Integer SI_CACHE_SECCONTEXT = PropertyIDs.SI_CACHE_SECCONTEXT;
   /**
    * SI_CLEANUP is separate from SI_CLEANUP_SCOPEBATCH further down.
    */
   public static final Integer SI_CLEANUP = PropertyIDs.SI_CLEANUP;

   public static final Integer SI_COMMUNICATION_PROTOCOL = PropertyIDs.SI_COMMUNICATION_PROTOCOL;
   /**
    * The SI_ENABLE_ fields here, SI_ENABLE_SSL near the top and SI_ENABLE_MYINFOVIEW_DASHBOARD and
    * SI_ENABLE_AUDIT below are scattered through the class. A search by prefix finds them all, but
    * their order has no meaning.
    */
   public static final Integer SI_ENABLE_SCHEDULE = PropertyIDs.SI_ENABLE_SCHEDULE;
   public static final Integer SI_ENABLE_DASHBOARD_MANAGER = PropertyIDs.SI_ENABLE_DASHBOARD_MANAGER;
   public static final Integer SI_ENABLE_BCAP = PropertyIDs.SI_ENABLE_BCAP;
   /**
    * SI_MULTIPASS and SI_MULTIPASSBURSTING, declared later, are two fields and not a base name
    * plus variant.
    */
   public static final Integer SI_MULTIPASS = PropertyIDs.SI_MULTIPASS;
   public static final Integer SI_MARKED_AS_READ = PropertyIDs.SI_MARKED_AS_READ;
   public static final Integer SI_SENDABLE = PropertyIDs.SI_SENDABLE;
   public static final Integer SI_BUSINESSVIEWS = PropertyIDs.SI_BUSINESSVIEWS;
   public static final Integer SI_USE_OLD_PROMPTSTYLE = PropertyIDs.SI_USE_OLD_PROMPTSTYLE;
   public static final Integer SI_LOCAL_FILEPATH = PropertyIDs.SI_LOCAL_FILEPATH;
   public static final Integer SI_PROFILE_VALUES = PropertyIDs.SI_PROFILE_VALUES;
   public static final Integer SI_PROFILE_TARGETS = PropertyIDs.SI_PROFILE_TARGETS;
   /**
    * SI_PRINCIPALS, SI_EXCLUDED_PRINCIPALS and SI_PRINCIPAL_PROFILES differ from
    * SI_PROFILE_PRINCIPALS below, whose words run in the opposite order. Each copies its own
    * PropertyIDs field.
    */
   public static final Integer SI_PRINCIPALS = PropertyIDs.SI_PRINCIPALS;
   public static final Integer SI_EXCLUDED_PRINCIPALS = PropertyIDs.SI_EXCLUDED_PRINCIPALS;
   public static final Integer SI_OPERATOR = PropertyIDs.SI_OPERATOR;
   public static final Integer SI_PRINCIPAL_PROFILES = PropertyIDs.SI_PRINCIPAL_PROFILES;
   /**
    * SI_FORMATS is distinct from SI_FORMAT_INFO, SI_FORMAT_INFOS, SI_FORMAT_NAME and the
    * SI_FORMAT_ option fields further down.
    */
   public static final Integer SI_FORMATS = PropertyIDs.SI_FORMATS;
   public static final Integer SI_DESTINATIONS = PropertyIDs.SI_DESTINATIONS;
   public static final Integer SI_DISTRIBUTEDDESTINATIONS = PropertyIDs.SI_DISTRIBUTEDDESTINATIONS;
   public static final Integer SI_PUBLICATION_DOCUMENTS = PropertyIDs.SI_PUBLICATION_DOCUMENTS;
   public static final Integer SI_CLASS = PropertyIDs.SI_CLASS;
   public static final Integer SI_VARIABLE = PropertyIDs.SI_VARIABLE;
   /**
    * SI_ML_UNIVERSE_CUID and SI_ML_VARIABLE_ID, like SI_ML_DESCRIPTION and SI_ML_DISPLAY_NAME
    * later, are separate from the unprefixed fields with similar names, such as SI_DESCRIPTION and
    * SI_VARIABLE.
    */
   public static final Integer SI_ML_UNIVERSE_CUID = PropertyIDs.SI_ML_UNIVERSE_CUID;
   public static final Integer SI_ML_VARIABLE_ID = PropertyIDs.SI_ML_VARIABLE_ID;
   public static final Integer SI_PUBLICATION_PROFILES = PropertyIDs.SI_PUBLICATION_PROFILES;
   public static final Integer SI_PROFILE_PRINCIPALS = PropertyIDs.SI_PROFILE_PRINCIPALS;
   public static final Integer SI_DELIVER_PER_USER = PropertyIDs.SI_DELIVER_PER_USER;
   public static final Integer SI_PROFILE_PUBLICATIONS = PropertyIDs.SI_PROFILE_PUBLICATIONS;
   public static final Integer SI_TEST_MODE = PropertyIDs.SI_TEST_MODE;
   /**
    * The four SI_PUBLICATION_EVENT_ fields copy four PropertyIDs fields. Nothing here groups them
    * beyond their placement.
    */
   public static final Integer SI_PUBLICATION_EVENT_HANDLERS = PropertyIDs.SI_PUBLICATION_EVENT_HANDLERS;
   public static final Integer SI_PUBLICATION_EVENT_PLUGINCLASS = PropertyIDs.SI_PUBLICATION_EVENT_PLUGINCLASS;
   public static final Integer SI_PUBLICATION_EVENT_METHODNAME = PropertyIDs.SI_PUBLICATION_EVENT_METHODNAME;
   public static final Integer SI_PUBLICATION_EVENT_METHODPARAMS = PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS;
   /**
    * SI_GLOBAL_DELIVERY_RULE_EXPRESSION is distinct from SI_DELIVERY_RULE_EXPRESSION further down,
    * and SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID has no ungrouped counterpart here.
    */
   public static final Integer SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID = PropertyIDs.SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID;
   public static final Integer SI_GLOBAL_DELIVERY_RULE_EXPRESSION = PropertyIDs.SI_GLOBAL_DELIVERY_RULE_EXPRESSION;
   public static final Integer SI_PUBLICATION_DOCUMENTPROFILE_TARGETS = PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS;
   /**
    * SI_VARIABLE_MAPPINGS, SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS and
    * SI_BOE_PROFILE_VARIABLE_MAPPINGS are three separate identifiers with a shared suffix.
    */
   public static final Integer SI_VARIABLE_MAPPINGS = PropertyIDs.SI_VARIABLE_MAPPINGS;
   public static final Integer SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS = PropertyIDs.SI_DYNAMIC_PROFILE_VARIABLE_MAPPINGS;
   public static final Integer SI_BOE_PROFILE_VARIABLE_MAPPINGS = PropertyIDs.SI_BOE_PROFILE_VARIABLE_MAPPINGS;
   /**
    * SI_PROVIDER_COLUMN and SI_PROVIDER_COLUMNS differ only by the plural, yet each copies its own
    * PropertyIDs field.
    */
   public static final Integer SI_PROVIDER_COLUMN = PropertyIDs.SI_PROVIDER_COLUMN;
   public static final Integer SI_PROVIDER_COLUMNS = PropertyIDs.SI_PROVIDER_COLUMNS;
   public static final Integer SI_INDEX = PropertyIDs.SI_INDEX;
   public static final Integer SI_DELIVER_IF_ALERT_IS_TRUE = PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE;
   public static final Integer SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES = PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES;
   public static final Integer SI_SCOPE_BATCH_SIZE = PropertyIDs.SI_SCOPE_BATCH_SIZE;
   /**
    * The four SI_PROFILE_ expression fields follow the copy pattern. SI_PROFILE_WEBIEXPRESSION and
    * SI_PROFILE_WEBIINTERNALEXPRESSION are two fields, not one field with a flag.
    */
   public static final Integer SI_PROFILE_CREXPRESSION = PropertyIDs.SI_PROFILE_CREXPRESSION;
   public static final Integer SI_PROFILE_FCEXPRESSION = PropertyIDs.SI_PROFILE_FCEXPRESSION;
   public static final Integer SI_PROFILE_WEBIEXPRESSION = PropertyIDs.SI_PROFILE_WEBIEXPRESSION;
   public static final Integer SI_PROFILE_WEBIINTERNALEXPRESSION = PropertyIDs.SI_PROFILE_WEBIINTERNALEXPRESSION;
   /**
    * SI_ON_READ_RECIPIENTS, SI_ON_POST_PROCESS_PERSONALIZED_DOCS and
    * SI_ON_AFTER_DELIVER_SCOPE_BATCH each take the same-named PropertyIDs field.
    */
   public static final Integer SI_ON_READ_RECIPIENTS = PropertyIDs.SI_ON_READ_RECIPIENTS;
   public static final Integer SI_ON_POST_PROCESS_PERSONALIZED_DOCS = PropertyIDs.SI_ON_POST_PROCESS_PERSONALIZED_DOCS;
   public static final Integer SI_ON_AFTER_DELIVER_SCOPE_BATCH = PropertyIDs.SI_ON_AFTER_DELIVER_SCOPE_BATCH;
   public static final Integer SI_IS_PUBLICATION_JOB = PropertyIDs.SI_IS_PUBLICATION_JOB;
   public static final Integer SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB = PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB;
   public static final Integer SI_SCOPE_ID = PropertyIDs.SI_SCOPE_ID;
   public static final Integer SI_MULTIPASSBURSTING = PropertyIDs.SI_MULTIPASSBURSTING;
   /**
    * SI_SOURCE_DOC_ID and SI_SOURCE_DOC_CUID sit apart from SI_SOURCE_DOC_KIND and
    * SI_SOURCE_DOC_OBJECTS below. SI_SOURCEDOC_ARTIFACTS and SI_SOURCEDOC_PROC_INFO drop the
    * underscore, and callers must match that spelling.
    */
   public static final Integer SI_SOURCE_DOC_ID = PropertyIDs.SI_SOURCE_DOC_ID;
   public static final Integer SI_SOURCE_DOC_CUID = PropertyIDs.SI_SOURCE_DOC_CUID;
   public static final Integer SI_DELIVERY_SKIPPED = PropertyIDs.SI_DELIVERY_SKIPPED;
   public static final Integer SI_DELIVERY_RULE_RESULTS = PropertyIDs.SI_DELIVERY_RULE_RESULTS;
   public static final Integer SI_PUBLICATION_KEEP_SAVED_DATA = PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA;
   /**
    * SI_FORMAT_INFOS is a different field from SI_FORMAT_INFO near the top, which keeps the
    * singular.
    */
   public static final Integer SI_FORMAT_INFOS = PropertyIDs.SI_FORMAT_INFOS;
   /**
    * SI_DESTINATION_FORMATS is distinct from SI_DEST_FORMATS and from the two
    * ..._DESTINATION_PLUGIN_FORMATS fields.
    */
   public static final Integer SI_DESTINATION_FORMATS = PropertyIDs.SI_DESTINATION_FORMATS;
   public static final Integer SI_FORMAT_NAME = PropertyIDs.SI_FORMAT_NAME;
   public static final Integer SI_DESTINATION_PLUGIN_FORMATS = PropertyIDs.SI_DESTINATION_PLUGIN_FORMATS;
   public static final Integer SI_DESTINATION_STATIC_DOCUMENTS = PropertyIDs.SI_DESTINATION_STATIC_DOCUMENTS;
   public static final Integer SI_DEFAULT_DESTINATION_PLUGIN_FORMATS = PropertyIDs.SI_DEFAULT_DESTINATION_PLUGIN_FORMATS;
   public static final Integer SI_IS_PUBLICATION_LOG_FILE = PropertyIDs.SI_IS_PUBLICATION_LOG_FILE;
   public static final Integer SI_PUBLICATION_RECIPIENT_LIMIT = PropertyIDs.SI_PUBLICATION_RECIPIENT_LIMIT;
   public static final Integer SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT = PropertyIDs.SI_HAS_REACHED_PUBLICATION_RECIPIENT_LIMIT;
   public static final Integer SI_CLEANUP_SCOPEBATCH = PropertyIDs.SI_CLEANUP_SCOPEBATCH;
   public static final Integer SI_LAST_LOG_UPLOAD_POSITION = PropertyIDs.SI_LAST_LOG_UPLOAD_POSITION;
   /**
    * SI_PUBLICATION_LAST_STATE and its three suffixed forms are four fields copied from four
    * PropertyIDs fields.
    */
   public static final Integer SI_PUBLICATION_LAST_STATE = PropertyIDs.SI_PUBLICATION_LAST_STATE;
   public static final Integer SI_PUBLICATION_LAST_STATE_DISTRIBUTION = PropertyIDs.SI_PUBLICATION_LAST_STATE_DISTRIBUTION;
   public static final Integer SI_PUBLICATION_LAST_STATE_SECURITY = PropertyIDs.SI_PUBLICATION_LAST_STATE_SECURITY;
   public static final Integer SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION = PropertyIDs.SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION;
   public static final Integer SI_PUBLICATION_STARTED_RECIPIENT_IDS = PropertyIDs.SI_PUBLICATION_STARTED_RECIPIENT_IDS;
   public static final Integer SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID = PropertyIDs.SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID;
   public static final Integer SI_PUBLICATION_LOG_FILE_ID = PropertyIDs.SI_PUBLICATION_LOG_FILE_ID;
   /**
    * The SI_SCOPEBATCH_ fields and SI_IS_DYNAMICRECIPIENTS_SCOPES are declared in one block, but
    * no field here is derived from another.
    */
   public static final Integer SI_SCOPEBATCH_SCOPES = PropertyIDs.SI_SCOPEBATCH_SCOPES;
   public static final Integer SI_SCOPEBATCH_SCOPE_PRINCIPALS = PropertyIDs.SI_SCOPEBATCH_SCOPE_PRINCIPALS;
   public static final Integer SI_SCOPEBATCH_SCOPE_PROFILEVALUES = PropertyIDs.SI_SCOPEBATCH_SCOPE_PROFILEVALUES;
   public static final Integer SI_SCOPEBATCH_SCOPE_PROFILEVALUE_VALUE = PropertyIDs.SI_SCOPEBATCH_SCOPE_PROFILEVALUE_VALUE;
   public static final Integer SI_IS_DYNAMICRECIPIENTS_SCOPES = PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES;
   public static final Integer SI_SCOPEBATCH_SCOPE_RECIPIENTINFOS = PropertyIDs.SI_SCOPEBATCH_SCOPE_RECIPIENTINFOS;
   public static final Integer SI_SCOPEBATCH_SCOPE_RECIPIENTVALUESSET = PropertyIDs.SI_SCOPEBATCH_SCOPE_RECIPIENTVALUESSET;
   public static final Integer SI_REGENERATE_ARTIFACTS = PropertyIDs.SI_REGENERATE_ARTIFACTS;
   /**
    * The SI_ARTIFACTS_X fields and the SI_X_ARTIFACTS fields come in mirrored pairs: SCOPEBATCH,
    * SCOPEBATCHDOC and SOURCEDOC. The two members of each pair are separate fields, so the word
    * order in the name picks which PropertyIDs field is used.
    */
   public static final Integer SI_ARTIFACTS_SCOPEBATCH = PropertyIDs.SI_ARTIFACTS_SCOPEBATCH;
   public static final Integer SI_SCOPEBATCH_ARTIFACTS = PropertyIDs.SI_SCOPEBATCH_ARTIFACTS;
   public static final Integer SI_ARTIFACTS_SCOPEBATCHDOC = PropertyIDs.SI_ARTIFACTS_SCOPEBATCHDOC;
   public static final Integer SI_SCOPEBATCHDOC_ARTIFACTS = PropertyIDs.SI_SCOPEBATCHDOC_ARTIFACTS;
   public static final Integer SI_ARTIFACTS_SOURCEDOC = PropertyIDs.SI_ARTIFACTS_SOURCEDOC;
   public static final Integer SI_SOURCEDOC_ARTIFACTS = PropertyIDs.SI_SOURCEDOC_ARTIFACTS;
   /**
    * SI_PRINCIPALRERUN_PUBLICATIONS is separate from SI_PRINCIPALS_RERUN further down despite the
    * shared words.
    */
   public static final Integer SI_PRINCIPALRERUN_PUBLICATIONS = PropertyIDs.SI_PRINCIPALRERUN_PUBLICATIONS;
   public static final Integer SI_FORMATINFO_DOCKIND = PropertyIDs.SI_FORMATINFO_DOCKIND;
   public static final Integer SI_FORMATINFO_DOCID = PropertyIDs.SI_FORMATINFO_DOCID;
   public static final Integer SI_SOURCE_DOC_KIND = PropertyIDs.SI_SOURCE_DOC_KIND;
   public static final Integer SI_SOURCE_DOC_OBJECTS = PropertyIDs.SI_SOURCE_DOC_OBJECTS;
   public static final Integer SI_SOURCEDOC_PROC_INFO = PropertyIDs.SI_SOURCEDOC_PROC_INFO;
   /**
    * SI_DEST_FORMATS uses the shortened prefix and is a different field from
    * SI_DESTINATION_FORMATS above.
    */
   public static final Integer SI_DEST_FORMATS = PropertyIDs.SI_DEST_FORMATS;
   public static final Integer SI_IS_PLUGIN_ARTIFACT = PropertyIDs.SI_IS_PLUGIN_ARTIFACT;
   public static final Integer SI_DISTRIBUTION_MODE = PropertyIDs.SI_DISTRIBUTION_MODE;
   public static final Integer SI_DESTINATION_PROGIDS = PropertyIDs.SI_DESTINATION_PROGIDS;
   public static final Integer SI_PROCESSINFO_PER_DOC = PropertyIDs.SI_PROCESSINFO_PER_DOC;
   public static final Integer SI_PUBLICATION_DOCUMENTS_ORDER = PropertyIDs.SI_PUBLICATION_DOCUMENTS_ORDER;
   public static final Integer SI_DELIVER_EMPTY_DOCUMENT = PropertyIDs.SI_DELIVER_EMPTY_DOCUMENT;
   public static final Integer SI_DELIVERY_RULE_EXPRESSION = PropertyIDs.SI_DELIVERY_RULE_EXPRESSION;
   public static final Integer SI_DELIVERY_RULE_OPTIONS = PropertyIDs.SI_DELIVERY_RULE_OPTIONS;
   /**
    * SI_DYNAMIC_RECIPIENTS and its excluded, profile-value and mapping variants are each a
    * separate field. SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS is separate from
    * SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS.
    */
   public static final Integer SI_DYNAMIC_RECIPIENTS = PropertyIDs.SI_DYNAMIC_RECIPIENTS;
   public static final Integer SI_EXCLUDED_DYNAMIC_RECIPIENTS = PropertyIDs.SI_EXCLUDED_DYNAMIC_RECIPIENTS;
   public static final Integer SI_DYNAMIC_RECIPIENTS_PROFILE_VALUES = PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUES;
   public static final Integer SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS = PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS;
   /**
    * SI_PRINCIPALS_RERUN, SI_DYNAMIC_RECIPIENTS_RERUN and SI_DYNAMIC_RECIPIENTS_RERUN_ALL are
    * three fields. The _ALL form is its own identifier, not a flag added to the one before.
    */
   public static final Integer SI_PRINCIPALS_RERUN = PropertyIDs.SI_PRINCIPALS_RERUN;
   public static final Integer SI_DYNAMIC_RECIPIENTS_RERUN = PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN;
   public static final Integer SI_DYNAMIC_RECIPIENTS_RERUN_ALL = PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN_ALL;
   public static final Integer SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS = PropertyIDs.SI_PERDOC_DYNAMIC_RECIPIENTS_PROFILE_MAPPINGS;
   public static final Integer SI_ARTIFACT_PARENT_ID = PropertyIDs.SI_ARTIFACT_PARENT_ID;
   public static final Integer SI_WARNING_MESSAGE = PropertyIDs.SI_WARNING_MESSAGE;
   /**
    * The six SI_FORMAT_ option fields here and the three SI_FORMAT_XML_ fields below each copy one
    * PropertyIDs field.
    */
   public static final Integer SI_FORMAT_XLS_SHOW_GROUP_OUTLINES = PropertyIDs.SI_FORMAT_XLS_SHOW_GROUP_OUTLINES;
   public static final Integer SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE = PropertyIDs.SI_FORMAT_CREATE_BOOKMARKS_FROM_GROUPTREE;
   public static final Integer SI_FORMAT_FIELD_DELIMITER = PropertyIDs.SI_FORMAT_FIELD_DELIMITER;
   public static final Integer SI_FORMAT_EXPORT_MODE = PropertyIDs.SI_FORMAT_EXPORT_MODE;
   public static final Integer SI_FORMAT_REPORT_SECTIONS_OPTION = PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION;
   public static final Integer SI_FORMAT_GROUP_SECTIONS_OPTION = PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION;
   public static final Integer SI_ENABLE_MYINFOVIEW_DASHBOARD = PropertyIDs.SI_ENABLE_MYINFOVIEW_DASHBOARD;
   public static final Integer SI_CONNECTION_PARAMETERS = PropertyIDs.SI_CONNECTION_PARAMETERS;
   public static final Integer SI_CAPTION = PropertyIDs.SI_CAPTION;
   public static final Integer SI_UNIQUE_NAME = PropertyIDs.SI_UNIQUE_NAME;
   public static final Integer SI_NETWORK_LAYER = PropertyIDs.SI_NETWORK_LAYER;
   public static final Integer SI_EXPECTED_RUN_STATE = PropertyIDs.SI_EXPECTED_RUN_STATE;
   /**
    * SI_FILEPATH, SI_PATH and SI_LOCAL_FILEPATH are three separate fields, and SI_FILEEXTENSION
    * below is a fourth.
    */
   public static final Integer SI_FILEPATH = PropertyIDs.SI_FILEPATH;
   public static final Integer SI_EXECFLAGS = PropertyIDs.SI_EXECFLAGS;
   public static final Integer SI_MODELCUID_SET = PropertyIDs.SI_MODELCUID_SET;
   public static final Integer SI_CUID2DELTA_MAP = PropertyIDs.SI_CUID2DELTA_MAP;
   public static final Integer SI_RIGHT = PropertyIDs.SI_RIGHT;
   public static final Integer SI_PID = PropertyIDs.SI_PID;
   public static final Integer SI_ML_DESCRIPTION = PropertyIDs.SI_ML_DESCRIPTION;
   public static final Integer SI_ML_DISPLAY_NAME = PropertyIDs.SI_ML_DISPLAY_NAME;
   public static final Integer SI_BIND_SPEC = PropertyIDs.SI_BIND_SPEC;
   /**
    * SI_WEBI_APPLICATION_PROPERTIES, SI_WEBI_PROPERTY_ID and SI_WEBI_PROPERTY_VALUE are distinct
    * from SI_WEBI above.
    */
   public static final Integer SI_WEBI_APPLICATION_PROPERTIES = PropertyIDs.SI_WEBI_APPLICATION_PROPERTIES;
   public static final Integer SI_WEBI_PROPERTY_ID = PropertyIDs.SI_WEBI_PROPERTY_ID;
   public static final Integer SI_WEBI_PROPERTY_VALUE = PropertyIDs.SI_WEBI_PROPERTY_VALUE;
   public static final Integer SI_XSLT_INFO = PropertyIDs.SI_XSLT_INFO;
   public static final Integer SI_FILEEXTENSION = PropertyIDs.SI_FILEEXTENSION;
   public static final Integer SI_XMLEXPORTFORMATTYPE = PropertyIDs.SI_XMLEXPORTFORMATTYPE;
   public static final Integer SI_CONTENT = PropertyIDs.SI_CONTENT;
   public static final Integer SI_FORMAT_XML_ISGENERICXML = PropertyIDs.SI_FORMAT_XML_ISGENERICXML;
   public static final Integer SI_FORMAT_XML_ISGENERICXML_DATAORIENTED = PropertyIDs.SI_FORMAT_XML_ISGENERICXML_DATAORIENTED;
   public static final Integer SI_FORMAT_XML_SELECTED_XSLTNAME = PropertyIDs.SI_FORMAT_XML_SELECTED_XSLTNAME;
   /**
    * Every field from SI_HIT_DOCS through SI_HIT_PARTIAL_INSTANCES carries the SI_HIT_ prefix.
    * Singular and plural forms such as SI_HIT_OBJECT and SI_HIT_OBJECTS, or SI_HIT_QUERY and
    * SI_HIT_QUERIES, are separate fields.
    */
   public static final Integer SI_HIT_DOCS = PropertyIDs.SI_HIT_DOCS;
   public static final Integer SI_HIT_CATEGORIES = PropertyIDs.SI_HIT_CATEGORIES;
   public static final Integer SI_HIT_SUGGESTIONS = PropertyIDs.SI_HIT_SUGGESTIONS;
   public static final Integer SI_HIT_QUERIES = PropertyIDs.SI_HIT_QUERIES;
   public static final Integer SI_HIT_INSTANCES = PropertyIDs.SI_HIT_INSTANCES;
   public static final Integer SI_HIT_TITLE_DECORATED = PropertyIDs.SI_HIT_TITLE_DECORATED;
   public static final Integer SI_HIT_DESCRIPTION_DECORATED = PropertyIDs.SI_HIT_DESCRIPTION_DECORATED;
   public static final Integer SI_HIT_KEYWORD_DECORATED = PropertyIDs.SI_HIT_KEYWORD_DECORATED;
   public static final Integer SI_HIT_TYPE = PropertyIDs.SI_HIT_TYPE;
   public static final Integer SI_HIT_PAGE = PropertyIDs.SI_HIT_PAGE;
   public static final Integer SI_HIT_RNAME = PropertyIDs.SI_HIT_RNAME;
   public static final Integer SI_HIT_RID = PropertyIDs.SI_HIT_RID;
   public static final Integer SI_HIT_SCORE = PropertyIDs.SI_HIT_SCORE;
   public static final Integer SI_HIT_LINKS = PropertyIDs.SI_HIT_LINKS;
   public static final Integer SI_HIT_NOTES = PropertyIDs.SI_HIT_NOTES;
   public static final Integer SI_HIT_TEXT = PropertyIDs.SI_HIT_TEXT;
   public static final Integer SI_HIT_PROMPTS = PropertyIDs.SI_HIT_PROMPTS;
   public static final Integer SI_HIT_TERM = PropertyIDs.SI_HIT_TERM;
   public static final Integer SI_HIT_DOCCOUNT = PropertyIDs.SI_HIT_DOCCOUNT;
   public static final Integer SI_HIT_GROUPID = PropertyIDs.SI_HIT_GROUPID;
   public static final Integer SI_HIT_VALUES = PropertyIDs.SI_HIT_VALUES;
   public static final Integer SI_HIT_OBJECTS = PropertyIDs.SI_HIT_OBJECTS;
   public static final Integer SI_HIT_FILTERS = PropertyIDs.SI_HIT_FILTERS;
   public static final Integer SI_HIT_OBJECT = PropertyIDs.SI_HIT_OBJECT;
   public static final Integer SI_HIT_QUERY = PropertyIDs.SI_HIT_QUERY;
   public static final Integer SI_HIT_HITCOUNT = PropertyIDs.SI_HIT_HITCOUNT;
   public static final Integer SI_HIT_GROUP_PATH = PropertyIDs.SI_HIT_GROUP_PATH;
   public static final Integer SI_HIT_GROUP_NAME = PropertyIDs.SI_HIT_GROUP_NAME;
   public static final Integer SI_HIT_PARTIAL_INSTANCES = PropertyIDs.SI_HIT_PARTIAL_INSTANCES;
   /**
    * SI_ENABLED_AUDIT_EVENTS, SI_SUPPORTED_AUDIT_EVENTS, SI_EVENT_ID and SI_ENABLE_AUDIT copy four
    * PropertyIDs fields. SI_NOTIFICATIONEVENT_ID below is separate from SI_EVENT_ID.
    */
   public static final Integer SI_ENABLED_AUDIT_EVENTS = PropertyIDs.SI_ENABLED_AUDIT_EVENTS;
   public static final Integer SI_SUPPORTED_AUDIT_EVENTS = PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS;
   public static final Integer SI_EVENT_ID = PropertyIDs.SI_EVENT_ID;
   public static final Integer SI_ENABLE_AUDIT = PropertyIDs.SI_ENABLE_AUDIT;
   public static final Integer SI_REPLICATION_CONFLICT_DETECTED = PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED;
   public static final Integer SI_SECPLUGIN_COMMIT_ACTION = PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION;
   public static final Integer SI_NEXT_GRAPH_UPDATE_TIME = PropertyIDs.SI_NEXT_GRAPH_UPDATE_TIME;
   public static final Integer SI_AUTOSAVE_ORIGINAL_DOCID = PropertyIDs.SI_AUTOSAVE_ORIGINAL_DOCID;
   public static final Integer SI_OUTPUT_FILES_PER_DOC = PropertyIDs.SI_OUTPUT_FILES_PER_DOC;
   public static final Integer SI_MAIL_BCC = PropertyIDs.SI_MAIL_BCC;
   public static final Integer SI_TENANT_LIMIT = PropertyIDs.SI_TENANT_LIMIT;
   /**
    * SI_ALERT_STARTTIME and SI_ALERT_ENDTIME are separate from SI_STARTTIME, SI_ENDTIME and
    * SI_APS_STARTIME. They also differ from SI_ALERT_NAME and SI_ALERT_MESSAGE above.
    */
   public static final Integer SI_ALERT_STARTTIME = PropertyIDs.SI_ALERT_STARTTIME;
   public static final Integer SI_ALERT_ENDTIME = PropertyIDs.SI_ALERT_ENDTIME;
   public static final Integer SI_NOTIFY_EMAIL = PropertyIDs.SI_NOTIFY_EMAIL;
   public static final Integer SI_NOTIFICATIONEVENT_ID = PropertyIDs.SI_NOTIFICATIONEVENT_ID;
   /**
    * Last field in the class. A field appended after it is initialized last, which is harmless
    * because no initializer reads another field of this class.
    */
   public static final Integer SI_SCHEDULING_SERVERGROUPS = PropertyIDs.SI_SCHEDULING_SERVERGROUPS;
}
