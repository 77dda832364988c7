package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyIDRegistry;

/**
 * Holds one Integer property ID for each name below. Every constant is looked up by its key string
 * in PropertyIDRegistry when this class is initialized. This class adds only static members, so an
 * instance carries nothing beyond what PropertyIDRegistry itself holds.
 */
public class PropertyIDs extends PropertyIDRegistry
{

    /**
     * All members are static, so there is no reason to create an instance; the constructor only
     * keeps the inherited one public.
     */
    public PropertyIDs()
    {
    }

    /**
     * Reverse lookup from an ID to its registry name. For several constants the registry name is
     * not the field name (SI_RESOURCE_ID, SESSIONID, SI_VERSION and others below), so use this
     * rather than the Java field name when a name has to round-trip. Calling it initializes this
     * class and runs every lookup in the static block.
     */
    public static String idToName(Integer idAsInteger)
    {
        return PropertyIDRegistry.getName(idAsInteger);
    }

    /**
     * Forward lookup by the registry's key string, not by the Java field name.
     * nameToID("SI_RESOURCE_ID") does not go through the same key as the SI_RESOURCE_ID constant,
     * which is bound to "SI_RESOURCEID". Like idToName, the first call initializes this class.
     */
    public static Integer nameToID(String idAsName)
    {
        return PropertyIDRegistry.getID(idAsName);
    }

    /**
     * These are static final but not compile-time constants, because each value comes from a
     * method call at class initialization. They can't be used as case labels, and other classes
     * read them at run time instead of inlining them. Each field has no initializer, so the
     * compiler requires exactly one assignment in the static block below. A field added here
     * without an assignment there will not compile.
     */
    public static final Integer SI_CHILDREN;
    public static final Integer SI_FLAGS;
    public static final Integer SI_ID;
    public static final Integer SI_OBTYPE;
    public static final Integer SI_OWNER;
    public static final Integer SI_OWNERID;
    public static final Integer SI_PARENT_FOLDER;
    public static final Integer SI_PARENTID;
    public static final Integer SI_INSTANCE;
    public static final Integer SI_TARGETID;
    public static final Integer SI_UPDATE_TS;
    public static final Integer SI_VERSIONS;
    public static final Integer SI_OBJECT_IS_CONTAINER;
    public static final Integer SI_CREATION_TIME;
    public static final Integer SI_LAST_RUN_TIME;
    public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID;
    public static final Integer SI_NEW_JOB_ID;
    public static final Integer SI_HIDDEN_OBJECT;
    public static final Integer SI_DESCRIPTION;
    public static final Integer SI_PROGID;
    public static final Integer SI_OB_CONTAINER_TYPE;
    public static final Integer SI_AGGREGATE_COUNT;
    public static final Integer SI_ORDER_BY_LIST;
    public static final Integer SI_PROCESSINFO;
    public static final Integer SI_SCHEDULEINFO;
    public static final Integer SI_ORDER_BY_PROPERTIES;
    public static final Integer SI_ANCESTOR;
    public static final Integer SI_STATUS;
    public static final Integer SI_INFOSERVER_PARAM;
    public static final Integer SI_DATES_ALL_MONTH;
    public static final Integer SI_DATES_ALL_YEAR;
    public static final Integer SI_DATES_DAYLIGHT;
    public static final Integer SI_DATES_END_DAY;
    public static final Integer SI_DATES_END_MONTH;
    public static final Integer SI_DATES_END_YEAR;
    public static final Integer SI_DATES_START_DAY;
    public static final Integer SI_DATES_START_MONTH;
    public static final Integer SI_DATES_START_YEAR;
    public static final Integer SI_DATES_TIMEZONE;
    public static final Integer SI_DATES_TIMEZONE_NAME;
    public static final Integer SI_DAYS_MONTH;
    public static final Integer SI_DAYS_NTH_WEEK;
    public static final Integer SI_DAYS_OF_WEEK;
    public static final Integer SI_DAYS_WEEK;
    public static final Integer SI_DAYS_YEAR;
    public static final Integer SI_NUM_TEMPLATE_DATES;
    public static final Integer SI_NUM_TEMPLATE_DAYS;
    public static final Integer SI_SCHEDULE_FLAGS;
    public static final Integer SI_SCHEDULE_TYPE;
    public static final Integer SI_SCHEDULE_INTERVAL_MINUTES;
    public static final Integer SI_SCHEDULE_INTERVAL_HOURS;
    public static final Integer SI_SCHEDULE_INTERVAL_MONTHS;
    public static final Integer SI_SCHEDULE_INTERVAL_NTHDAY;
    public static final Integer SI_TEMPLATE_NAME;
    public static final Integer SI_USE_CALENDAR;
    public static final Integer SI_DESTINATION;
    public static final Integer SI_PATH;
    public static final Integer SI_NUM_FOLDERS;
    public static final Integer SI_DATA;
    public static final Integer SI_DBNEEDLOGON;
    public static final Integer SI_LOGON_INFO;
    public static final Integer SI_NUM_LOGONS;
    public static final Integer SI_SERVER;
    public static final Integer SI_DB;
    public static final Integer SI_USER;
    public static final Integer SI_PASSWORD;
    public static final Integer SI_CRED_KEY;
    public static final Integer SI_SUBREPORTNAME;
    public static final Integer SI_SERVER_TYPE;
    public static final Integer SI_CUSTOM_SERVER;
    public static final Integer SI_CUSTOM_DB;
    public static final Integer SI_CUSTOM_USER;
    public static final Integer SI_CUSTOM_PASSWORD;
    public static final Integer SI_CUSTOM_CRED_KEY;
    public static final Integer SI_CUSTOM_SERVER_TYPE;
    public static final Integer SI_USE_ORIGINALDS;
    public static final Integer SI_OLAP_DS;
    public static final Integer SI_REPOSITORY_USER;
    public static final Integer SI_REPOSITORY_PWD;
    public static final Integer SI_DEPENDS_ON_CIV;
    public static final Integer SI_EDIT_MASK;
    public static final Integer SI_GROUP_FORMULA;
    public static final Integer SI_LOCAL_FILEPATH;
    public static final Integer SI_MAX;
    public static final Integer SI_MIN;
    public static final Integer SI_NAME;
    public static final Integer SI_NUM_GROUP;
    public static final Integer SI_NUM_GROUPS;
    public static final Integer SI_PROMPTS;
    public static final Integer SI_NUM_PROMPTS;
    public static final Integer SI_OPTIONS;
    public static final Integer SI_PICKLISTFILE;
    public static final Integer SI_PROMPT_TYPE;
    public static final Integer SI_RECORD_FORMULA;
    public static final Integer SI_ROW_LEVEL_SECURITY;
    public static final Integer SI_ERROR_CODE;
    public static final Integer SI_SESSION_NEEDINFO;
    public static final Integer SI_SESSION_PASSWORD;
    public static final Integer SI_SESSION_USER;
    public static final Integer SI_SHOWDESCONLY;
    public static final Integer SI_SORT_METHOD;
    public static final Integer SI_SUBREPORT;
    public static final Integer SI_TYPE;
    public static final Integer SI_CURRENT_VALUES;
    public static final Integer SI_DEFAULT_VALUES;
    public static final Integer SI_NUM_VALUES;
    public static final Integer SI_ALERTS;
    public static final Integer SI_NUM_ALERTS;
    public static final Integer SI_ALERT_NAME;
    public static final Integer SI_ALERT_MESSAGE;
    public static final Integer SI_PROMPT_USER_VIEWING;
    public static final Integer SI_USES_FILE_DB;
    public static final Integer SI_ENABLED;
    public static final Integer SI_ALERT_INFO;
    public static final Integer SI_VIEWER_URL;
    public static final Integer SI_ALERT_DESTINATION;
    public static final Integer SI_BODY;
    public static final Integer SI_ALERTSET_SIZE;
    public static final Integer SI_SMTP_ENABLEATTACHMENTS;
    public static final Integer SI_HYPERLINK_INFO;
    public static final Integer SI_HYPERLINK_STRING;
    public static final Integer SI_HYPERLINK_ISFORMULA;
    public static final Integer SI_HYPERLINK_TYPE;
    public static final Integer SI_ALIAS_TARGETID;
    public static final Integer SI_1ST_DAYS;
    public static final Integer SI_2ND_DAYS;
    public static final Integer SI_3RD_DAYS;
    public static final Integer SI_4TH_DAYS;
    public static final Integer SI_5TH_DAYS;
    public static final Integer SI_NEXTRUNTIME;
    public static final Integer SI_ENDTIME;
    public static final Integer SI_ERROR_MESSAGE;
    public static final Integer SI_EXP_ON_TEMPLATE;
    public static final Integer SI_INTERVAL_TYPE;
    public static final Integer SI_MACHINECHOICE;
    public static final Integer SI_MACHINE;
    public static final Integer SI_PROGID_MACHINE;
    public static final Integer SI_PROGID_SCHEDULE;
    public static final Integer SI_MACHINE_USED;
    public static final Integer SI_PLUGIN_OBJECTTYPENAME;
    public static final Integer SI_RECURRING;
    public static final Integer SI_RETRIES_ALLOWED;
    public static final Integer SI_RETRIES_ATTEMPTED;
    public static final Integer SI_RETRY_INTERVAL;
    public static final Integer SI_RUN_NOW;
    public static final Integer SI_RUN_ON_TEMPLATE;
    public static final Integer SI_SCHED_ENFORCE_RUNDAY;
    public static final Integer SI_SCHED_NOW;
    public static final Integer SI_SCHED_WINDOW_INTERVAL;
    public static final Integer SI_STARTTIME;
    public static final Integer SI_SUBMITTER;
    public static final Integer SI_SUBMITTERID;
    public static final Integer SI_TIME_INTERVAL;
    public static final Integer SI_TIMEZONE_ID;
    public static final Integer SI_TIMEZONE_RULES;
    public static final Integer SI_UISTATUS;
    public static final Integer SI_SCHEDULE_STATUS;
    public static final Integer SI_STATUSINFO;
    public static final Integer SI_OUTCOME;
    public static final Integer SI_PROGRESS;
    public static final Integer SI_EVENT_TRIGGERED;
    public static final Integer SI_DEPENDANTS;
    public static final Integer SI_APS_NAME;
    public static final Integer SI_APS_STARTIME;
    public static final Integer SI_SCHEDULE_INTERVAL_NDAYS;
    public static final Integer SI_APSNAME;
    public static final Integer SI_FILES;
    public static final Integer SI_NUM_FILES;
    public static final Integer SI_FORMAT;
    public static final Integer SI_FORMAT_INFO;
    public static final Integer SI_MODIFY_FORMULA;
    public static final Integer SI_QUOTE;
    public static final Integer SI_SEPARATOR;
    public static final Integer SI_SAME_NUMBER;
    public static final Integer SI_SAME_DATE;
    public static final Integer SI_LINES_PER_PAGE;
    public static final Integer SI_USERNAME;
    public static final Integer SI_PRINTER_INFO;
    public static final Integer SI_COPIES;
    public static final Integer SI_FROMPAGE;
    public static final Integer SI_TOPAGE;
    public static final Integer SI_LANDSCAPE;
    public static final Integer SI_USE_RPTPRINTER;
    public static final Integer SI_PAGELAYOUT;
    public static final Integer SI_SIZE;
    public static final Integer SI_WIDTH;
    public static final Integer SI_HEIGHT;
    public static final Integer SI_MAIL_MESSAGE;
    public static final Integer SI_FORMAT_XLS_COLHEADINGS;
    public static final Integer SI_FORMAT_XLS_USECONSTCOLWIDTH;
    public static final Integer SI_FORMAT_XLS_CONSTCOLWIDTH;
    public static final Integer SI_FORMAT_XLS_TABULARFORMAT;
    public static final Integer SI_FORMAT_XLS_BASEAREATYPE;
    public static final Integer SI_FORMAT_XLS_BASEAREAGROUPNUM;
    public static final Integer SI_FORMAT_XLS_CREATE_PAGEBREAK;
    public static final Integer SI_FORMAT_XLS_CONVERT_DATE;
    public static final Integer SI_FORMAT_XLS_EXPORT_PAGEHEADER;
    public static final Integer SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER;
    public static final Integer SI_FORMAT_XLS_USE_WORKSHEETFUNC;
    public static final Integer SI_FORMAT_XLS_EXPORT_IMAGE;
    public static final Integer SI_FORMAT_XLS_USE_FORMAT;
    public static final Integer SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT;
    public static final Integer SI_FORMAT_EXPORT_ALLPAGES;
    public static final Integer SI_FORMAT_STARTPAGE;
    public static final Integer SI_FORMAT_ENDPAGE;
    public static final Integer SI_FORMAT_CHARACTERS_PERINCH;
    public static final Integer SI_HASTHUMBNAIL;
    public static final Integer SI_TURNONTHUMBNAIL;
    public static final Integer SI_PROCESSING_EXTENSIONS;
    public static final Integer SI_VIEW_TIME_PLUGINS;
    public static final Integer SI_TURNONREPOSITORY;
    public static final Integer SI_FROP_DESTSUBDIR;
    public static final Integer SI_FROP_DESTFILENAME;
    public static final Integer SI_FROP_DESTPREFIX;
    public static final Integer SI_FROP_DESTEXT;
    public static final Integer SI_FROP_DELETELOCALFILE;
    public static final Integer SI_FROP_USEUNIQUENAME;
    public static final Integer SI_SYSTEM_OBJECT;
    public static final Integer SI_SERVER_ID;
    public static final Integer SI_SERVER_KIND;
    public static final Integer SI_SERVER_IOR;
    public static final Integer SI_SERVER_IS_ALIVE;
    public static final Integer SI_FRIENDLY_NAME;
    public static final Integer SI_SERVER_NAME;
    public static final Integer SI_CLUSTER_NAME;
    public static final Integer SI_APS_LOAD;
    public static final Integer SI_TIMESTAMP;
    public static final Integer SI_DISABLED;
    public static final Integer SI_NTSERVICE_NAME;
    public static final Integer SI_REGISTER_TO_APS;
    public static final Integer SI_SERVER_DESCRIPTOR;
    public static final Integer SI_STATUS_CHECK_TS;
    public static final Integer SI_SYSTEM_INFO;
    public static final Integer SI_CAN_CREATE_GROUPS;
    public static final Integer SI_CAN_CREATE_USERS;
    public static final Integer SI_CAN_CREATE_NEWUSERS;
    public static final Integer SI_CAN_SCHEDULE_TO_DEST;
    public static final Integer SI_IS_VALID_PRODUCT;
    public static final Integer SI_PRODUCT_DESCRIPTION;
    public static final Integer SI_CAN_PRINT_REPORTS;
    public static final Integer SI_RAS_KEYCODE_PRESENT;
    public static final Integer SI_PREMIUM_KEYCODE_PRESENT;
    public static final Integer SI_PRO_KEYCODE_PRESENT;
    public static final Integer SI_STD_KEYCODE_PRESENT;
    public static final Integer SI_OEM_KEYCODE_PRESENT;
    public static final Integer SI_CAN_USE_METADATA;
    public static final Integer SI_GROUP_MEMBERS;
    public static final Integer SI_SUBGROUPS;
    public static final Integer SI_USERGROUPS;
    public static final Integer SI_EMAIL_ADDRESS;
    public static final Integer SI_OLAP_DIM_FAV_XML;
    public static final Integer SI_RESOURCE_ID;
    public static final Integer SI_SUBST_STRINGS;
    public static final Integer SI_TOTAL;
    public static final Integer SI_INPUT_FILES;
    public static final Integer SI_OUTPUT_FILES;
    public static final Integer SI_USESAVEDDATA;
    /**
     * SESSIONIDV8, SESSIONID, USERID, FAILEDLOGONCOUNT and LASTLOGONTIME have no SI_ prefix on the
     * field, but their keys do, except for SESSIONIDV8. See the static block for the exact key
     * each one uses.
     */
    public static final Integer SESSIONIDV8;
    /**
     * Compare these Integer IDs with equals(); == compares references, and nothing shown here
     * makes two lookups return the same instance.
     */
    public static final Integer SESSIONID;
    public static final Integer USERID;
    public static final Integer FAILEDLOGONCOUNT;
    public static final Integer LASTLOGONTIME;
    public static final Integer SI_MONITOR_JOB_COUNT_FAILED_JOBS;
    public static final Integer SI_MONITOR_JOB_COUNT_PENDING_JOBS;
    public static final Integer SI_MONITOR_JOB_COUNT_RUNNING_JOBS;
    public static final Integer SI_MONITOR_JOB_COUNT_SUCCESS_JOBS;
    public static final Integer SI_MONITOR_JOB_COUNT_WAITING_JOBS;
    public static final Integer SI_MONITOR_LICENSES_CONCURRENT;
    public static final Integer SI_MONITOR_LICENSES_NAMED_USERS;
    public static final Integer SI_MONITOR_LICENSES_PROCESSORS;
    public static final Integer SI_MONITOR_LICENSES_SERVERS;
    public static final Integer SI_MONITOR_LICENSES_UNLOCK_CLIENT;
    public static final Integer SI_MONITOR_LICENSES_UNLOCK_CONCURRENT;
    public static final Integer SI_MONITOR_STATIC_APSBUILD_DATE;
    public static final Integer SI_MONITOR_STATIC_APSDATABASE_NAME;
    public static final Integer SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME;
    public static final Integer SI_MONITOR_STATIC_APSDATABASE_USER_NAME;
    public static final Integer SI_MONITOR_STATIC_APSDATA_SOURCE_NAME;
    public static final Integer SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER;
    public static final Integer SI_MONITOR_STATIC_APSPRODUCT_VERSION;
    public static final Integer SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT;
    public static final Integer SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS;
    public static final Integer SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT;
    public static final Integer SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS;
    public static final Integer SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS;
    public static final Integer SI_OPTIONS_AUTO_ALIAS_CREATION;
    public static final Integer SI_OPTIONS_MAXIMUM_INSTANCE_AGE;
    public static final Integer SI_OPTIONS_MAXIMUM_INSTANCES_PER_OBJECT;
    public static final Integer SI_OPTIONS_MAXIMUM_INSTANCES_PER_OBJECT_PER_USER;
    public static final Integer SI_OPTIONS_NEW_OBJECT_INPUT_DIRECTORY;
    public static final Integer SI_OPTIONS_REPORT_LOCATION_ON_APS;
    public static final Integer SI_OPTIONS_SECURITY_DLLS;
    public static final Integer SI_PASS_REST_CHG_PASS_EVERY_NDAYS;
    public static final Integer SI_PASS_REST_DISABLE_ACCOUNT_AFTER_NFAILED_LOGINS;
    public static final Integer SI_PASS_REST_ENFORCE_CHG_PASS_EVERY_NDAYS;
    public static final Integer SI_PASS_REST_ENFORCE_MIN_PASS_LENGTH;
    public static final Integer SI_PASS_REST_ENFORE_REENABLE_ACCOUNT_AFTER_NMINUTES;
    public static final Integer SI_PASS_REST_ENFORCE_UNABLE_TO_REPEAT_LAST_NPASSWORDS;
    public static final Integer SI_PASS_REST_FORCED_MIXED_CASE;
    public static final Integer SI_PASS_REST_MAX_NUMBER_OF_ATTEMPTS;
    public static final Integer SI_PASS_REST_MIN_PASS_LENGTH;
    public static final Integer SI_PASS_REST_REENABLE_ACCOUNT_AFTER_NMINUTES;
    public static final Integer SI_PASS_REST_UNABLE_TO_REPEAT_LAST_NPASSWORDS;
    public static final Integer SI_PASS_REST_WAIT_NMINUTES_BEFORE_ATTEMPT_COUNT_IS_RESET;
    public static final Integer SI_PASS_REST_WAIT_NMINUTES_TO_CHANGE_PASS;
    public static final Integer SI_AVAIL;
    public static final Integer SI_DEFAULT_DOMAIN;
    public static final Integer SI_MAPPED_GROUPS;
    public static final Integer ADM_USER;
    public static final Integer ADM_USER_GROUP;
    public static final Integer ADM_USER_SESSION;
    public static final Integer ADM_LICENSE_KEY;
    public static final Integer ADM_DESC;
    public static final Integer ADM_ID;
    public static final Integer ADM_NAME;
    public static final Integer ADM_ALIASES;
    public static final Integer ADM_ALIAS_ID;
    public static final Integer ADM_ALIAS_NAME;
    public static final Integer ADM_DISABLED;
    public static final Integer ADM_PARENTS;
    public static final Integer ADM_TOTAL_ALIASES;
    public static final Integer ADM_FORCE_PASSWORD_CHANGE;
    public static final Integer ADM_FULL_NAME;
    public static final Integer ADM_IS_NAMED_USER;
    public static final Integer ADM_NEW_PASSWORD;
    public static final Integer ADM_OLD_PASSWORD;
    public static final Integer ADM_PASSWORD_NEVER_EXPIRES;
    public static final Integer ADM_CHILDREN;
    public static final Integer ADM_USERS;
    public static final Integer ADM_CLIENTS;
    public static final Integer ADM_PROCESSORS;
    public static final Integer ADM_SERVERS;
    public static final Integer ADM_UNLOCK_CLIENT;
    public static final Integer ADM_UNLOCK_CONCURRENT;
    public static final Integer SI_ALIAS_TARGETPROGID;
    public static final Integer SI_FAILOVER_TOKEN;
    public static final Integer ADM_PRODUCT_LEVEL_ENUM;
    public static final Integer SI_NAMEDUSER;
    public static final Integer SI_PROXY_SOURCEAPS;
    public static final Integer SI_PROXY_USERNAME;
    public static final Integer SI_PROXY_PASSWORD;
    public static final Integer SI_PROXY_SOURCEID;
    public static final Integer SI_PROXY_PARENTID;
    public static final Integer SI_PROXY_PROPERTIES;
    public static final Integer SI_PROXY_VERSION;
    public static final Integer SI_PROXY_INSTANCEKIND;
    public static final Integer SI_PROXY_JOBNAME;
    public static final Integer SI_PROXY_EXPORTTYPE;
    public static final Integer SI_PROXY_DESTINATIONTYPE;
    public static final Integer SI_PROXY_SCHEDULETIME;
    public static final Integer SI_DATE;
    public static final Integer SI_FEATURES;
    public static final Integer SI_FILE;
    public static final Integer SI_ALIASES;
    public static final Integer SI_TEMPLATE_DAYS;
    public static final Integer SI_LOGO_MODE;
    public static final Integer SI_LOGO_URL;
    public static final Integer SI_USE_HEADER_COLOR;
    public static final Integer SI_TOP_HEADER_COLOR;
    public static final Integer SI_HEADER_TEXT_COLOR;
    public static final Integer SI_SHOW_PREF;
    public static final Integer SI_SHOW_TYPE;
    public static final Integer SI_SHOW_ADV_DHTML_VIEWER;
    public static final Integer SI_SHOW_PWR_BY_LOGO;
    public static final Integer SI_SHOW_SCHEDULE_FILTERS;
    public static final Integer SI_PAGES_PER_INDEX;
    public static final Integer SI_WCA_CONTEXT_PATH;
    public static final Integer SI_DEST_SCHEDULEOPTIONS;
    public static final Integer SI_DEST_RUN_JOB_OPTIONS;
    public static final Integer SI_FILENAME;
    public static final Integer SI_ACCOUNT;
    public static final Integer SI_SEC_ACL;
    public static final Integer SI_AUTHEN_METHOD;
    public static final Integer SI_CLIENT_MACHINE;
    /**
     * NUMBER_OF_USES through USERFLAGS drop the SI_ prefix on the field only; their keys carry it,
     * and some keys differ further from the field name.
     */
    public static final Integer NUMBER_OF_USES;
    public static final Integer VALID_UNTIL;
    public static final Integer LAST_ACCESS;
    public static final Integer LOGON_ALIAS;
    public static final Integer AUTHENTICATOR;
    public static final Integer CONCURRENT;
    public static final Integer DISABLED_TIME;
    public static final Integer LAST_PASSWORD_CHANGE_TIME;
    public static final Integer USERFLAGS;
    /**
     * SI_CLASSID through SI_DLLNAME are bound to the SI_PLUGIN_* keys, not to keys named like the
     * fields.
     */
    public static final Integer SI_CLASSID;
    public static final Integer SI_PINFILE;
    public static final Integer SI_SETUPFILE;
    public static final Integer SI_SETUPCMD;
    public static final Integer SI_UNINSTANNFILE;
    public static final Integer SI_PROCESSINGDLL;
    public static final Integer SI_VERSION;
    public static final Integer SI_DLLNAME;
    public static final Integer OLD_PASSWORDS;
    public static final Integer SI_LICENSE_KEY;
    public static final Integer SI_PRODUCT_NAME;
    public static final Integer SI_PRODUCT_LEVEL;
    public static final Integer SI_PRODUCT_VERSION;
    public static final Integer SI_LICENSE_TYPE;
    public static final Integer SI_LICENSE_COUNT;
    public static final Integer SI_EXPIRY_DATE;
    public static final Integer SI_LANGUAGE;
    public static final Integer SI_DEPENDENCIES;
    public static final Integer SI_CALENDAR_TEMPLATES;
    public static final Integer SI_NUM_CALENDAR_TEMPLATES;
    public static final Integer SI_PLUGINPROGID;
    public static final Integer SI_USERFULLNAME;
    public static final Integer SI_PASSWORDEXPIRE;
    public static final Integer SI_OBJID;
    public static final Integer SI_DOMAIN_NAME;
    public static final Integer SI_PORT;
    public static final Integer SI_SENDER_NAME;
    public static final Integer SI_MAIL_SUBJECT;
    public static final Integer SI_MAIL_ADDRESSES;
    public static final Integer SI_MAIL_CC;
    public static final Integer SI_MIMETYPE;
    public static final Integer SI_EMBED_NAME;
    public static final Integer SI_GROUP_ID;
    public static final Integer SI_LDAP_SERVER_TYPE;
    public static final Integer SI_HOST_AND_PORT;
    public static final Integer SI_BASE_DN;
    public static final Integer SI_REFERRAL_DN;
    public static final Integer SI_REFERRAL_PWD;
    public static final Integer SI_APS_ADMIN_DN;
    public static final Integer SI_APS_ADMIN_PWD;
    public static final Integer SI_MAX_REFERRAL_HOPS;
    public static final Integer SI_AUTH_TYPE;
    public static final Integer SI_CERTIFICATE_DB_PATH;
    public static final Integer SI_KEY_DB_PATH;
    public static final Integer SI_SEC_MOD_PATH;
    public static final Integer SI_CLIENT_CERT_NICKNAME;
    public static final Integer SI_KEY_DB_PWD;
    public static final Integer SI_SSL_SERVER_AUTH_STRENGTH;
    public static final Integer SI_ADM_ADD_PARENTS;
    public static final Integer SI_ADM_ADD_MEMBERS;
    public static final Integer SI_ADM_ADD_SUBGROUPS;
    public static final Integer SI_ADM_DEL_PARENTS;
    public static final Integer SI_ADM_DEL_MEMBERS;
    public static final Integer SI_ADM_DEL_SUBGROUPS;
    public static final Integer SI_USER_ATTR;
    public static final Integer SI_STATIC_GROUP_ATTR;
    public static final Integer SI_DYNAMIC_GROUP_ATTR;
    public static final Integer SI_STATIC_GROUP_MEMBER_ATTR;
    public static final Integer SI_DYNAMIC_GROUP_URL_ATTR;
    public static final Integer SI_DEFAULT_USER_SEARCH_ATTR;
    public static final Integer SI_DEFAULT_GROUP_SEARCH_ATTR;
    public static final Integer SI_USER_DESC_ATTR;
    public static final Integer SI_GROUP_DESC_ATTR;
    public static final Integer SI_OBJECT_CLASS_ATTR;
    public static final Integer SI_DELTA_FLAG;
    public static final Integer SI_IMPORT_USERS;
    public static final Integer SI_MAX_ENTRIES_PER_OR_QUERY;
    public static final Integer SI_MONITOR_CLUSTER_MEMBERS;
    public static final Integer SI_MONITOR_LICENSES_DESIGNERS;
    public static final Integer SI_MONITOR_STATIC_APSRESOURCE_VERSION;
    public static final Integer SI_RUNNABLE_OBJECT;
    public static final Integer SI_PLUGIN_OBJECT;
    public static final Integer SI_ALIAS_AUTOCREATE;
    public static final Integer SI_ALIAS_AUTOADD;
    public static final Integer SI_MAX_PASSWORD_AGE;
    public static final Integer SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS;
    public static final Integer SI_ENFORCE_MAX_PASSWORD_AGE;
    public static final Integer SI_ENFORCE_MIN_PASSWORD_LENGTH;
    public static final Integer SI_ENFORCE_REENABLE_ACCOUNT_TIME;
    public static final Integer SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;
    public static final Integer SI_FORCE_MIXED_CASE;
    public static final Integer SI_MAX_NUMBER_OF_ATTEMPTS;
    public static final Integer SI_MIN_PASSWORD_LENGTH;
    public static final Integer SI_REENABLE_ACCOUNT_TIME;
    public static final Integer SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS;
    public static final Integer SI_FAILED_LOGIN_COUNTER_RESET_TIME;
    public static final Integer SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES;
    public static final Integer SI_TRACE_REQID;
    public static final Integer SI_CHANGEPASSWORD;
    public static final Integer SI_FORCE_PASSWORD_CHANGE;
    public static final Integer SI_INSTANCE_OBJECT;
    public static final Integer SI_CLUSTER_MEMBERS;
    public static final Integer SI_LAST_ACCESS;
    public static final Integer SI_LOGON_ALIAS;
    public static final Integer SI_USERID;
    public static final Integer SI_FAILEDLOGONCOUNT;
    public static final Integer SI_LASTLOGONTIME;
    /**
     * The fields ending in 0 have their own keys ending in 0, separate from the unsuffixed and
     * plural keys such as SI_FILE, SI_FILES and SI_PROMPTS.
     */
    public static final Integer SI_FILE0;
    public static final Integer SI_TEMPLATE_DATE0;
    public static final Integer SI_TEMPLATE_DAY0;
    public static final Integer SI_MACHINE0;
    public static final Integer SI_FOLDER_NAME0;
    public static final Integer SI_FOLDER_ID0;
    public static final Integer SI_FOLDER_OBTYPE0;
    public static final Integer SI_LOGON0;
    public static final Integer SI_PROMPT0;
    public static final Integer SI_PROMPT;
    public static final Integer SI_VALUE0;
    public static final Integer SI_ALERT0;
    public static final Integer SI_GROUP_MEMBER0;
    public static final Integer SI_SUBGROUP0;
    public static final Integer SI_SUBST_STRING0;
    public static final Integer SI_PLUGIN_CLASSID;
    public static final Integer SI_PLUGIN_PINFILE;
    public static final Integer SI_PLUGIN_SETUPFILE;
    public static final Integer SI_PLUGIN_SETUPCMD;
    public static final Integer SI_PLUGIN_UNINSTANNFILE;
    public static final Integer SI_PLUGIN_PROCESSINGDLL;
    public static final Integer SI_PLUGIN_VERSION;
    public static final Integer SI_PLUGIN_DLLNAME;
    public static final Integer SI_PLUGIN_PROGID;
    public static final Integer SI_PLUGIN_NAME;
    public static final Integer SI_PLUGIN_CAT;
    public static final Integer SI_PLUGIN_PROPINDEX;
    public static final Integer SI_PLUGIN_TYPE;
    public static final Integer SI_RESULT_SIZE;
    public static final Integer SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED;
    public static final Integer SI_PLUGIN_RIGHTS;
    public static final Integer SI_PLUGIN_ROLES;
    public static final Integer SI_SYSTEM_RIGHTS;
    public static final Integer SI_TABLEPREFIXES;
    public static final Integer SI_TABLEPREFIX;
    public static final Integer SI_MAPPED_TABLEPREFIX;
    public static final Integer SI_USEMAPPED;
    public static final Integer SI_GUID;
    public static final Integer SI_CUID;
    public static final Integer SI_RUID;
    public static final Integer SI_PARENT_GUID;
    public static final Integer SI_PARENT_CUID;
    public static final Integer SI_CREATE_NAMEDUSERS;
    public static final Integer SI_PACKAGE_COMPONENTS;
    public static final Integer SI_COMPONENT;
    public static final Integer SI_FAIL_ON_A_COMPONENT;
    public static final Integer SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR;
    public static final Integer SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION;
    public static final Integer SI_FORMAT_XLS_SHOW_GRIDLINES;
    public static final Integer SI_CALENDAR_TEMPLATE_ID;
    public static final Integer SI_NOTIFICATION;
    public static final Integer SI_AUDIT;
    public static final Integer SI_DESTINATION_SUCCESS;
    public static final Integer SI_DESTINATION_FAILURE;
    public static final Integer SI_ARGS;
    public static final Integer SI_ENV;
    public static final Integer SI_VALUE;
    public static final Integer SI_EXT_DEPS;
    public static final Integer SI_WORKINGDIR;
    public static final Integer SI_JVMPATH;
    public static final Integer SI_JAVA_MAIN_CLASS;
    public static final Integer SI_JVMOPTIONS;
    public static final Integer SI_CLASSPATH;
    public static final Integer SI_ISCUSTOMIZABLE;
    public static final Integer SI_RIGHTS;
    public static final Integer SI_PLUGIN_LIMITS;
    public static final Integer SI_OWNER_RIGHT;
    public static final Integer SI_SHARE_SETTINGS;
    public static final Integer SI_SHARE_INTERVAL;
    public static final Integer SI_RFSH_HITS_DB;
    public static final Integer SI_SHARING;
    public static final Integer SI_BINARY_SCRIPT_ALLOWED;
    public static final Integer SI_JAVA_ALLOWED;
    public static final Integer SI_JAVA_IMPERSONATE;
    public static final Integer SI_CONTENT_KEY;
    public static final Integer SI_MAINTAIN_LICENSE_INFO;
    public static final Integer SI_PLUGIN_ROOTFOLDERID;
    public static final Integer SI_REFRESH_OPTIONS;

    /**
     * Runs once, when this class is first initialized: on first read of any constant or first call
     * to idToName or nameToID. Java initializes PropertyIDRegistry before this block runs, so any
     * static state in the registry is set up before the first getID call. If any getID call
     * throws, the class fails to initialize with ExceptionInInitializerError and later uses get
     * NoClassDefFoundError. Each constant ends up holding exactly what getID returned for its key
     * string. The key string, not the field name, decides the value.
     */
    static
    {
        // In most lines the key equals the field name. The lines commented below are the
        // exceptions, and changing either side of those pairs changes which property a constant
        // refers to.
        SI_CHILDREN = PropertyIDRegistry.getID("SI_CHILDREN");
        SI_FLAGS = PropertyIDRegistry.getID("SI_FLAGS");
        SI_ID = PropertyIDRegistry.getID("SI_ID");
        SI_OBTYPE = PropertyIDRegistry.getID("SI_OBTYPE");
        SI_OWNER = PropertyIDRegistry.getID("SI_OWNER");
        SI_OWNERID = PropertyIDRegistry.getID("SI_OWNERID");
        SI_PARENT_FOLDER = PropertyIDRegistry.getID("SI_PARENT_FOLDER");
        SI_PARENTID = PropertyIDRegistry.getID("SI_PARENTID");
        SI_INSTANCE = PropertyIDRegistry.getID("SI_INSTANCE");
        SI_TARGETID = PropertyIDRegistry.getID("SI_TARGETID");
        SI_UPDATE_TS = PropertyIDRegistry.getID("SI_UPDATE_TS");
        SI_VERSIONS = PropertyIDRegistry.getID("SI_VERSIONS");
        SI_OBJECT_IS_CONTAINER = PropertyIDRegistry.getID("SI_OBJECT_IS_CONTAINER");
        SI_CREATION_TIME = PropertyIDRegistry.getID("SI_CREATION_TIME");
        SI_LAST_RUN_TIME = PropertyIDRegistry.getID("SI_LAST_RUN_TIME");
        SI_LAST_SUCCESSFUL_INSTANCE_ID = PropertyIDRegistry.getID("SI_LAST_SUCCESSFUL_INSTANCE_ID");
        SI_NEW_JOB_ID = PropertyIDRegistry.getID("SI_NEW_JOB_ID");
        SI_HIDDEN_OBJECT = PropertyIDRegistry.getID("SI_HIDDEN_OBJECT");
        SI_DESCRIPTION = PropertyIDRegistry.getID("SI_DESCRIPTION");
        SI_PROGID = PropertyIDRegistry.getID("SI_PROGID");
        SI_OB_CONTAINER_TYPE = PropertyIDRegistry.getID("SI_OB_CONTAINER_TYPE");
        SI_AGGREGATE_COUNT = PropertyIDRegistry.getID("SI_AGGREGATE_COUNT");
        SI_ORDER_BY_LIST = PropertyIDRegistry.getID("SI_ORDER_BY_LIST");
        SI_PROCESSINFO = PropertyIDRegistry.getID("SI_PROCESSINFO");
        SI_SCHEDULEINFO = PropertyIDRegistry.getID("SI_SCHEDULEINFO");
        SI_ORDER_BY_PROPERTIES = PropertyIDRegistry.getID("SI_ORDER_BY_PROPERTIES");
        SI_ANCESTOR = PropertyIDRegistry.getID("SI_ANCESTOR");
        SI_STATUS = PropertyIDRegistry.getID("SI_STATUS");
        SI_INFOSERVER_PARAM = PropertyIDRegistry.getID("SI_INFOSERVER_PARAM");
        SI_DATES_ALL_MONTH = PropertyIDRegistry.getID("SI_DATES_ALL_MONTH");
        SI_DATES_ALL_YEAR = PropertyIDRegistry.getID("SI_DATES_ALL_YEAR");
        SI_DATES_DAYLIGHT = PropertyIDRegistry.getID("SI_DATES_DAYLIGHT");
        SI_DATES_END_DAY = PropertyIDRegistry.getID("SI_DATES_END_DAY");
        SI_DATES_END_MONTH = PropertyIDRegistry.getID("SI_DATES_END_MONTH");
        SI_DATES_END_YEAR = PropertyIDRegistry.getID("SI_DATES_END_YEAR");
        SI_DATES_START_DAY = PropertyIDRegistry.getID("SI_DATES_START_DAY");
        SI_DATES_START_MONTH = PropertyIDRegistry.getID("SI_DATES_START_MONTH");
        SI_DATES_START_YEAR = PropertyIDRegistry.getID("SI_DATES_START_YEAR");
        SI_DATES_TIMEZONE = PropertyIDRegistry.getID("SI_DATES_TIMEZONE");
        SI_DATES_TIMEZONE_NAME = PropertyIDRegistry.getID("SI_DATES_TIMEZONE_NAME");
        SI_DAYS_MONTH = PropertyIDRegistry.getID("SI_DAYS_MONTH");
        SI_DAYS_NTH_WEEK = PropertyIDRegistry.getID("SI_DAYS_NTH_WEEK");
        SI_DAYS_OF_WEEK = PropertyIDRegistry.getID("SI_DAYS_OF_WEEK");
        SI_DAYS_WEEK = PropertyIDRegistry.getID("SI_DAYS_WEEK");
        SI_DAYS_YEAR = PropertyIDRegistry.getID("SI_DAYS_YEAR");
        SI_NUM_TEMPLATE_DATES = PropertyIDRegistry.getID("SI_NUM_TEMPLATE_DATES");
        SI_NUM_TEMPLATE_DAYS = PropertyIDRegistry.getID("SI_NUM_TEMPLATE_DAYS");
        SI_SCHEDULE_FLAGS = PropertyIDRegistry.getID("SI_SCHEDULE_FLAGS");
        SI_SCHEDULE_TYPE = PropertyIDRegistry.getID("SI_SCHEDULE_TYPE");
        SI_SCHEDULE_INTERVAL_MINUTES = PropertyIDRegistry.getID("SI_SCHEDULE_INTERVAL_MINUTES");
        SI_SCHEDULE_INTERVAL_HOURS = PropertyIDRegistry.getID("SI_SCHEDULE_INTERVAL_HOURS");
        SI_SCHEDULE_INTERVAL_MONTHS = PropertyIDRegistry.getID("SI_SCHEDULE_INTERVAL_MONTHS");
        SI_SCHEDULE_INTERVAL_NTHDAY = PropertyIDRegistry.getID("SI_SCHEDULE_INTERVAL_NTHDAY");
        SI_TEMPLATE_NAME = PropertyIDRegistry.getID("SI_TEMPLATE_NAME");
        SI_USE_CALENDAR = PropertyIDRegistry.getID("SI_USE_CALENDAR");
        SI_DESTINATION = PropertyIDRegistry.getID("SI_DESTINATION");
        SI_PATH = PropertyIDRegistry.getID("SI_PATH");
        SI_NUM_FOLDERS = PropertyIDRegistry.getID("SI_NUM_FOLDERS");
        SI_DATA = PropertyIDRegistry.getID("SI_DATA");
        SI_DBNEEDLOGON = PropertyIDRegistry.getID("SI_DBNEEDLOGON");
        SI_LOGON_INFO = PropertyIDRegistry.getID("SI_LOGON_INFO");
        SI_NUM_LOGONS = PropertyIDRegistry.getID("SI_NUM_LOGONS");
        SI_SERVER = PropertyIDRegistry.getID("SI_SERVER");
        SI_DB = PropertyIDRegistry.getID("SI_DB");
        SI_USER = PropertyIDRegistry.getID("SI_USER");
        SI_PASSWORD = PropertyIDRegistry.getID("SI_PASSWORD");
        SI_CRED_KEY = PropertyIDRegistry.getID("SI_CRED_KEY");
        SI_SUBREPORTNAME = PropertyIDRegistry.getID("SI_SUBREPORTNAME");
        SI_SERVER_TYPE = PropertyIDRegistry.getID("SI_SERVER_TYPE");
        SI_CUSTOM_SERVER = PropertyIDRegistry.getID("SI_CUSTOM_SERVER");
        SI_CUSTOM_DB = PropertyIDRegistry.getID("SI_CUSTOM_DB");
        SI_CUSTOM_USER = PropertyIDRegistry.getID("SI_CUSTOM_USER");
        SI_CUSTOM_PASSWORD = PropertyIDRegistry.getID("SI_CUSTOM_PASSWORD");
        SI_CUSTOM_CRED_KEY = PropertyIDRegistry.getID("SI_CUSTOM_CRED_KEY");
        SI_CUSTOM_SERVER_TYPE = PropertyIDRegistry.getID("SI_CUSTOM_SERVER_TYPE");
        SI_USE_ORIGINALDS = PropertyIDRegistry.getID("SI_USE_ORIGINALDS");
        SI_OLAP_DS = PropertyIDRegistry.getID("SI_OLAP_DS");
        SI_REPOSITORY_USER = PropertyIDRegistry.getID("SI_REPOSITORY_USER");
        SI_REPOSITORY_PWD = PropertyIDRegistry.getID("SI_REPOSITORY_PWD");
        SI_DEPENDS_ON_CIV = PropertyIDRegistry.getID("SI_DEPENDS_ON_CIV");
        SI_EDIT_MASK = PropertyIDRegistry.getID("SI_EDIT_MASK");
        SI_GROUP_FORMULA = PropertyIDRegistry.getID("SI_GROUP_FORMULA");
        SI_LOCAL_FILEPATH = PropertyIDRegistry.getID("SI_LOCAL_FILEPATH");
        SI_MAX = PropertyIDRegistry.getID("SI_MAX");
        SI_MIN = PropertyIDRegistry.getID("SI_MIN");
        SI_NAME = PropertyIDRegistry.getID("SI_NAME");
        SI_NUM_GROUP = PropertyIDRegistry.getID("SI_NUM_GROUP");
        SI_NUM_GROUPS = PropertyIDRegistry.getID("SI_NUM_GROUPS");
        SI_PROMPTS = PropertyIDRegistry.getID("SI_PROMPTS");
        SI_NUM_PROMPTS = PropertyIDRegistry.getID("SI_NUM_PROMPTS");
        SI_OPTIONS = PropertyIDRegistry.getID("SI_OPTIONS");
        SI_PICKLISTFILE = PropertyIDRegistry.getID("SI_PICKLISTFILE");
        SI_PROMPT_TYPE = PropertyIDRegistry.getID("SI_PROMPT_TYPE");
        SI_RECORD_FORMULA = PropertyIDRegistry.getID("SI_RECORD_FORMULA");
        SI_ROW_LEVEL_SECURITY = PropertyIDRegistry.getID("SI_ROW_LEVEL_SECURITY");
        SI_ERROR_CODE = PropertyIDRegistry.getID("SI_ERROR_CODE");
        SI_SESSION_NEEDINFO = PropertyIDRegistry.getID("SI_SESSION_NEEDINFO");
        SI_SESSION_PASSWORD = PropertyIDRegistry.getID("SI_SESSION_PASSWORD");
        SI_SESSION_USER = PropertyIDRegistry.getID("SI_SESSION_USER");
        SI_SHOWDESCONLY = PropertyIDRegistry.getID("SI_SHOWDESCONLY");
        SI_SORT_METHOD = PropertyIDRegistry.getID("SI_SORT_METHOD");
        SI_SUBREPORT = PropertyIDRegistry.getID("SI_SUBREPORT");
        SI_TYPE = PropertyIDRegistry.getID("SI_TYPE");
        SI_CURRENT_VALUES = PropertyIDRegistry.getID("SI_CURRENT_VALUES");
        SI_DEFAULT_VALUES = PropertyIDRegistry.getID("SI_DEFAULT_VALUES");
        SI_NUM_VALUES = PropertyIDRegistry.getID("SI_NUM_VALUES");
        SI_ALERTS = PropertyIDRegistry.getID("SI_ALERTS");
        SI_NUM_ALERTS = PropertyIDRegistry.getID("SI_NUM_ALERTS");
        SI_ALERT_NAME = PropertyIDRegistry.getID("SI_ALERT_NAME");
        SI_ALERT_MESSAGE = PropertyIDRegistry.getID("SI_ALERT_MESSAGE");
        SI_PROMPT_USER_VIEWING = PropertyIDRegistry.getID("SI_PROMPT_USER_VIEWING");
        SI_USES_FILE_DB = PropertyIDRegistry.getID("SI_USES_FILE_DB");
        SI_ENABLED = PropertyIDRegistry.getID("SI_ENABLED");
        SI_ALERT_INFO = PropertyIDRegistry.getID("SI_ALERT_INFO");
        SI_VIEWER_URL = PropertyIDRegistry.getID("SI_VIEWER_URL");
        SI_ALERT_DESTINATION = PropertyIDRegistry.getID("SI_ALERT_DESTINATION");
        SI_BODY = PropertyIDRegistry.getID("SI_BODY");
        SI_ALERTSET_SIZE = PropertyIDRegistry.getID("SI_ALERTSET_SIZE");
        SI_SMTP_ENABLEATTACHMENTS = PropertyIDRegistry.getID("SI_SMTP_ENABLEATTACHMENTS");
        SI_HYPERLINK_INFO = PropertyIDRegistry.getID("SI_HYPERLINK_INFO");
        SI_HYPERLINK_STRING = PropertyIDRegistry.getID("SI_HYPERLINK_STRING");
        SI_HYPERLINK_ISFORMULA = PropertyIDRegistry.getID("SI_HYPERLINK_ISFORMULA");
        SI_HYPERLINK_TYPE = PropertyIDRegistry.getID("SI_HYPERLINK_TYPE");
        SI_ALIAS_TARGETID = PropertyIDRegistry.getID("SI_ALIAS_TARGETID");
        SI_1ST_DAYS = PropertyIDRegistry.getID("SI_1ST_DAYS");
        SI_2ND_DAYS = PropertyIDRegistry.getID("SI_2ND_DAYS");
        SI_3RD_DAYS = PropertyIDRegistry.getID("SI_3RD_DAYS");
        SI_4TH_DAYS = PropertyIDRegistry.getID("SI_4TH_DAYS");
        SI_5TH_DAYS = PropertyIDRegistry.getID("SI_5TH_DAYS");
        SI_NEXTRUNTIME = PropertyIDRegistry.getID("SI_NEXTRUNTIME");
        SI_ENDTIME = PropertyIDRegistry.getID("SI_ENDTIME");
        SI_ERROR_MESSAGE = PropertyIDRegistry.getID("SI_ERROR_MESSAGE");
        SI_EXP_ON_TEMPLATE = PropertyIDRegistry.getID("SI_EXP_ON_TEMPLATE");
        SI_INTERVAL_TYPE = PropertyIDRegistry.getID("SI_INTERVAL_TYPE");
        SI_MACHINECHOICE = PropertyIDRegistry.getID("SI_MACHINECHOICE");
        SI_MACHINE = PropertyIDRegistry.getID("SI_MACHINE");
        SI_PROGID_MACHINE = PropertyIDRegistry.getID("SI_PROGID_MACHINE");
        SI_PROGID_SCHEDULE = PropertyIDRegistry.getID("SI_PROGID_SCHEDULE");
        SI_MACHINE_USED = PropertyIDRegistry.getID("SI_MACHINE_USED");
        SI_PLUGIN_OBJECTTYPENAME = PropertyIDRegistry.getID("SI_PLUGIN_OBJECTTYPENAME");
        SI_RECURRING = PropertyIDRegistry.getID("SI_RECURRING");
        SI_RETRIES_ALLOWED = PropertyIDRegistry.getID("SI_RETRIES_ALLOWED");
        SI_RETRIES_ATTEMPTED = PropertyIDRegistry.getID("SI_RETRIES_ATTEMPTED");
        SI_RETRY_INTERVAL = PropertyIDRegistry.getID("SI_RETRY_INTERVAL");
        SI_RUN_NOW = PropertyIDRegistry.getID("SI_RUN_NOW");
        SI_RUN_ON_TEMPLATE = PropertyIDRegistry.getID("SI_RUN_ON_TEMPLATE");
        SI_SCHED_ENFORCE_RUNDAY = PropertyIDRegistry.getID("SI_SCHED_ENFORCE_RUNDAY");
        SI_SCHED_NOW = PropertyIDRegistry.getID("SI_SCHED_NOW");
        SI_SCHED_WINDOW_INTERVAL = PropertyIDRegistry.getID("SI_SCHED_WINDOW_INTERVAL");
        SI_STARTTIME = PropertyIDRegistry.getID("SI_STARTTIME");
        SI_SUBMITTER = PropertyIDRegistry.getID("SI_SUBMITTER");
        SI_SUBMITTERID = PropertyIDRegistry.getID("SI_SUBMITTERID");
        SI_TIME_INTERVAL = PropertyIDRegistry.getID("SI_TIME_INTERVAL");
        SI_TIMEZONE_ID = PropertyIDRegistry.getID("SI_TIMEZONE_ID");
        SI_TIMEZONE_RULES = PropertyIDRegistry.getID("SI_TIMEZONE_RULES");
        SI_UISTATUS = PropertyIDRegistry.getID("SI_UISTATUS");
        SI_SCHEDULE_STATUS = PropertyIDRegistry.getID("SI_SCHEDULE_STATUS");
        SI_STATUSINFO = PropertyIDRegistry.getID("SI_STATUSINFO");
        SI_OUTCOME = PropertyIDRegistry.getID("SI_OUTCOME");
        SI_PROGRESS = PropertyIDRegistry.getID("SI_PROGRESS");
        SI_EVENT_TRIGGERED = PropertyIDRegistry.getID("SI_EVENT_TRIGGERED");
        SI_DEPENDANTS = PropertyIDRegistry.getID("SI_DEPENDANTS");
        SI_APS_NAME = PropertyIDRegistry.getID("SI_APS_NAME");
        SI_APS_STARTIME = PropertyIDRegistry.getID("SI_APS_STARTIME");
        SI_SCHEDULE_INTERVAL_NDAYS = PropertyIDRegistry.getID("SI_SCHEDULE_INTERVAL_NDAYS");
        SI_APSNAME = PropertyIDRegistry.getID("SI_APSNAME");
        SI_FILES = PropertyIDRegistry.getID("SI_FILES");
        SI_NUM_FILES = PropertyIDRegistry.getID("SI_NUM_FILES");
        SI_FORMAT = PropertyIDRegistry.getID("SI_FORMAT");
        SI_FORMAT_INFO = PropertyIDRegistry.getID("SI_FORMAT_INFO");
        SI_MODIFY_FORMULA = PropertyIDRegistry.getID("SI_MODIFY_FORMULA");
        SI_QUOTE = PropertyIDRegistry.getID("SI_QUOTE");
        SI_SEPARATOR = PropertyIDRegistry.getID("SI_SEPARATOR");
        SI_SAME_NUMBER = PropertyIDRegistry.getID("SI_SAME_NUMBER");
        SI_SAME_DATE = PropertyIDRegistry.getID("SI_SAME_DATE");
        SI_LINES_PER_PAGE = PropertyIDRegistry.getID("SI_LINES_PER_PAGE");
        SI_USERNAME = PropertyIDRegistry.getID("SI_USERNAME");
        SI_PRINTER_INFO = PropertyIDRegistry.getID("SI_PRINTER_INFO");
        SI_COPIES = PropertyIDRegistry.getID("SI_COPIES");
        SI_FROMPAGE = PropertyIDRegistry.getID("SI_FROMPAGE");
        SI_TOPAGE = PropertyIDRegistry.getID("SI_TOPAGE");
        SI_LANDSCAPE = PropertyIDRegistry.getID("SI_LANDSCAPE");
        SI_USE_RPTPRINTER = PropertyIDRegistry.getID("SI_USE_RPTPRINTER");
        SI_PAGELAYOUT = PropertyIDRegistry.getID("SI_PAGELAYOUT");
        SI_SIZE = PropertyIDRegistry.getID("SI_SIZE");
        SI_WIDTH = PropertyIDRegistry.getID("SI_WIDTH");
        SI_HEIGHT = PropertyIDRegistry.getID("SI_HEIGHT");
        SI_MAIL_MESSAGE = PropertyIDRegistry.getID("SI_MAIL_MESSAGE");
        SI_FORMAT_XLS_COLHEADINGS = PropertyIDRegistry.getID("SI_FORMAT_XLS_COLHEADINGS");
        SI_FORMAT_XLS_USECONSTCOLWIDTH = PropertyIDRegistry.getID("SI_FORMAT_XLS_USECONSTCOLWIDTH");
        SI_FORMAT_XLS_CONSTCOLWIDTH = PropertyIDRegistry.getID("SI_FORMAT_XLS_CONSTCOLWIDTH");
        SI_FORMAT_XLS_TABULARFORMAT = PropertyIDRegistry.getID("SI_FORMAT_XLS_TABULARFORMAT");
        SI_FORMAT_XLS_BASEAREATYPE = PropertyIDRegistry.getID("SI_FORMAT_XLS_BASEAREATYPE");
        SI_FORMAT_XLS_BASEAREAGROUPNUM = PropertyIDRegistry.getID("SI_FORMAT_XLS_BASEAREAGROUPNUM");
        SI_FORMAT_XLS_CREATE_PAGEBREAK = PropertyIDRegistry.getID("SI_FORMAT_XLS_CREATE_PAGEBREAK");
        SI_FORMAT_XLS_CONVERT_DATE = PropertyIDRegistry.getID("SI_FORMAT_XLS_CONVERT_DATE");
        SI_FORMAT_XLS_EXPORT_PAGEHEADER = PropertyIDRegistry.getID("SI_FORMAT_XLS_EXPORT_PAGEHEADER");
        SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER = PropertyIDRegistry.getID("SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER");
        SI_FORMAT_XLS_USE_WORKSHEETFUNC = PropertyIDRegistry.getID("SI_FORMAT_XLS_USE_WORKSHEETFUNC");
        SI_FORMAT_XLS_EXPORT_IMAGE = PropertyIDRegistry.getID("SI_FORMAT_XLS_EXPORT_IMAGE");
        SI_FORMAT_XLS_USE_FORMAT = PropertyIDRegistry.getID("SI_FORMAT_XLS_USE_FORMAT");
        SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT = PropertyIDRegistry.getID("SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT");
        SI_FORMAT_EXPORT_ALLPAGES = PropertyIDRegistry.getID("SI_FORMAT_EXPORT_ALLPAGES");
        SI_FORMAT_STARTPAGE = PropertyIDRegistry.getID("SI_FORMAT_STARTPAGE");
        SI_FORMAT_ENDPAGE = PropertyIDRegistry.getID("SI_FORMAT_ENDPAGE");
        SI_FORMAT_CHARACTERS_PERINCH = PropertyIDRegistry.getID("SI_FORMAT_CHARACTERS_PERINCH");
        SI_HASTHUMBNAIL = PropertyIDRegistry.getID("SI_HASTHUMBNAIL");
        SI_TURNONTHUMBNAIL = PropertyIDRegistry.getID("SI_TURNONTHUMBNAIL");
        SI_PROCESSING_EXTENSIONS = PropertyIDRegistry.getID("SI_PROCESSING_EXTENSIONS");
        SI_VIEW_TIME_PLUGINS = PropertyIDRegistry.getID("SI_VIEW_TIME_PLUGINS");
        SI_TURNONREPOSITORY = PropertyIDRegistry.getID("SI_TURNONREPOSITORY");
        SI_FROP_DESTSUBDIR = PropertyIDRegistry.getID("SI_FROP_DESTSUBDIR");
        SI_FROP_DESTFILENAME = PropertyIDRegistry.getID("SI_FROP_DESTFILENAME");
        SI_FROP_DESTPREFIX = PropertyIDRegistry.getID("SI_FROP_DESTPREFIX");
        SI_FROP_DESTEXT = PropertyIDRegistry.getID("SI_FROP_DESTEXT");
        SI_FROP_DELETELOCALFILE = PropertyIDRegistry.getID("SI_FROP_DELETELOCALFILE");
        SI_FROP_USEUNIQUENAME = PropertyIDRegistry.getID("SI_FROP_USEUNIQUENAME");
        SI_SYSTEM_OBJECT = PropertyIDRegistry.getID("SI_SYSTEM_OBJECT");
        SI_SERVER_ID = PropertyIDRegistry.getID("SI_SERVER_ID");
        SI_SERVER_KIND = PropertyIDRegistry.getID("SI_SERVER_KIND");
        SI_SERVER_IOR = PropertyIDRegistry.getID("SI_SERVER_IOR");
        SI_SERVER_IS_ALIVE = PropertyIDRegistry.getID("SI_SERVER_IS_ALIVE");
        SI_FRIENDLY_NAME = PropertyIDRegistry.getID("SI_FRIENDLY_NAME");
        SI_SERVER_NAME = PropertyIDRegistry.getID("SI_SERVER_NAME");
        SI_CLUSTER_NAME = PropertyIDRegistry.getID("SI_CLUSTER_NAME");
        SI_APS_LOAD = PropertyIDRegistry.getID("SI_APS_LOAD");
        SI_TIMESTAMP = PropertyIDRegistry.getID("SI_TIMESTAMP");
        SI_DISABLED = PropertyIDRegistry.getID("SI_DISABLED");
        SI_NTSERVICE_NAME = PropertyIDRegistry.getID("SI_NTSERVICE_NAME");
        SI_REGISTER_TO_APS = PropertyIDRegistry.getID("SI_REGISTER_TO_APS");
        SI_SERVER_DESCRIPTOR = PropertyIDRegistry.getID("SI_SERVER_DESCRIPTOR");
        SI_STATUS_CHECK_TS = PropertyIDRegistry.getID("SI_STATUS_CHECK_TS");
        SI_SYSTEM_INFO = PropertyIDRegistry.getID("SI_SYSTEM_INFO");
        SI_CAN_CREATE_GROUPS = PropertyIDRegistry.getID("SI_CAN_CREATE_GROUPS");
        SI_CAN_CREATE_USERS = PropertyIDRegistry.getID("SI_CAN_CREATE_USERS");
        SI_CAN_CREATE_NEWUSERS = PropertyIDRegistry.getID("SI_CAN_CREATE_NEWUSERS");
        SI_CAN_SCHEDULE_TO_DEST = PropertyIDRegistry.getID("SI_CAN_SCHEDULE_TO_DEST");
        SI_IS_VALID_PRODUCT = PropertyIDRegistry.getID("SI_IS_VALID_PRODUCT");
        SI_PRODUCT_DESCRIPTION = PropertyIDRegistry.getID("SI_PRODUCT_DESCRIPTION");
        SI_CAN_PRINT_REPORTS = PropertyIDRegistry.getID("SI_CAN_PRINT_REPORTS");
        SI_RAS_KEYCODE_PRESENT = PropertyIDRegistry.getID("SI_RAS_KEYCODE_PRESENT");
        SI_PREMIUM_KEYCODE_PRESENT = PropertyIDRegistry.getID("SI_PREMIUM_KEYCODE_PRESENT");
        SI_PRO_KEYCODE_PRESENT = PropertyIDRegistry.getID("SI_PRO_KEYCODE_PRESENT");
        SI_STD_KEYCODE_PRESENT = PropertyIDRegistry.getID("SI_STD_KEYCODE_PRESENT");
        SI_OEM_KEYCODE_PRESENT = PropertyIDRegistry.getID("SI_OEM_KEYCODE_PRESENT");
        SI_CAN_USE_METADATA = PropertyIDRegistry.getID("SI_CAN_USE_METADATA");
        SI_GROUP_MEMBERS = PropertyIDRegistry.getID("SI_GROUP_MEMBERS");
        SI_SUBGROUPS = PropertyIDRegistry.getID("SI_SUBGROUPS");
        SI_USERGROUPS = PropertyIDRegistry.getID("SI_USERGROUPS");
        SI_EMAIL_ADDRESS = PropertyIDRegistry.getID("SI_EMAIL_ADDRESS");
        SI_OLAP_DIM_FAV_XML = PropertyIDRegistry.getID("SI_OLAP_DIM_FAV_XML");
        // The key has no underscore between RESOURCE and ID, unlike the field name.
        SI_RESOURCE_ID = PropertyIDRegistry.getID("SI_RESOURCEID");
        SI_SUBST_STRINGS = PropertyIDRegistry.getID("SI_SUBST_STRINGS");
        SI_TOTAL = PropertyIDRegistry.getID("SI_TOTAL");
        SI_INPUT_FILES = PropertyIDRegistry.getID("SI_INPUT_FILES");
        SI_OUTPUT_FILES = PropertyIDRegistry.getID("SI_OUTPUT_FILES");
        SI_USESAVEDDATA = PropertyIDRegistry.getID("SI_USESAVEDDATA");
        // The V8 field is bound to the bare key "SESSIONID", while the field named SESSIONID is
        // bound to "SI_SESSIONID" on the next line. Swapping these makes each constant refer to
        // the other property.
        SESSIONIDV8 = PropertyIDRegistry.getID("SESSIONID");
        SESSIONID = PropertyIDRegistry.getID("SI_SESSIONID");
        // USERID, FAILEDLOGONCOUNT and LASTLOGONTIME look up the same keys as SI_USERID,
        // SI_FAILEDLOGONCOUNT and SI_LASTLOGONTIME further down. The two fields in each pair share
        // a key.
        USERID = PropertyIDRegistry.getID("SI_USERID");
        FAILEDLOGONCOUNT = PropertyIDRegistry.getID("SI_FAILEDLOGONCOUNT");
        LASTLOGONTIME = PropertyIDRegistry.getID("SI_LASTLOGONTIME");
        // The Monitor.* keys are dotted names, not SI_ names. The field names are derived from
        // them, but the exact dotted string is the key.
        SI_MONITOR_JOB_COUNT_FAILED_JOBS = PropertyIDRegistry.getID("Monitor.JobCount.FailedJobs");
        SI_MONITOR_JOB_COUNT_PENDING_JOBS = PropertyIDRegistry.getID("Monitor.JobCount.PendingJobs");
        SI_MONITOR_JOB_COUNT_RUNNING_JOBS = PropertyIDRegistry.getID("Monitor.JobCount.RunningJobs");
        SI_MONITOR_JOB_COUNT_SUCCESS_JOBS = PropertyIDRegistry.getID("Monitor.JobCount.SuccessJobs");
        SI_MONITOR_JOB_COUNT_WAITING_JOBS = PropertyIDRegistry.getID("Monitor.JobCount.WaitingJobs");
        SI_MONITOR_LICENSES_CONCURRENT = PropertyIDRegistry.getID("Monitor.Licenses.Concurrent");
        SI_MONITOR_LICENSES_NAMED_USERS = PropertyIDRegistry.getID("Monitor.Licenses.NamedUsers");
        SI_MONITOR_LICENSES_PROCESSORS = PropertyIDRegistry.getID("Monitor.Licenses.Processors");
        SI_MONITOR_LICENSES_SERVERS = PropertyIDRegistry.getID("Monitor.Licenses.Servers");
        SI_MONITOR_LICENSES_UNLOCK_CLIENT = PropertyIDRegistry.getID("Monitor.Licenses.UnlockClient");
        SI_MONITOR_LICENSES_UNLOCK_CONCURRENT = PropertyIDRegistry.getID("Monitor.Licenses.UnlockConcurrent");
        SI_MONITOR_STATIC_APSBUILD_DATE = PropertyIDRegistry.getID("Monitor.StaticAPS.BuildDate");
        SI_MONITOR_STATIC_APSDATABASE_NAME = PropertyIDRegistry.getID("Monitor.StaticAPS.DatabaseName");
        SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME = PropertyIDRegistry.getID("Monitor.StaticAPS.DatabaseServerName");
        SI_MONITOR_STATIC_APSDATABASE_USER_NAME = PropertyIDRegistry.getID("Monitor.StaticAPS.DatabaseUserName");
        SI_MONITOR_STATIC_APSDATA_SOURCE_NAME = PropertyIDRegistry.getID("Monitor.StaticAPS.DataSourceName");
        SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER = PropertyIDRegistry.getID("Monitor.StaticAPS.PrivateBuildNumber");
        SI_MONITOR_STATIC_APSPRODUCT_VERSION = PropertyIDRegistry.getID("Monitor.StaticAPS.ProductVersion");
        SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT = PropertyIDRegistry.getID("Monitor.UserCount.ConnectedConcurrent");
        SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS = PropertyIDRegistry.getID("Monitor.UserCount.ConnectedNamedUsers");
        SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT = PropertyIDRegistry.getID("Monitor.UserCount.ExistingConcurrent");
        SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS = PropertyIDRegistry.getID("Monitor.UserCount.ExistingNamedUsers");
        SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS = PropertyIDRegistry.getID("Monitor.UserCount.TokenConnections");
        // The Options.* keys are dotted, mixed-case names. The match is on the exact string.
        SI_OPTIONS_AUTO_ALIAS_CREATION = PropertyIDRegistry.getID("Options.AutoAliasCreation");
        SI_OPTIONS_MAXIMUM_INSTANCE_AGE = PropertyIDRegistry.getID("Options.MaximumInstanceAge");
        SI_OPTIONS_MAXIMUM_INSTANCES_PER_OBJECT = PropertyIDRegistry.getID("Options.MaximumInstancesPerObject");
        SI_OPTIONS_MAXIMUM_INSTANCES_PER_OBJECT_PER_USER = PropertyIDRegistry.getID("Options.MaximumInstancesPerObjectPerUser");
        SI_OPTIONS_NEW_OBJECT_INPUT_DIRECTORY = PropertyIDRegistry.getID("Options.NewObjectInputDirectory");
        SI_OPTIONS_REPORT_LOCATION_ON_APS = PropertyIDRegistry.getID("Options.ReportLocationOnAPS");
        SI_OPTIONS_SECURITY_DLLS = PropertyIDRegistry.getID("Options.SecurityDLLs");
        // The PassRest.* keys are dotted, mixed-case names and are distinct keys from the SI_*
        // password-policy keys assigned later in this block, such as SI_MIN_PASSWORD_LENGTH.
        SI_PASS_REST_CHG_PASS_EVERY_NDAYS = PropertyIDRegistry.getID("PassRest.ChgPassEveryNDays");
        SI_PASS_REST_DISABLE_ACCOUNT_AFTER_NFAILED_LOGINS = PropertyIDRegistry.getID("PassRest.DisableAccountAfterNFailedLogins");
        SI_PASS_REST_ENFORCE_CHG_PASS_EVERY_NDAYS = PropertyIDRegistry.getID("PassRest.EnforceChgPassEveryNDays");
        SI_PASS_REST_ENFORCE_MIN_PASS_LENGTH = PropertyIDRegistry.getID("PassRest.EnforceMinPassLength");
        // The key spelling matches the field spelling here. Renaming the field does not change the
        // key, and editing the key string changes which property is looked up.
        SI_PASS_REST_ENFORE_REENABLE_ACCOUNT_AFTER_NMINUTES = PropertyIDRegistry.getID("PassRest.EnforeReenableAccountAfterNMinutes");
        SI_PASS_REST_ENFORCE_UNABLE_TO_REPEAT_LAST_NPASSWORDS = PropertyIDRegistry.getID("PassRest.EnforceUnableToRepeatLastNPasswords");
        SI_PASS_REST_FORCED_MIXED_CASE = PropertyIDRegistry.getID("PassRest.ForcedMixedCase");
        SI_PASS_REST_MAX_NUMBER_OF_ATTEMPTS = PropertyIDRegistry.getID("PassRest.MaxNumberOfAttempts");
        SI_PASS_REST_MIN_PASS_LENGTH = PropertyIDRegistry.getID("PassRest.MinPassLength");
        SI_PASS_REST_REENABLE_ACCOUNT_AFTER_NMINUTES = PropertyIDRegistry.getID("PassRest.ReenableAccountAfterNMinutes");
        SI_PASS_REST_UNABLE_TO_REPEAT_LAST_NPASSWORDS = PropertyIDRegistry.getID("PassRest.UnableToRepeatLastNPasswords");
        SI_PASS_REST_WAIT_NMINUTES_BEFORE_ATTEMPT_COUNT_IS_RESET = PropertyIDRegistry.getID("PassRest.WaitNMinutesBeforeAttemptCountIsReset");
        SI_PASS_REST_WAIT_NMINUTES_TO_CHANGE_PASS = PropertyIDRegistry.getID("PassRest.WaitNMinutesToChangePass");
        // SI_AVAIL, SI_DEFAULT_DOMAIN and SI_MAPPED_GROUPS return to keys that equal their field
        // names.
        SI_AVAIL = PropertyIDRegistry.getID("SI_AVAIL");
        SI_DEFAULT_DOMAIN = PropertyIDRegistry.getID("SI_DEFAULT_DOMAIN");
        SI_MAPPED_GROUPS = PropertyIDRegistry.getID("SI_MAPPED_GROUPS");
        // The ADM_* constants use plain keys with no prefix, such as "Name" and "Id". These are
        // separate keys from "SI_NAME" and "SI_ID", so ADM_NAME and SI_NAME are looked up under
        // different names.
        ADM_USER = PropertyIDRegistry.getID("User");
        ADM_USER_GROUP = PropertyIDRegistry.getID("UserGroup");
        ADM_USER_SESSION = PropertyIDRegistry.getID("UserSession");
        ADM_LICENSE_KEY = PropertyIDRegistry.getID("LicenseKey");
        ADM_DESC = PropertyIDRegistry.getID("Desc");
        ADM_ID = PropertyIDRegistry.getID("Id");
        ADM_NAME = PropertyIDRegistry.getID("Name");
        ADM_ALIASES = PropertyIDRegistry.getID("Aliases");
        ADM_ALIAS_ID = PropertyIDRegistry.getID("AliasId");
        ADM_ALIAS_NAME = PropertyIDRegistry.getID("AliasName");
        ADM_DISABLED = PropertyIDRegistry.getID("Disabled");
        ADM_PARENTS = PropertyIDRegistry.getID("Parents");
        ADM_TOTAL_ALIASES = PropertyIDRegistry.getID("TotalAliases");
        ADM_FORCE_PASSWORD_CHANGE = PropertyIDRegistry.getID("ForcePasswordChange");
        // This key begins with "2." and must stay exactly as written, including that prefix.
        ADM_FULL_NAME = PropertyIDRegistry.getID("2.FullName");
        ADM_IS_NAMED_USER = PropertyIDRegistry.getID("IsNamedUser");
        ADM_NEW_PASSWORD = PropertyIDRegistry.getID("NewPassword");
        ADM_OLD_PASSWORD = PropertyIDRegistry.getID("OldPassword");
        ADM_PASSWORD_NEVER_EXPIRES = PropertyIDRegistry.getID("PasswordNeverExpires");
        ADM_CHILDREN = PropertyIDRegistry.getID("Children");
        ADM_USERS = PropertyIDRegistry.getID("Users");
        ADM_CLIENTS = PropertyIDRegistry.getID("Clients");
        ADM_PROCESSORS = PropertyIDRegistry.getID("Processors");
        ADM_SERVERS = PropertyIDRegistry.getID("Servers");
        ADM_UNLOCK_CLIENT = PropertyIDRegistry.getID("UnlockClient");
        ADM_UNLOCK_CONCURRENT = PropertyIDRegistry.getID("UnlockConcurrent");
        // From here the keys again equal the field names, apart from the lines commented below.
        SI_ALIAS_TARGETPROGID = PropertyIDRegistry.getID("SI_ALIAS_TARGETPROGID");
        SI_FAILOVER_TOKEN = PropertyIDRegistry.getID("SI_FAILOVER_TOKEN");
        // ADM_PRODUCT_LEVEL_ENUM uses the plain key "ProductLevelEnum", separate from the
        // SI_PRODUCT_LEVEL key.
        ADM_PRODUCT_LEVEL_ENUM = PropertyIDRegistry.getID("ProductLevelEnum");
        SI_NAMEDUSER = PropertyIDRegistry.getID("SI_NAMEDUSER");
        SI_PROXY_SOURCEAPS = PropertyIDRegistry.getID("SI_PROXY_SOURCEAPS");
        SI_PROXY_USERNAME = PropertyIDRegistry.getID("SI_PROXY_USERNAME");
        SI_PROXY_PASSWORD = PropertyIDRegistry.getID("SI_PROXY_PASSWORD");
        SI_PROXY_SOURCEID = PropertyIDRegistry.getID("SI_PROXY_SOURCEID");
        SI_PROXY_PARENTID = PropertyIDRegistry.getID("SI_PROXY_PARENTID");
        SI_PROXY_PROPERTIES = PropertyIDRegistry.getID("SI_PROXY_PROPERTIES");
        SI_PROXY_VERSION = PropertyIDRegistry.getID("SI_PROXY_VERSION");
        SI_PROXY_INSTANCEKIND = PropertyIDRegistry.getID("SI_PROXY_INSTANCEKIND");
        SI_PROXY_JOBNAME = PropertyIDRegistry.getID("SI_PROXY_JOBNAME");
        SI_PROXY_EXPORTTYPE = PropertyIDRegistry.getID("SI_PROXY_EXPORTTYPE");
        SI_PROXY_DESTINATIONTYPE = PropertyIDRegistry.getID("SI_PROXY_DESTINATIONTYPE");
        SI_PROXY_SCHEDULETIME = PropertyIDRegistry.getID("SI_PROXY_SCHEDULETIME");
        SI_DATE = PropertyIDRegistry.getID("SI_DATE");
        SI_FEATURES = PropertyIDRegistry.getID("SI_FEATURES");
        SI_FILE = PropertyIDRegistry.getID("SI_FILE");
        SI_ALIASES = PropertyIDRegistry.getID("SI_ALIASES");
        SI_TEMPLATE_DAYS = PropertyIDRegistry.getID("SI_TEMPLATE_DAYS");
        SI_LOGO_MODE = PropertyIDRegistry.getID("SI_LOGO_MODE");
        SI_LOGO_URL = PropertyIDRegistry.getID("SI_LOGO_URL");
        SI_USE_HEADER_COLOR = PropertyIDRegistry.getID("SI_USE_HEADER_COLOR");
        SI_TOP_HEADER_COLOR = PropertyIDRegistry.getID("SI_TOP_HEADER_COLOR");
        SI_HEADER_TEXT_COLOR = PropertyIDRegistry.getID("SI_HEADER_TEXT_COLOR");
        SI_SHOW_PREF = PropertyIDRegistry.getID("SI_SHOW_PREF");
        SI_SHOW_TYPE = PropertyIDRegistry.getID("SI_SHOW_TYPE");
        SI_SHOW_ADV_DHTML_VIEWER = PropertyIDRegistry.getID("SI_SHOW_ADV_DHTML_VIEWER");
        SI_SHOW_PWR_BY_LOGO = PropertyIDRegistry.getID("SI_SHOW_PWR_BY_LOGO");
        SI_SHOW_SCHEDULE_FILTERS = PropertyIDRegistry.getID("SI_SHOW_SCHEDULE_FILTERS");
        SI_PAGES_PER_INDEX = PropertyIDRegistry.getID("SI_PAGES_PER_INDEX");
        SI_WCA_CONTEXT_PATH = PropertyIDRegistry.getID("SI_WCA_CONTEXT_PATH");
        SI_DEST_SCHEDULEOPTIONS = PropertyIDRegistry.getID("SI_DEST_SCHEDULEOPTIONS");
        SI_DEST_RUN_JOB_OPTIONS = PropertyIDRegistry.getID("SI_DEST_RUN_JOB_OPTIONS");
        SI_FILENAME = PropertyIDRegistry.getID("SI_FILENAME");
        SI_ACCOUNT = PropertyIDRegistry.getID("SI_ACCOUNT");
        SI_SEC_ACL = PropertyIDRegistry.getID("SI_SEC_ACL");
        SI_AUTHEN_METHOD = PropertyIDRegistry.getID("SI_AUTHEN_METHOD");
        // The key is plural, SI_CLIENT_MACHINES, though the field name is singular.
        SI_CLIENT_MACHINE = PropertyIDRegistry.getID("SI_CLIENT_MACHINES");
        // These six fields drop the SI_ prefix that their keys carry.
        NUMBER_OF_USES = PropertyIDRegistry.getID("SI_NUMBER_OF_USES");
        VALID_UNTIL = PropertyIDRegistry.getID("SI_VALID_UNTIL");
        // LAST_ACCESS and LOGON_ALIAS look up the same keys as SI_LAST_ACCESS and SI_LOGON_ALIAS
        // further down.
        LAST_ACCESS = PropertyIDRegistry.getID("SI_LAST_ACCESS");
        LOGON_ALIAS = PropertyIDRegistry.getID("SI_LOGON_ALIAS");
        AUTHENTICATOR = PropertyIDRegistry.getID("SI_AUTHENTICATOR");
        CONCURRENT = PropertyIDRegistry.getID("SI_CONCURRENT");
        // The key is SI_ACCOUNT_AUTO_DISABLED; the field name does not follow it.
        DISABLED_TIME = PropertyIDRegistry.getID("SI_ACCOUNT_AUTO_DISABLED");
        LAST_PASSWORD_CHANGE_TIME = PropertyIDRegistry.getID("SI_LAST_PASSWORD_CHANGE_TIME");
        // The key has an underscore that the field name lacks.
        USERFLAGS = PropertyIDRegistry.getID("SI_USER_FLAGS");
        // These eight fields look up the SI_PLUGIN_* keys, the same keys as SI_PLUGIN_CLASSID
        // through SI_PLUGIN_DLLNAME below. SI_VERSION in particular is bound to
        // "SI_PLUGIN_VERSION", not to a key named "SI_VERSION".
        SI_CLASSID = PropertyIDRegistry.getID("SI_PLUGIN_CLASSID");
        SI_PINFILE = PropertyIDRegistry.getID("SI_PLUGIN_PINFILE");
        SI_SETUPFILE = PropertyIDRegistry.getID("SI_PLUGIN_SETUPFILE");
        SI_SETUPCMD = PropertyIDRegistry.getID("SI_PLUGIN_SETUPCMD");
        SI_UNINSTANNFILE = PropertyIDRegistry.getID("SI_PLUGIN_UNINSTANNFILE");
        SI_PROCESSINGDLL = PropertyIDRegistry.getID("SI_PLUGIN_PROCESSINGDLL");
        SI_VERSION = PropertyIDRegistry.getID("SI_PLUGIN_VERSION");
        SI_DLLNAME = PropertyIDRegistry.getID("SI_PLUGIN_DLLNAME");
        // The key carries the SI_ prefix that the field name lacks.
        OLD_PASSWORDS = PropertyIDRegistry.getID("SI_OLD_PASSWORDS");
        SI_LICENSE_KEY = PropertyIDRegistry.getID("SI_LICENSE_KEY");
        SI_PRODUCT_NAME = PropertyIDRegistry.getID("SI_PRODUCT_NAME");
        SI_PRODUCT_LEVEL = PropertyIDRegistry.getID("SI_PRODUCT_LEVEL");
        SI_PRODUCT_VERSION = PropertyIDRegistry.getID("SI_PRODUCT_VERSION");
        SI_LICENSE_TYPE = PropertyIDRegistry.getID("SI_LICENSE_TYPE");
        SI_LICENSE_COUNT = PropertyIDRegistry.getID("SI_LICENSE_COUNT");
        SI_EXPIRY_DATE = PropertyIDRegistry.getID("SI_EXPIRY_DATE");
        SI_LANGUAGE = PropertyIDRegistry.getID("SI_LANGUAGE");
        SI_DEPENDENCIES = PropertyIDRegistry.getID("SI_DEPENDENCIES");
        SI_CALENDAR_TEMPLATES = PropertyIDRegistry.getID("SI_CALENDAR_TEMPLATES");
        SI_NUM_CALENDAR_TEMPLATES = PropertyIDRegistry.getID("SI_NUM_CALENDAR_TEMPLATES");
        // Bound to "SI_PLUGIN_PROGID", the same key as SI_PLUGIN_PROGID below, and a different key
        // from SI_PROGID.
        SI_PLUGINPROGID = PropertyIDRegistry.getID("SI_PLUGIN_PROGID");
        SI_USERFULLNAME = PropertyIDRegistry.getID("SI_USERFULLNAME");
        SI_PASSWORDEXPIRE = PropertyIDRegistry.getID("SI_PASSWORDEXPIRE");
        SI_OBJID = PropertyIDRegistry.getID("SI_OBJID");
        SI_DOMAIN_NAME = PropertyIDRegistry.getID("SI_DOMAIN_NAME");
        SI_PORT = PropertyIDRegistry.getID("SI_PORT");
        SI_SENDER_NAME = PropertyIDRegistry.getID("SI_SENDER_NAME");
        SI_MAIL_SUBJECT = PropertyIDRegistry.getID("SI_MAIL_SUBJECT");
        SI_MAIL_ADDRESSES = PropertyIDRegistry.getID("SI_MAIL_ADDRESSES");
        SI_MAIL_CC = PropertyIDRegistry.getID("SI_MAIL_CC");
        // The key has an underscore between MIME and TYPE that the field name lacks.
        SI_MIMETYPE = PropertyIDRegistry.getID("SI_MIME_TYPE");
        SI_EMBED_NAME = PropertyIDRegistry.getID("SI_EMBED_NAME");
        SI_GROUP_ID = PropertyIDRegistry.getID("SI_GROUP_ID");
        SI_LDAP_SERVER_TYPE = PropertyIDRegistry.getID("SI_LDAP_SERVER_TYPE");
        SI_HOST_AND_PORT = PropertyIDRegistry.getID("SI_HOST_AND_PORT");
        SI_BASE_DN = PropertyIDRegistry.getID("SI_BASE_DN");
        SI_REFERRAL_DN = PropertyIDRegistry.getID("SI_REFERRAL_DN");
        SI_REFERRAL_PWD = PropertyIDRegistry.getID("SI_REFERRAL_PWD");
        SI_APS_ADMIN_DN = PropertyIDRegistry.getID("SI_APS_ADMIN_DN");
        SI_APS_ADMIN_PWD = PropertyIDRegistry.getID("SI_APS_ADMIN_PWD");
        SI_MAX_REFERRAL_HOPS = PropertyIDRegistry.getID("SI_MAX_REFERRAL_HOPS");
        SI_AUTH_TYPE = PropertyIDRegistry.getID("SI_AUTH_TYPE");
        SI_CERTIFICATE_DB_PATH = PropertyIDRegistry.getID("SI_CERTIFICATE_DB_PATH");
        SI_KEY_DB_PATH = PropertyIDRegistry.getID("SI_KEY_DB_PATH");
        SI_SEC_MOD_PATH = PropertyIDRegistry.getID("SI_SEC_MOD_PATH");
        SI_CLIENT_CERT_NICKNAME = PropertyIDRegistry.getID("SI_CLIENT_CERT_NICKNAME");
        SI_KEY_DB_PWD = PropertyIDRegistry.getID("SI_KEY_DB_PWD");
        SI_SSL_SERVER_AUTH_STRENGTH = PropertyIDRegistry.getID("SI_SSL_SERVER_AUTH_STRENGTH");
        SI_ADM_ADD_PARENTS = PropertyIDRegistry.getID("SI_ADM_ADD_PARENTS");
        SI_ADM_ADD_MEMBERS = PropertyIDRegistry.getID("SI_ADM_ADD_MEMBERS");
        SI_ADM_ADD_SUBGROUPS = PropertyIDRegistry.getID("SI_ADM_ADD_SUBGROUPS");
        SI_ADM_DEL_PARENTS = PropertyIDRegistry.getID("SI_ADM_DEL_PARENTS");
        SI_ADM_DEL_MEMBERS = PropertyIDRegistry.getID("SI_ADM_DEL_MEMBERS");
        SI_ADM_DEL_SUBGROUPS = PropertyIDRegistry.getID("SI_ADM_DEL_SUBGROUPS");
        SI_USER_ATTR = PropertyIDRegistry.getID("SI_USER_ATTR");
        SI_STATIC_GROUP_ATTR = PropertyIDRegistry.getID("SI_STATIC_GROUP_ATTR");
        SI_DYNAMIC_GROUP_ATTR = PropertyIDRegistry.getID("SI_DYNAMIC_GROUP_ATTR");
        SI_STATIC_GROUP_MEMBER_ATTR = PropertyIDRegistry.getID("SI_STATIC_GROUP_MEMBER_ATTR");
        SI_DYNAMIC_GROUP_URL_ATTR = PropertyIDRegistry.getID("SI_DYNAMIC_GROUP_URL_ATTR");
        SI_DEFAULT_USER_SEARCH_ATTR = PropertyIDRegistry.getID("SI_DEFAULT_USER_SEARCH_ATTR");
        SI_DEFAULT_GROUP_SEARCH_ATTR = PropertyIDRegistry.getID("SI_DEFAULT_GROUP_SEARCH_ATTR");
        SI_USER_DESC_ATTR = PropertyIDRegistry.getID("SI_USER_DESC_ATTR");
        SI_GROUP_DESC_ATTR = PropertyIDRegistry.getID("SI_GROUP_DESC_ATTR");
        SI_OBJECT_CLASS_ATTR = PropertyIDRegistry.getID("SI_OBJECT_CLASS_ATTR");
        SI_DELTA_FLAG = PropertyIDRegistry.getID("SI_DELTA_FLAG");
        SI_IMPORT_USERS = PropertyIDRegistry.getID("SI_IMPORT_USERS");
        SI_MAX_ENTRIES_PER_OR_QUERY = PropertyIDRegistry.getID("SI_MAX_ENTRIES_PER_OR_QUERY");
        // These three use dotted Monitor.* keys like the earlier monitor constants.
        SI_MONITOR_CLUSTER_MEMBERS = PropertyIDRegistry.getID("Monitor.ClusterMembers");
        SI_MONITOR_LICENSES_DESIGNERS = PropertyIDRegistry.getID("Monitor.Licenses.Designers");
        SI_MONITOR_STATIC_APSRESOURCE_VERSION = PropertyIDRegistry.getID("Monitor.StaticAPS.ResourceVersion");
        SI_RUNNABLE_OBJECT = PropertyIDRegistry.getID("SI_RUNNABLE_OBJECT");
        SI_PLUGIN_OBJECT = PropertyIDRegistry.getID("SI_PLUGIN_OBJECT");
        SI_ALIAS_AUTOCREATE = PropertyIDRegistry.getID("SI_ALIAS_AUTOCREATE");
        SI_ALIAS_AUTOADD = PropertyIDRegistry.getID("SI_ALIAS_AUTOADD");
        // These SI_* password-policy keys are separate from the PassRest.* keys assigned above,
        // even where the meanings named look alike.
        SI_MAX_PASSWORD_AGE = PropertyIDRegistry.getID("SI_MAX_PASSWORD_AGE");
        SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS = PropertyIDRegistry.getID("SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS");
        SI_ENFORCE_MAX_PASSWORD_AGE = PropertyIDRegistry.getID("SI_ENFORCE_MAX_PASSWORD_AGE");
        SI_ENFORCE_MIN_PASSWORD_LENGTH = PropertyIDRegistry.getID("SI_ENFORCE_MIN_PASSWORD_LENGTH");
        SI_ENFORCE_REENABLE_ACCOUNT_TIME = PropertyIDRegistry.getID("SI_ENFORCE_REENABLE_ACCOUNT_TIME");
        SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = PropertyIDRegistry.getID("SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS");
        SI_FORCE_MIXED_CASE = PropertyIDRegistry.getID("SI_FORCE_MIXED_CASE");
        SI_MAX_NUMBER_OF_ATTEMPTS = PropertyIDRegistry.getID("SI_MAX_NUMBER_OF_ATTEMPTS");
        SI_MIN_PASSWORD_LENGTH = PropertyIDRegistry.getID("SI_MIN_PASSWORD_LENGTH");
        SI_REENABLE_ACCOUNT_TIME = PropertyIDRegistry.getID("SI_REENABLE_ACCOUNT_TIME");
        SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = PropertyIDRegistry.getID("SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS");
        SI_FAILED_LOGIN_COUNTER_RESET_TIME = PropertyIDRegistry.getID("SI_FAILED_LOGIN_COUNTER_RESET_TIME");
        SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES = PropertyIDRegistry.getID("SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES");
        SI_TRACE_REQID = PropertyIDRegistry.getID("SI_TRACE_REQID");
        SI_CHANGEPASSWORD = PropertyIDRegistry.getID("SI_CHANGEPASSWORD");
        SI_FORCE_PASSWORD_CHANGE = PropertyIDRegistry.getID("SI_FORCE_PASSWORD_CHANGE");
        SI_INSTANCE_OBJECT = PropertyIDRegistry.getID("SI_INSTANCE_OBJECT");
        SI_CLUSTER_MEMBERS = PropertyIDRegistry.getID("SI_CLUSTER_MEMBERS");
        // These five look up the same keys as LAST_ACCESS, LOGON_ALIAS, USERID, FAILEDLOGONCOUNT
        // and LASTLOGONTIME above.
        SI_LAST_ACCESS = PropertyIDRegistry.getID("SI_LAST_ACCESS");
        SI_LOGON_ALIAS = PropertyIDRegistry.getID("SI_LOGON_ALIAS");
        SI_USERID = PropertyIDRegistry.getID("SI_USERID");
        SI_FAILEDLOGONCOUNT = PropertyIDRegistry.getID("SI_FAILEDLOGONCOUNT");
        SI_LASTLOGONTIME = PropertyIDRegistry.getID("SI_LASTLOGONTIME");
        // The keys ending in 0 are separate keys, not aliases of the unsuffixed or plural names.
        SI_FILE0 = PropertyIDRegistry.getID("SI_FILE0");
        SI_TEMPLATE_DATE0 = PropertyIDRegistry.getID("SI_TEMPLATE_DATE0");
        SI_TEMPLATE_DAY0 = PropertyIDRegistry.getID("SI_TEMPLATE_DAY0");
        SI_MACHINE0 = PropertyIDRegistry.getID("SI_MACHINE0");
        SI_FOLDER_NAME0 = PropertyIDRegistry.getID("SI_FOLDER_NAME0");
        SI_FOLDER_ID0 = PropertyIDRegistry.getID("SI_FOLDER_ID0");
        SI_FOLDER_OBTYPE0 = PropertyIDRegistry.getID("SI_FOLDER_OBTYPE0");
        SI_LOGON0 = PropertyIDRegistry.getID("SI_LOGON0");
        SI_PROMPT0 = PropertyIDRegistry.getID("SI_PROMPT0");
        // SI_PROMPT is a separate key from both SI_PROMPT0 on the line above and SI_PROMPTS.
        SI_PROMPT = PropertyIDRegistry.getID("SI_PROMPT");
        SI_VALUE0 = PropertyIDRegistry.getID("SI_VALUE0");
        SI_ALERT0 = PropertyIDRegistry.getID("SI_ALERT0");
        SI_GROUP_MEMBER0 = PropertyIDRegistry.getID("SI_GROUP_MEMBER0");
        SI_SUBGROUP0 = PropertyIDRegistry.getID("SI_SUBGROUP0");
        SI_SUBST_STRING0 = PropertyIDRegistry.getID("SI_SUBST_STRING0");
        // These keys are also used by the differently named fields SI_CLASSID through SI_DLLNAME
        // and by SI_PLUGINPROGID above.
        SI_PLUGIN_CLASSID = PropertyIDRegistry.getID("SI_PLUGIN_CLASSID");
        SI_PLUGIN_PINFILE = PropertyIDRegistry.getID("SI_PLUGIN_PINFILE");
        SI_PLUGIN_SETUPFILE = PropertyIDRegistry.getID("SI_PLUGIN_SETUPFILE");
        SI_PLUGIN_SETUPCMD = PropertyIDRegistry.getID("SI_PLUGIN_SETUPCMD");
        SI_PLUGIN_UNINSTANNFILE = PropertyIDRegistry.getID("SI_PLUGIN_UNINSTANNFILE");
        SI_PLUGIN_PROCESSINGDLL = PropertyIDRegistry.getID("SI_PLUGIN_PROCESSINGDLL");
        SI_PLUGIN_VERSION = PropertyIDRegistry.getID("SI_PLUGIN_VERSION");
        SI_PLUGIN_DLLNAME = PropertyIDRegistry.getID("SI_PLUGIN_DLLNAME");
        SI_PLUGIN_PROGID = PropertyIDRegistry.getID("SI_PLUGIN_PROGID");
        SI_PLUGIN_NAME = PropertyIDRegistry.getID("SI_PLUGIN_NAME");
        SI_PLUGIN_CAT = PropertyIDRegistry.getID("SI_PLUGIN_CAT");
        SI_PLUGIN_PROPINDEX = PropertyIDRegistry.getID("SI_PLUGIN_PROPINDEX");
        SI_PLUGIN_TYPE = PropertyIDRegistry.getID("SI_PLUGIN_TYPE");
        // The only key here with a WP_ prefix. The field name leaves that prefix out.
        SI_RESULT_SIZE = PropertyIDRegistry.getID("WP_SI_RESULT_SIZE");
        SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED = PropertyIDRegistry.getID("SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED");
        SI_PLUGIN_RIGHTS = PropertyIDRegistry.getID("SI_PLUGIN_RIGHTS");
        SI_PLUGIN_ROLES = PropertyIDRegistry.getID("SI_PLUGIN_ROLES");
        SI_SYSTEM_RIGHTS = PropertyIDRegistry.getID("SI_SYSTEM_RIGHTS");
        SI_TABLEPREFIXES = PropertyIDRegistry.getID("SI_TABLEPREFIXES");
        SI_TABLEPREFIX = PropertyIDRegistry.getID("SI_TABLEPREFIX");
        SI_MAPPED_TABLEPREFIX = PropertyIDRegistry.getID("SI_MAPPED_TABLEPREFIX");
        SI_USEMAPPED = PropertyIDRegistry.getID("SI_USEMAPPED");
        SI_GUID = PropertyIDRegistry.getID("SI_GUID");
        SI_CUID = PropertyIDRegistry.getID("SI_CUID");
        SI_RUID = PropertyIDRegistry.getID("SI_RUID");
        SI_PARENT_GUID = PropertyIDRegistry.getID("SI_PARENT_GUID");
        SI_PARENT_CUID = PropertyIDRegistry.getID("SI_PARENT_CUID");
        SI_CREATE_NAMEDUSERS = PropertyIDRegistry.getID("SI_CREATE_NAMEDUSERS");
        SI_PACKAGE_COMPONENTS = PropertyIDRegistry.getID("SI_PACKAGE_COMPONENTS");
        SI_COMPONENT = PropertyIDRegistry.getID("SI_COMPONENT");
        SI_FAIL_ON_A_COMPONENT = PropertyIDRegistry.getID("SI_FAIL_ON_A_COMPONENT");
        SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR = PropertyIDRegistry.getID("SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR");
        SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION = PropertyIDRegistry.getID("SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION");
        SI_FORMAT_XLS_SHOW_GRIDLINES = PropertyIDRegistry.getID("SI_FORMAT_XLS_SHOW_GRIDLINES");
        SI_CALENDAR_TEMPLATE_ID = PropertyIDRegistry.getID("SI_CALENDAR_TEMPLATE_ID");
        SI_NOTIFICATION = PropertyIDRegistry.getID("SI_NOTIFICATION");
        SI_AUDIT = PropertyIDRegistry.getID("SI_AUDIT");
        SI_DESTINATION_SUCCESS = PropertyIDRegistry.getID("SI_DESTINATION_SUCCESS");
        SI_DESTINATION_FAILURE = PropertyIDRegistry.getID("SI_DESTINATION_FAILURE");
        SI_ARGS = PropertyIDRegistry.getID("SI_ARGS");
        SI_ENV = PropertyIDRegistry.getID("SI_ENV");
        SI_VALUE = PropertyIDRegistry.getID("SI_VALUE");
        SI_EXT_DEPS = PropertyIDRegistry.getID("SI_EXT_DEPS");
        SI_WORKINGDIR = PropertyIDRegistry.getID("SI_WORKINGDIR");
        SI_JVMPATH = PropertyIDRegistry.getID("SI_JVMPATH");
        SI_JAVA_MAIN_CLASS = PropertyIDRegistry.getID("SI_JAVA_MAIN_CLASS");
        SI_JVMOPTIONS = PropertyIDRegistry.getID("SI_JVMOPTIONS");
        SI_CLASSPATH = PropertyIDRegistry.getID("SI_CLASSPATH");
        SI_ISCUSTOMIZABLE = PropertyIDRegistry.getID("SI_ISCUSTOMIZABLE");
        SI_RIGHTS = PropertyIDRegistry.getID("SI_RIGHTS");
        SI_PLUGIN_LIMITS = PropertyIDRegistry.getID("SI_PLUGIN_LIMITS");
        SI_OWNER_RIGHT = PropertyIDRegistry.getID("SI_OWNER_RIGHT");
        SI_SHARE_SETTINGS = PropertyIDRegistry.getID("SI_SHARE_SETTINGS");
        SI_SHARE_INTERVAL = PropertyIDRegistry.getID("SI_SHARE_INTERVAL");
        SI_RFSH_HITS_DB = PropertyIDRegistry.getID("SI_RFSH_HITS_DB");
        // The key is SI_SHARE, shorter than the field name, and distinct from SI_SHARE_SETTINGS
        // and SI_SHARE_INTERVAL.
        SI_SHARING = PropertyIDRegistry.getID("SI_SHARE");
        SI_BINARY_SCRIPT_ALLOWED = PropertyIDRegistry.getID("SI_BINARY_SCRIPT_ALLOWED");
        SI_JAVA_ALLOWED = PropertyIDRegistry.getID("SI_JAVA_ALLOWED");
        SI_JAVA_IMPERSONATE = PropertyIDRegistry.getID("SI_JAVA_IMPERSONATE");
        SI_CONTENT_KEY = PropertyIDRegistry.getID("SI_CONTENT_KEY");
        SI_MAINTAIN_LICENSE_INFO = PropertyIDRegistry.getID("SI_MAINTAIN_LICENSE_INFO");
        SI_PLUGIN_ROOTFOLDERID = PropertyIDRegistry.getID("SI_PLUGIN_ROOTFOLDERID");
        SI_REFRESH_OPTIONS = PropertyIDRegistry.getID("SI_REFRESH_OPTIONS");
    }
}
