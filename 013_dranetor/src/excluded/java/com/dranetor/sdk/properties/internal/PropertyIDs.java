/*
 * Holds a table of public static final Integer constants, each set once during class
 * initialization by calling a.if__2 with a property name string. It also has two static helpers:
 * nameToID passes a string to that same a.if__2 call, and idToName hands an Integer to a.if_.
 * PropertyIDs extends a, so the JVM initializes a before running any initializer here. The fields
 * are then filled top to bottom in declaration order, one a.if__2 call per field. No instance
 * state is kept, because every field and both methods are static.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.a;

/**
 * Property ID constants, each registered under its property name.
 */
public class PropertyIDs extends a {

    /**
     * Each field below takes the Integer that a.if__2 returns for its string literal. The
     * initializer is a method call, not a constant expression, so the field is not a compile-time
     * constant. Other classes read it at run time instead of having the value inlined, and it
     * cannot be used as a switch case label. Compare these values with equals or intValue rather
     * than ==, because == on Integer objects compares references. If any a.if__2 call throws here,
     * class initialization fails with ExceptionInInitializerError, and later uses of the class
     * fail with NoClassDefFoundError.
     */
    public static final Integer SI_CHILDREN = a.if__2( "SI_CHILDREN" );

    /**
     * For this field and most others, the literal is spelled exactly like the field name. So
     * nameToID("SI_FLAGS") passes a.if__2 the same string that initialized SI_FLAGS. Where a
     * literal differs from its field name, a lookup by name must use the literal's spelling, not
     * the field's.
     */
    public static final Integer SI_FLAGS = a.if__2( "SI_FLAGS" );

    public static final Integer SI_ID = a.if__2( "SI_ID" );

    public static final Integer SI_OBTYPE = a.if__2( "SI_OBTYPE" );

    public static final Integer SI_OWNER = a.if__2( "SI_OWNER" );

    public static final Integer SI_OWNERID = a.if__2( "SI_OWNERID" );

    public static final Integer SI_PARENT_FOLDER = a.if__2( "SI_PARENT_FOLDER" );

    public static final Integer SI_PARENTID = a.if__2( "SI_PARENTID" );

    public static final Integer SI_INSTANCE = a.if__2( "SI_INSTANCE" );

    public static final Integer SI_TARGETID = a.if__2( "SI_TARGETID" );

    public static final Integer SI_UPDATE_TS = a.if__2( "SI_UPDATE_TS" );

    /**
     * The literal here is SI_VERSIONS. The field SI_VERSION declared much further down is not its
     * singular form, because that field passes SI_PLUGIN_VERSION.
     */
    public static final Integer SI_VERSIONS = a.if__2( "SI_VERSIONS" );

    public static final Integer SI_OBJECT_IS_CONTAINER = a.if__2( "SI_OBJECT_IS_CONTAINER" );

    public static final Integer SI_CREATION_TIME = a.if__2( "SI_CREATION_TIME" );

    public static final Integer SI_LAST_RUN_TIME = a.if__2( "SI_LAST_RUN_TIME" );

    public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID = a.if__2( "SI_LAST_SUCCESSFUL_INSTANCE_ID" );

    public static final Integer SI_NEW_JOB_ID = a.if__2( "SI_NEW_JOB_ID" );

    public static final Integer SI_HIDDEN_OBJECT = a.if__2( "SI_HIDDEN_OBJECT" );

    public static final Integer SI_DESCRIPTION = a.if__2( "SI_DESCRIPTION" );

    public static final Integer SI_PROGID = a.if__2( "SI_PROGID" );

    public static final Integer SI_OB_CONTAINER_TYPE = a.if__2( "SI_OB_CONTAINER_TYPE" );

    public static final Integer SI_AGGREGATE_COUNT = a.if__2( "SI_AGGREGATE_COUNT" );

    public static final Integer SI_ORDER_BY_LIST = a.if__2( "SI_ORDER_BY_LIST" );

    public static final Integer SI_PROCESSINFO = a.if__2( "SI_PROCESSINFO" );

    public static final Integer SI_SCHEDULEINFO = a.if__2( "SI_SCHEDULEINFO" );

    public static final Integer SI_ORDER_BY_PROPERTIES = a.if__2( "SI_ORDER_BY_PROPERTIES" );

    public static final Integer SI_ANCESTOR = a.if__2( "SI_ANCESTOR" );

    public static final Integer SI_STATUS = a.if__2( "SI_STATUS" );

    public static final Integer SI_INFOSERVER_PARAM = a.if__2( "SI_INFOSERVER_PARAM" );

    /**
     * The run from SI_DATES_ALL_MONTH to SI_DATES_TIMEZONE_NAME shares the SI_DATES_ prefix, and
     * each literal equals its field name. For example, nameToID("SI_DATES_END_DAY") sends a.if__2
     * the same argument this run sent for SI_DATES_END_DAY. SI_DATES_TIMEZONE and
     * SI_DATES_TIMEZONE_NAME are separate strings, so one is not a prefix match for the other.
     */
    public static final Integer SI_DATES_ALL_MONTH = a.if__2( "SI_DATES_ALL_MONTH" );

    public static final Integer SI_DATES_ALL_YEAR = a.if__2( "SI_DATES_ALL_YEAR" );

    public static final Integer SI_DATES_DAYLIGHT = a.if__2( "SI_DATES_DAYLIGHT" );

    public static final Integer SI_DATES_END_DAY = a.if__2( "SI_DATES_END_DAY" );

    public static final Integer SI_DATES_END_MONTH = a.if__2( "SI_DATES_END_MONTH" );

    public static final Integer SI_DATES_END_YEAR = a.if__2( "SI_DATES_END_YEAR" );

    public static final Integer SI_DATES_START_DAY = a.if__2( "SI_DATES_START_DAY" );

    public static final Integer SI_DATES_START_MONTH = a.if__2( "SI_DATES_START_MONTH" );

    public static final Integer SI_DATES_START_YEAR = a.if__2( "SI_DATES_START_YEAR" );

    public static final Integer SI_DATES_TIMEZONE = a.if__2( "SI_DATES_TIMEZONE" );

    public static final Integer SI_DATES_TIMEZONE_NAME = a.if__2( "SI_DATES_TIMEZONE_NAME" );

    public static final Integer SI_DAYS_MONTH = a.if__2( "SI_DAYS_MONTH" );

    public static final Integer SI_DAYS_NTH_WEEK = a.if__2( "SI_DAYS_NTH_WEEK" );

    public static final Integer SI_DAYS_OF_WEEK = a.if__2( "SI_DAYS_OF_WEEK" );

    public static final Integer SI_DAYS_WEEK = a.if__2( "SI_DAYS_WEEK" );

    public static final Integer SI_DAYS_YEAR = a.if__2( "SI_DAYS_YEAR" );

    /**
     * SI_NUM_TEMPLATE_DATES and SI_NUM_TEMPLATE_DAYS are different literals from SI_TEMPLATE_DAYS,
     * SI_TEMPLATE_DATE0 and SI_TEMPLATE_DAY0, which are declared later. Each of these five fields
     * is therefore initialized from its own argument.
     */
    public static final Integer SI_NUM_TEMPLATE_DATES = a.if__2( "SI_NUM_TEMPLATE_DATES" );

    public static final Integer SI_NUM_TEMPLATE_DAYS = a.if__2( "SI_NUM_TEMPLATE_DAYS" );

    public static final Integer SI_SCHEDULE_FLAGS = a.if__2( "SI_SCHEDULE_FLAGS" );

    public static final Integer SI_SCHEDULE_TYPE = a.if__2( "SI_SCHEDULE_TYPE" );

    public static final Integer SI_SCHEDULE_INTERVAL_MINUTES = a.if__2( "SI_SCHEDULE_INTERVAL_MINUTES" );

    public static final Integer SI_SCHEDULE_INTERVAL_HOURS = a.if__2( "SI_SCHEDULE_INTERVAL_HOURS" );

    public static final Integer SI_SCHEDULE_INTERVAL_MONTHS = a.if__2( "SI_SCHEDULE_INTERVAL_MONTHS" );

    public static final Integer SI_SCHEDULE_INTERVAL_NTHDAY = a.if__2( "SI_SCHEDULE_INTERVAL_NTHDAY" );

    public static final Integer SI_TEMPLATE_NAME = a.if__2( "SI_TEMPLATE_NAME" );

    public static final Integer SI_USE_CALENDAR = a.if__2( "SI_USE_CALENDAR" );

    public static final Integer SI_DESTINATION = a.if__2( "SI_DESTINATION" );

    public static final Integer SI_PATH = a.if__2( "SI_PATH" );

    public static final Integer SI_NUM_FOLDERS = a.if__2( "SI_NUM_FOLDERS" );

    public static final Integer SI_DATA = a.if__2( "SI_DATA" );

    /**
     * SI_DBNEEDLOGON through SI_REPOSITORY_PWD form one contiguous run. Fields initialize top to
     * bottom, so a.if__2 receives SI_DBNEEDLOGON before SI_LOGON_INFO, SI_LOGON_INFO before
     * SI_NUM_LOGONS, and so on. Moving these lines changes the order in which a.if__2 sees the
     * strings during class initialization.
     */
    public static final Integer SI_DBNEEDLOGON = a.if__2( "SI_DBNEEDLOGON" );

    public static final Integer SI_LOGON_INFO = a.if__2( "SI_LOGON_INFO" );

    public static final Integer SI_NUM_LOGONS = a.if__2( "SI_NUM_LOGONS" );

    public static final Integer SI_SERVER = a.if__2( "SI_SERVER" );

    public static final Integer SI_DB = a.if__2( "SI_DB" );

    public static final Integer SI_USER = a.if__2( "SI_USER" );

    public static final Integer SI_PASSWORD = a.if__2( "SI_PASSWORD" );

    public static final Integer SI_CRED_KEY = a.if__2( "SI_CRED_KEY" );

    public static final Integer SI_SUBREPORTNAME = a.if__2( "SI_SUBREPORTNAME" );

    public static final Integer SI_SERVER_TYPE = a.if__2( "SI_SERVER_TYPE" );

    /**
     * The SI_CUSTOM_ fields match six of the names just above: SI_SERVER, SI_DB, SI_USER,
     * SI_PASSWORD, SI_CRED_KEY and SI_SERVER_TYPE. Their literals carry the extra CUSTOM_ segment,
     * so each is a different argument to a.if__2 from its unprefixed counterpart.
     */
    public static final Integer SI_CUSTOM_SERVER = a.if__2( "SI_CUSTOM_SERVER" );

    public static final Integer SI_CUSTOM_DB = a.if__2( "SI_CUSTOM_DB" );

    public static final Integer SI_CUSTOM_USER = a.if__2( "SI_CUSTOM_USER" );

    public static final Integer SI_CUSTOM_PASSWORD = a.if__2( "SI_CUSTOM_PASSWORD" );

    public static final Integer SI_CUSTOM_CRED_KEY = a.if__2( "SI_CUSTOM_CRED_KEY" );

    public static final Integer SI_CUSTOM_SERVER_TYPE = a.if__2( "SI_CUSTOM_SERVER_TYPE" );

    public static final Integer SI_USE_ORIGINALDS = a.if__2( "SI_USE_ORIGINALDS" );

    public static final Integer SI_OLAP_DS = a.if__2( "SI_OLAP_DS" );

    public static final Integer SI_REPOSITORY_USER = a.if__2( "SI_REPOSITORY_USER" );

    public static final Integer SI_REPOSITORY_PWD = a.if__2( "SI_REPOSITORY_PWD" );

    public static final Integer SI_DEPENDS_ON_CIV = a.if__2( "SI_DEPENDS_ON_CIV" );

    public static final Integer SI_EDIT_MASK = a.if__2( "SI_EDIT_MASK" );

    public static final Integer SI_GROUP_FORMULA = a.if__2( "SI_GROUP_FORMULA" );

    public static final Integer SI_LOCAL_FILEPATH = a.if__2( "SI_LOCAL_FILEPATH" );

    public static final Integer SI_MAX = a.if__2( "SI_MAX" );

    public static final Integer SI_MIN = a.if__2( "SI_MIN" );

    /**
     * The literal SI_NAME differs from ADM_NAME's literal, the bare word Name, and from
     * SI_SERVER_NAME. nameToID forwards whatever string it gets, so the caller chooses which of
     * these distinct arguments reaches a.if__2.
     */
    public static final Integer SI_NAME = a.if__2( "SI_NAME" );

    public static final Integer SI_NUM_GROUP = a.if__2( "SI_NUM_GROUP" );

    public static final Integer SI_NUM_GROUPS = a.if__2( "SI_NUM_GROUPS" );

    public static final Integer SI_PROMPTS = a.if__2( "SI_PROMPTS" );

    public static final Integer SI_NUM_PROMPTS = a.if__2( "SI_NUM_PROMPTS" );

    public static final Integer SI_OPTIONS = a.if__2( "SI_OPTIONS" );

    public static final Integer SI_PICKLISTFILE = a.if__2( "SI_PICKLISTFILE" );

    public static final Integer SI_PROMPT_TYPE = a.if__2( "SI_PROMPT_TYPE" );

    public static final Integer SI_RECORD_FORMULA = a.if__2( "SI_RECORD_FORMULA" );

    public static final Integer SI_ROW_LEVEL_SECURITY = a.if__2( "SI_ROW_LEVEL_SECURITY" );

    public static final Integer SI_ERROR_CODE = a.if__2( "SI_ERROR_CODE" );

    public static final Integer SI_SESSION_NEEDINFO = a.if__2( "SI_SESSION_NEEDINFO" );

    public static final Integer SI_SESSION_PASSWORD = a.if__2( "SI_SESSION_PASSWORD" );

    public static final Integer SI_SESSION_USER = a.if__2( "SI_SESSION_USER" );

    public static final Integer SI_SHOWDESCONLY = a.if__2( "SI_SHOWDESCONLY" );

    public static final Integer SI_SORT_METHOD = a.if__2( "SI_SORT_METHOD" );

    public static final Integer SI_SUBREPORT = a.if__2( "SI_SUBREPORT" );

    public static final Integer SI_TYPE = a.if__2( "SI_TYPE" );

    public static final Integer SI_CURRENT_VALUES = a.if__2( "SI_CURRENT_VALUES" );

    public static final Integer SI_DEFAULT_VALUES = a.if__2( "SI_DEFAULT_VALUES" );

    public static final Integer SI_NUM_VALUES = a.if__2( "SI_NUM_VALUES" );

    public static final Integer SI_ALERTS = a.if__2( "SI_ALERTS" );

    public static final Integer SI_NUM_ALERTS = a.if__2( "SI_NUM_ALERTS" );

    public static final Integer SI_ALERT_NAME = a.if__2( "SI_ALERT_NAME" );

    public static final Integer SI_ALERT_MESSAGE = a.if__2( "SI_ALERT_MESSAGE" );

    public static final Integer SI_PROMPT_USER_VIEWING = a.if__2( "SI_PROMPT_USER_VIEWING" );

    public static final Integer SI_USES_FILE_DB = a.if__2( "SI_USES_FILE_DB" );

    public static final Integer SI_ENABLED = a.if__2( "SI_ENABLED" );

    public static final Integer SI_ALERT_INFO = a.if__2( "SI_ALERT_INFO" );

    public static final Integer SI_VIEWER_URL = a.if__2( "SI_VIEWER_URL" );

    public static final Integer SI_ALERT_DESTINATION = a.if__2( "SI_ALERT_DESTINATION" );

    public static final Integer SI_BODY = a.if__2( "SI_BODY" );

    public static final Integer SI_ALERTSET_SIZE = a.if__2( "SI_ALERTSET_SIZE" );

    public static final Integer SI_SMTP_ENABLEATTACHMENTS = a.if__2( "SI_SMTP_ENABLEATTACHMENTS" );

    public static final Integer SI_HYPERLINK_INFO = a.if__2( "SI_HYPERLINK_INFO" );

    public static final Integer SI_HYPERLINK_STRING = a.if__2( "SI_HYPERLINK_STRING" );

    public static final Integer SI_HYPERLINK_ISFORMULA = a.if__2( "SI_HYPERLINK_ISFORMULA" );

    public static final Integer SI_HYPERLINK_TYPE = a.if__2( "SI_HYPERLINK_TYPE" );

    public static final Integer SI_ALIAS_TARGETID = a.if__2( "SI_ALIAS_TARGETID" );

    /**
     * SI_1ST_DAYS through SI_5TH_DAYS are five literals that differ only in the ordinals 1ST, 2ND,
     * 3RD, 4TH and 5TH. A caller building one of these names for nameToID must use those exact
     * ordinals, for example SI_3RD_DAYS, not a bare digit form such as SI_3_DAYS.
     */
    public static final Integer SI_1ST_DAYS = a.if__2( "SI_1ST_DAYS" );

    public static final Integer SI_2ND_DAYS = a.if__2( "SI_2ND_DAYS" );

    public static final Integer SI_3RD_DAYS = a.if__2( "SI_3RD_DAYS" );

    public static final Integer SI_4TH_DAYS = a.if__2( "SI_4TH_DAYS" );

    public static final Integer SI_5TH_DAYS = a.if__2( "SI_5TH_DAYS" );

    public static final Integer SI_NEXTRUNTIME = a.if__2( "SI_NEXTRUNTIME" );

    public static final Integer SI_ENDTIME = a.if__2( "SI_ENDTIME" );

    public static final Integer SI_ERROR_MESSAGE = a.if__2( "SI_ERROR_MESSAGE" );

    public static final Integer SI_EXP_ON_TEMPLATE = a.if__2( "SI_EXP_ON_TEMPLATE" );

    public static final Integer SI_INTERVAL_TYPE = a.if__2( "SI_INTERVAL_TYPE" );

    public static final Integer SI_MACHINECHOICE = a.if__2( "SI_MACHINECHOICE" );

    public static final Integer SI_MACHINE = a.if__2( "SI_MACHINE" );

    public static final Integer SI_PROGID_MACHINE = a.if__2( "SI_PROGID_MACHINE" );

    public static final Integer SI_PROGID_SCHEDULE = a.if__2( "SI_PROGID_SCHEDULE" );

    public static final Integer SI_MACHINE_USED = a.if__2( "SI_MACHINE_USED" );

    public static final Integer SI_PLUGIN_OBJECTTYPENAME = a.if__2( "SI_PLUGIN_OBJECTTYPENAME" );

    public static final Integer SI_RECURRING = a.if__2( "SI_RECURRING" );

    public static final Integer SI_RETRIES_ALLOWED = a.if__2( "SI_RETRIES_ALLOWED" );

    public static final Integer SI_RETRIES_ATTEMPTED = a.if__2( "SI_RETRIES_ATTEMPTED" );

    public static final Integer SI_RETRY_INTERVAL = a.if__2( "SI_RETRY_INTERVAL" );

    public static final Integer SI_RUN_NOW = a.if__2( "SI_RUN_NOW" );

    public static final Integer SI_RUN_ON_TEMPLATE = a.if__2( "SI_RUN_ON_TEMPLATE" );

    public static final Integer SI_SCHED_ENFORCE_RUNDAY = a.if__2( "SI_SCHED_ENFORCE_RUNDAY" );

    public static final Integer SI_SCHED_NOW = a.if__2( "SI_SCHED_NOW" );

    public static final Integer SI_SCHED_WINDOW_INTERVAL = a.if__2( "SI_SCHED_WINDOW_INTERVAL" );

    public static final Integer SI_STARTTIME = a.if__2( "SI_STARTTIME" );

    public static final Integer SI_SUBMITTER = a.if__2( "SI_SUBMITTER" );

    public static final Integer SI_SUBMITTERID = a.if__2( "SI_SUBMITTERID" );

    public static final Integer SI_TIME_INTERVAL = a.if__2( "SI_TIME_INTERVAL" );

    public static final Integer SI_TIMEZONE_ID = a.if__2( "SI_TIMEZONE_ID" );

    public static final Integer SI_TIMEZONE_RULES = a.if__2( "SI_TIMEZONE_RULES" );

    public static final Integer SI_UISTATUS = a.if__2( "SI_UISTATUS" );

    public static final Integer SI_SCHEDULE_STATUS = a.if__2( "SI_SCHEDULE_STATUS" );

    public static final Integer SI_STATUSINFO = a.if__2( "SI_STATUSINFO" );

    public static final Integer SI_OUTCOME = a.if__2( "SI_OUTCOME" );

    public static final Integer SI_PROGRESS = a.if__2( "SI_PROGRESS" );

    public static final Integer SI_EVENT_TRIGGERED = a.if__2( "SI_EVENT_TRIGGERED" );

    public static final Integer SI_DEPENDANTS = a.if__2( "SI_DEPENDANTS" );

    /**
     * SI_APS_NAME here and SI_APSNAME three fields below pass literals that differ only by the
     * underscore before NAME. They reach a.if__2 as two separate arguments, so choose the field
     * whose literal matches the name the caller needs.
     */
    public static final Integer SI_APS_NAME = a.if__2( "SI_APS_NAME" );

    public static final Integer SI_APS_STARTIME = a.if__2( "SI_APS_STARTIME" );

    public static final Integer SI_SCHEDULE_INTERVAL_NDAYS = a.if__2( "SI_SCHEDULE_INTERVAL_NDAYS" );

    public static final Integer SI_APSNAME = a.if__2( "SI_APSNAME" );

    public static final Integer SI_FILES = a.if__2( "SI_FILES" );

    public static final Integer SI_NUM_FILES = a.if__2( "SI_NUM_FILES" );

    public static final Integer SI_FORMAT = a.if__2( "SI_FORMAT" );

    public static final Integer SI_FORMAT_INFO = a.if__2( "SI_FORMAT_INFO" );

    public static final Integer SI_MODIFY_FORMULA = a.if__2( "SI_MODIFY_FORMULA" );

    public static final Integer SI_QUOTE = a.if__2( "SI_QUOTE" );

    public static final Integer SI_SEPARATOR = a.if__2( "SI_SEPARATOR" );

    public static final Integer SI_SAME_NUMBER = a.if__2( "SI_SAME_NUMBER" );

    public static final Integer SI_SAME_DATE = a.if__2( "SI_SAME_DATE" );

    public static final Integer SI_LINES_PER_PAGE = a.if__2( "SI_LINES_PER_PAGE" );

    public static final Integer SI_USERNAME = a.if__2( "SI_USERNAME" );

    public static final Integer SI_PRINTER_INFO = a.if__2( "SI_PRINTER_INFO" );

    public static final Integer SI_COPIES = a.if__2( "SI_COPIES" );

    public static final Integer SI_FROMPAGE = a.if__2( "SI_FROMPAGE" );

    public static final Integer SI_TOPAGE = a.if__2( "SI_TOPAGE" );

    public static final Integer SI_LANDSCAPE = a.if__2( "SI_LANDSCAPE" );

    public static final Integer SI_USE_RPTPRINTER = a.if__2( "SI_USE_RPTPRINTER" );

    public static final Integer SI_PAGELAYOUT = a.if__2( "SI_PAGELAYOUT" );

    public static final Integer SI_SIZE = a.if__2( "SI_SIZE" );

    public static final Integer SI_WIDTH = a.if__2( "SI_WIDTH" );

    public static final Integer SI_HEIGHT = a.if__2( "SI_HEIGHT" );

    public static final Integer SI_MAIL_MESSAGE = a.if__2( "SI_MAIL_MESSAGE" );

    /**
     * The SI_FORMAT_XLS_ fields from here through SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT share one
     * prefix. Three more fields with that prefix are declared far below: EXPORT_PAGEAREAPAIR,
     * MAINTAIN_RELATIVE_OBJ_POSITION and SHOW_GRIDLINES. A search of this class by that prefix
     * must cover both places.
     */
    public static final Integer SI_FORMAT_XLS_COLHEADINGS = a.if__2( "SI_FORMAT_XLS_COLHEADINGS" );

    public static final Integer SI_FORMAT_XLS_USECONSTCOLWIDTH = a.if__2( "SI_FORMAT_XLS_USECONSTCOLWIDTH" );

    public static final Integer SI_FORMAT_XLS_CONSTCOLWIDTH = a.if__2( "SI_FORMAT_XLS_CONSTCOLWIDTH" );

    public static final Integer SI_FORMAT_XLS_TABULARFORMAT = a.if__2( "SI_FORMAT_XLS_TABULARFORMAT" );

    public static final Integer SI_FORMAT_XLS_BASEAREATYPE = a.if__2( "SI_FORMAT_XLS_BASEAREATYPE" );

    public static final Integer SI_FORMAT_XLS_BASEAREAGROUPNUM = a.if__2( "SI_FORMAT_XLS_BASEAREAGROUPNUM" );

    public static final Integer SI_FORMAT_XLS_CREATE_PAGEBREAK = a.if__2( "SI_FORMAT_XLS_CREATE_PAGEBREAK" );

    public static final Integer SI_FORMAT_XLS_CONVERT_DATE = a.if__2( "SI_FORMAT_XLS_CONVERT_DATE" );

    public static final Integer SI_FORMAT_XLS_EXPORT_PAGEHEADER = a.if__2( "SI_FORMAT_XLS_EXPORT_PAGEHEADER" );

    public static final Integer SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER = a.if__2( "SI_FORMAT_XLS_SIMPLIFY_PAGEHEADER" );

    public static final Integer SI_FORMAT_XLS_USE_WORKSHEETFUNC = a.if__2( "SI_FORMAT_XLS_USE_WORKSHEETFUNC" );

    public static final Integer SI_FORMAT_XLS_EXPORT_IMAGE = a.if__2( "SI_FORMAT_XLS_EXPORT_IMAGE" );

    public static final Integer SI_FORMAT_XLS_USE_FORMAT = a.if__2( "SI_FORMAT_XLS_USE_FORMAT" );

    public static final Integer SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT = a.if__2( "SI_FORMAT_XLS_MAINTAIN_COLALIGNMENT" );

    public static final Integer SI_FORMAT_EXPORT_ALLPAGES = a.if__2( "SI_FORMAT_EXPORT_ALLPAGES" );

    public static final Integer SI_FORMAT_STARTPAGE = a.if__2( "SI_FORMAT_STARTPAGE" );

    public static final Integer SI_FORMAT_ENDPAGE = a.if__2( "SI_FORMAT_ENDPAGE" );

    public static final Integer SI_FORMAT_CHARACTERS_PERINCH = a.if__2( "SI_FORMAT_CHARACTERS_PERINCH" );

    public static final Integer SI_HASTHUMBNAIL = a.if__2( "SI_HASTHUMBNAIL" );

    public static final Integer SI_TURNONTHUMBNAIL = a.if__2( "SI_TURNONTHUMBNAIL" );

    public static final Integer SI_PROCESSING_EXTENSIONS = a.if__2( "SI_PROCESSING_EXTENSIONS" );

    public static final Integer SI_VIEW_TIME_PLUGINS = a.if__2( "SI_VIEW_TIME_PLUGINS" );

    public static final Integer SI_TURNONREPOSITORY = a.if__2( "SI_TURNONREPOSITORY" );

    public static final Integer SI_FROP_DESTSUBDIR = a.if__2( "SI_FROP_DESTSUBDIR" );

    public static final Integer SI_FROP_DESTFILENAME = a.if__2( "SI_FROP_DESTFILENAME" );

    public static final Integer SI_FROP_DESTPREFIX = a.if__2( "SI_FROP_DESTPREFIX" );

    public static final Integer SI_FROP_DESTEXT = a.if__2( "SI_FROP_DESTEXT" );

    public static final Integer SI_FROP_DELETELOCALFILE = a.if__2( "SI_FROP_DELETELOCALFILE" );

    public static final Integer SI_FROP_USEUNIQUENAME = a.if__2( "SI_FROP_USEUNIQUENAME" );

    public static final Integer SI_SYSTEM_OBJECT = a.if__2( "SI_SYSTEM_OBJECT" );

    /**
     * SI_SERVER_ID, SI_SERVER_KIND, SI_SERVER_IOR, SI_SERVER_IS_ALIVE and SI_SERVER_NAME all begin
     * with the literal SI_SERVER, which is passed earlier. So do SI_SERVER_TYPE and
     * SI_SERVER_DESCRIPTOR. A prefix comparison on SI_SERVER would match all seven, so compare
     * whole strings.
     */
    public static final Integer SI_SERVER_ID = a.if__2( "SI_SERVER_ID" );

    public static final Integer SI_SERVER_KIND = a.if__2( "SI_SERVER_KIND" );

    public static final Integer SI_SERVER_IOR = a.if__2( "SI_SERVER_IOR" );

    public static final Integer SI_SERVER_IS_ALIVE = a.if__2( "SI_SERVER_IS_ALIVE" );

    public static final Integer SI_FRIENDLY_NAME = a.if__2( "SI_FRIENDLY_NAME" );

    public static final Integer SI_SERVER_NAME = a.if__2( "SI_SERVER_NAME" );

    public static final Integer SI_CLUSTER_NAME = a.if__2( "SI_CLUSTER_NAME" );

    public static final Integer SI_APS_LOAD = a.if__2( "SI_APS_LOAD" );

    public static final Integer SI_TIMESTAMP = a.if__2( "SI_TIMESTAMP" );

    public static final Integer SI_DISABLED = a.if__2( "SI_DISABLED" );

    public static final Integer SI_NTSERVICE_NAME = a.if__2( "SI_NTSERVICE_NAME" );

    public static final Integer SI_REGISTER_TO_APS = a.if__2( "SI_REGISTER_TO_APS" );

    public static final Integer SI_SERVER_DESCRIPTOR = a.if__2( "SI_SERVER_DESCRIPTOR" );

    public static final Integer SI_STATUS_CHECK_TS = a.if__2( "SI_STATUS_CHECK_TS" );

    public static final Integer SI_SYSTEM_INFO = a.if__2( "SI_SYSTEM_INFO" );

    public static final Integer SI_CAN_CREATE_GROUPS = a.if__2( "SI_CAN_CREATE_GROUPS" );

    public static final Integer SI_CAN_CREATE_USERS = a.if__2( "SI_CAN_CREATE_USERS" );

    public static final Integer SI_CAN_CREATE_NEWUSERS = a.if__2( "SI_CAN_CREATE_NEWUSERS" );

    public static final Integer SI_CAN_SCHEDULE_TO_DEST = a.if__2( "SI_CAN_SCHEDULE_TO_DEST" );

    public static final Integer SI_IS_VALID_PRODUCT = a.if__2( "SI_IS_VALID_PRODUCT" );

    public static final Integer SI_PRODUCT_DESCRIPTION = a.if__2( "SI_PRODUCT_DESCRIPTION" );

    public static final Integer SI_CAN_PRINT_REPORTS = a.if__2( "SI_CAN_PRINT_REPORTS" );

    public static final Integer SI_RAS_KEYCODE_PRESENT = a.if__2( "SI_RAS_KEYCODE_PRESENT" );

    public static final Integer SI_PREMIUM_KEYCODE_PRESENT = a.if__2( "SI_PREMIUM_KEYCODE_PRESENT" );

    public static final Integer SI_PRO_KEYCODE_PRESENT = a.if__2( "SI_PRO_KEYCODE_PRESENT" );

    public static final Integer SI_STD_KEYCODE_PRESENT = a.if__2( "SI_STD_KEYCODE_PRESENT" );

    public static final Integer SI_OEM_KEYCODE_PRESENT = a.if__2( "SI_OEM_KEYCODE_PRESENT" );

    public static final Integer SI_CAN_USE_METADATA = a.if__2( "SI_CAN_USE_METADATA" );

    public static final Integer SI_GROUP_MEMBERS = a.if__2( "SI_GROUP_MEMBERS" );

    public static final Integer SI_SUBGROUPS = a.if__2( "SI_SUBGROUPS" );

    public static final Integer SI_USERGROUPS = a.if__2( "SI_USERGROUPS" );

    public static final Integer SI_EMAIL_ADDRESS = a.if__2( "SI_EMAIL_ADDRESS" );

    public static final Integer SI_OLAP_DIM_FAV_XML = a.if__2( "SI_OLAP_DIM_FAV_XML" );

    /**
     * The field is SI_RESOURCE_ID, but its literal is SI_RESOURCEID, with no underscore between
     * RESOURCE and ID. nameToID("SI_RESOURCE_ID") therefore passes a.if__2 a different argument
     * from this initializer, and the lookup key is the literal's spelling.
     */
    public static final Integer SI_RESOURCE_ID = a.if__2( "SI_RESOURCEID" );

    public static final Integer SI_SUBST_STRINGS = a.if__2( "SI_SUBST_STRINGS" );

    public static final Integer SI_TOTAL = a.if__2( "SI_TOTAL" );

    public static final Integer SI_INPUT_FILES = a.if__2( "SI_INPUT_FILES" );

    public static final Integer SI_OUTPUT_FILES = a.if__2( "SI_OUTPUT_FILES" );

    public static final Integer SI_USESAVEDDATA = a.if__2( "SI_USESAVEDDATA" );

    /**
     * Here the field names and literals are crossed. SESSIONIDV8 passes the bare string SESSIONID,
     * while the field named SESSIONID on the next line passes SI_SESSIONID. Code that needs the
     * string SESSIONID must read SESSIONIDV8.
     */
    public static final Integer SESSIONIDV8 = a.if__2( "SESSIONID" ); // session identifier

    /**
     * No field named SI_SESSIONID exists. This field, SESSIONID, is the only one whose initializer
     * passes that literal.
     */
    public static final Integer SESSIONID = a.if__2( "SI_SESSIONID" ); // session identifier

    /**
     * USERID, FAILEDLOGONCOUNT and LASTLOGONTIME pass the same literals as SI_USERID,
     * SI_FAILEDLOGONCOUNT and SI_LASTLOGONTIME, which are declared further down. Each pair is
     * initialized from equal arguments, so edit both literals together if either one changes.
     */
    public static final Integer USERID = a.if__2( "SI_USERID" );

    public static final Integer FAILEDLOGONCOUNT = a.if__2( "SI_FAILEDLOGONCOUNT" );

    public static final Integer LASTLOGONTIME = a.if__2( "SI_LASTLOGONTIME" );

    /**
     * From here the literals switch to dot-separated names starting with Monitor., grouped by a
     * second segment: JobCount, Licenses, StaticAPS or UserCount. They no longer equal the field
     * names. For example, SI_MONITOR_JOB_COUNT_FAILED_JOBS is initialized from
     * Monitor.JobCount.FailedJobs, so a lookup by name needs that dotted, mixed-case form. Three
     * more Monitor. fields are declared near SI_RUNNABLE_OBJECT.
     */
    public static final Integer SI_MONITOR_JOB_COUNT_FAILED_JOBS = a.if__2( "Monitor.JobCount.FailedJobs" );

    public static final Integer SI_MONITOR_JOB_COUNT_PENDING_JOBS = a.if__2( "Monitor.JobCount.PendingJobs" );

    public static final Integer SI_MONITOR_JOB_COUNT_RUNNING_JOBS = a.if__2( "Monitor.JobCount.RunningJobs" );

    public static final Integer SI_MONITOR_JOB_COUNT_SUCCESS_JOBS = a.if__2( "Monitor.JobCount.SuccessJobs" );

    public static final Integer SI_MONITOR_JOB_COUNT_WAITING_JOBS = a.if__2( "Monitor.JobCount.WaitingJobs" );

    public static final Integer SI_MONITOR_LICENSES_CONCURRENT = a.if__2( "Monitor.Licenses.Concurrent" );

    public static final Integer SI_MONITOR_LICENSES_NAMED_USERS = a.if__2( "Monitor.Licenses.NamedUsers" );

    public static final Integer SI_MONITOR_LICENSES_PROCESSORS = a.if__2( "Monitor.Licenses.Processors" );

    public static final Integer SI_MONITOR_LICENSES_SERVERS = a.if__2( "Monitor.Licenses.Servers" );

    public static final Integer SI_MONITOR_LICENSES_UNLOCK_CLIENT = a.if__2( "Monitor.Licenses.UnlockClient" );

    public static final Integer SI_MONITOR_LICENSES_UNLOCK_CONCURRENT = a.if__2( "Monitor.Licenses.UnlockConcurrent" );

    public static final Integer SI_MONITOR_STATIC_APSBUILD_DATE = a.if__2( "Monitor.StaticAPS.BuildDate" );

    public static final Integer SI_MONITOR_STATIC_APSDATABASE_NAME = a.if__2( "Monitor.StaticAPS.DatabaseName" );

    public static final Integer SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME = a.if__2( "Monitor.StaticAPS.DatabaseServerName" );

    public static final Integer SI_MONITOR_STATIC_APSDATABASE_USER_NAME = a.if__2( "Monitor.StaticAPS.DatabaseUserName" );

    public static final Integer SI_MONITOR_STATIC_APSDATA_SOURCE_NAME = a.if__2( "Monitor.StaticAPS.DataSourceName" );

    public static final Integer SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER = a.if__2( "Monitor.StaticAPS.PrivateBuildNumber" );

    public static final Integer SI_MONITOR_STATIC_APSPRODUCT_VERSION = a.if__2( "Monitor.StaticAPS.ProductVersion" );

    public static final Integer SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT = a.if__2( "Monitor.UserCount.ConnectedConcurrent" );

    public static final Integer SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS = a.if__2( "Monitor.UserCount.ConnectedNamedUsers" );

    public static final Integer SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT = a.if__2( "Monitor.UserCount.ExistingConcurrent" );

    public static final Integer SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS = a.if__2( "Monitor.UserCount.ExistingNamedUsers" );

    public static final Integer SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS = a.if__2( "Monitor.UserCount.TokenConnections" );

    /**
     * The Options. literals follow the same dotted, mixed-case form.
     * SI_OPTIONS_REPORT_LOCATION_ON_APS, for instance, is initialized from
     * Options.ReportLocationOnAPS, so the upper-case field name cannot serve as a lookup key.
     */
    public static final Integer SI_OPTIONS_AUTO_ALIAS_CREATION = a.if__2( "Options.AutoAliasCreation" );

    public static final Integer SI_OPTIONS_MAXIMUM_INSTANCE_AGE = a.if__2( "Options.MaximumInstanceAge" );

    public static final Integer SI_OPTIONS_MAXIMUM_INSTANCES_PER_OBJECT = a.if__2( "Options.MaximumInstancesPerObject" );

    public static final Integer SI_OPTIONS_MAXIMUM_INSTANCES_PER_OBJECT_PER_USER = a.if__2( "Options.MaximumInstancesPerObjectPerUser" );

    public static final Integer SI_OPTIONS_NEW_OBJECT_INPUT_DIRECTORY = a.if__2( "Options.NewObjectInputDirectory" );

    public static final Integer SI_OPTIONS_REPORT_LOCATION_ON_APS = a.if__2( "Options.ReportLocationOnAPS" );

    public static final Integer SI_OPTIONS_SECURITY_DLLS = a.if__2( "Options.SecurityDLLs" );

    /**
     * PassRest. is a third dotted prefix. Several of these literals share wording with the
     * SI_-style fields near SI_MAX_PASSWORD_AGE below, for example PassRest.MinPassLength here and
     * SI_MIN_PASSWORD_LENGTH there. The strings differ, so the two fields are initialized from
     * different arguments.
     */
    public static final Integer SI_PASS_REST_CHG_PASS_EVERY_NDAYS = a.if__2( "PassRest.ChgPassEveryNDays" );

    public static final Integer SI_PASS_REST_DISABLE_ACCOUNT_AFTER_NFAILED_LOGINS = a.if__2( "PassRest.DisableAccountAfterNFailedLogins" );

    public static final Integer SI_PASS_REST_ENFORCE_CHG_PASS_EVERY_NDAYS = a.if__2( "PassRest.EnforceChgPassEveryNDays" );

    public static final Integer SI_PASS_REST_ENFORCE_MIN_PASS_LENGTH = a.if__2( "PassRest.EnforceMinPassLength" );

    public static final Integer SI_PASS_REST_ENFORE_REENABLE_ACCOUNT_AFTER_NMINUTES = a.if__2( "PassRest.EnforeReenableAccountAfterNMinutes" );

    public static final Integer SI_PASS_REST_ENFORCE_UNABLE_TO_REPEAT_LAST_NPASSWORDS = a.if__2( "PassRest.EnforceUnableToRepeatLastNPasswords" );

    public static final Integer SI_PASS_REST_FORCED_MIXED_CASE = a.if__2( "PassRest.ForcedMixedCase" );

    public static final Integer SI_PASS_REST_MAX_NUMBER_OF_ATTEMPTS = a.if__2( "PassRest.MaxNumberOfAttempts" );

    public static final Integer SI_PASS_REST_MIN_PASS_LENGTH = a.if__2( "PassRest.MinPassLength" );

    public static final Integer SI_PASS_REST_REENABLE_ACCOUNT_AFTER_NMINUTES = a.if__2( "PassRest.ReenableAccountAfterNMinutes" );

    public static final Integer SI_PASS_REST_UNABLE_TO_REPEAT_LAST_NPASSWORDS = a.if__2( "PassRest.UnableToRepeatLastNPasswords" );

    public static final Integer SI_PASS_REST_WAIT_NMINUTES_BEFORE_ATTEMPT_COUNT_IS_RESET = a.if__2( "PassRest.WaitNMinutesBeforeAttemptCountIsReset" );

    public static final Integer SI_PASS_REST_WAIT_NMINUTES_TO_CHANGE_PASS = a.if__2( "PassRest.WaitNMinutesToChangePass" );


    public static final Integer SI_AVAIL = a.if__2( "SI_AVAIL" );
    public static final Integer SI_DEFAULT_DOMAIN = a.if__2( "SI_DEFAULT_DOMAIN" );
    public static final Integer SI_MAPPED_GROUPS = a.if__2( "SI_MAPPED_GROUPS" );

    /**
     * The ADM_ fields pass short mixed-case words with no SI_ prefix. The field name adds ADM_ and
     * splits and upper-cases the word, so ADM_USER_GROUP is initialized from UserGroup and
     * ADM_USER_SESSION from UserSession.
     */
    public static final Integer ADM_USER = a.if__2( "User" );
    public static final Integer ADM_USER_GROUP = a.if__2( "UserGroup" );
    public static final Integer ADM_USER_SESSION = a.if__2( "UserSession" );
    public static final Integer ADM_LICENSE_KEY = a.if__2( "LicenseKey" );

    public static final Integer ADM_DESC = a.if__2( "Desc" );
    public static final Integer ADM_ID = a.if__2( "Id" );
    public static final Integer ADM_NAME = a.if__2( "Name" );

    public static final Integer ADM_ALIASES = a.if__2( "Aliases" );
    public static final Integer ADM_ALIAS_ID = a.if__2( "AliasId" );
    public static final Integer ADM_ALIAS_NAME = a.if__2( "AliasName" );

    /**
     * ADM_DISABLED, from Disabled, and SI_DISABLED, from SI_DISABLED, are separate strings. The
     * same holds for ADM_CHILDREN against SI_CHILDREN, ADM_ID against SI_ID, and
     * ADM_FORCE_PASSWORD_CHANGE against SI_FORCE_PASSWORD_CHANGE further down.
     */
    public static final Integer ADM_DISABLED = a.if__2( "Disabled" );
    public static final Integer ADM_PARENTS = a.if__2( "Parents" );
    public static final Integer ADM_TOTAL_ALIASES = a.if__2( "TotalAliases" );

    public static final Integer ADM_FORCE_PASSWORD_CHANGE = a.if__2( "ForcePasswordChange" );

    /**
     * Unlike the other ADM_ literals, this one starts with 2. before FullName.
     * nameToID("FullName") does not pass the same argument as this initializer, because the lookup
     * key is the whole string 2.FullName.
     */
    public static final Integer ADM_FULL_NAME = a.if__2( "2.FullName" );
    public static final Integer ADM_IS_NAMED_USER = a.if__2( "IsNamedUser" );
    public static final Integer ADM_NEW_PASSWORD = a.if__2( "NewPassword" );
    public static final Integer ADM_OLD_PASSWORD = a.if__2( "OldPassword" );
    public static final Integer ADM_PASSWORD_NEVER_EXPIRES = a.if__2( "PasswordNeverExpires" );

    public static final Integer ADM_CHILDREN = a.if__2( "Children" );
    public static final Integer ADM_USERS = a.if__2( "Users" );
    public static final Integer ADM_CLIENTS = a.if__2( "Clients" );
    public static final Integer ADM_PROCESSORS = a.if__2( "Processors" );
    public static final Integer ADM_SERVERS = a.if__2( "Servers" );
    public static final Integer ADM_UNLOCK_CLIENT = a.if__2( "UnlockClient" );
    public static final Integer ADM_UNLOCK_CONCURRENT = a.if__2( "UnlockConcurrent" );

    public static final Integer SI_ALIAS_TARGETPROGID = a.if__2( "SI_ALIAS_TARGETPROGID" );

    public static final Integer SI_FAILOVER_TOKEN = a.if__2( "SI_FAILOVER_TOKEN" );
    public static final Integer ADM_PRODUCT_LEVEL_ENUM = a.if__2( "ProductLevelEnum" );

    public static final Integer SI_NAMEDUSER = a.if__2( "SI_NAMEDUSER" );

    public static final Integer SI_PROXY_SOURCEAPS = a.if__2( "SI_PROXY_SOURCEAPS" );
    public static final Integer SI_PROXY_USERNAME = a.if__2( "SI_PROXY_USERNAME" );
    public static final Integer SI_PROXY_PASSWORD = a.if__2( "SI_PROXY_PASSWORD" );
    public static final Integer SI_PROXY_SOURCEID = a.if__2( "SI_PROXY_SOURCEID" );
    public static final Integer SI_PROXY_PARENTID = a.if__2( "SI_PROXY_PARENTID" );
    public static final Integer SI_PROXY_PROPERTIES = a.if__2( "SI_PROXY_PROPERTIES" );
    public static final Integer SI_PROXY_VERSION = a.if__2( "SI_PROXY_VERSION" );
    public static final Integer SI_PROXY_INSTANCEKIND = a.if__2( "SI_PROXY_INSTANCEKIND" );
    public static final Integer SI_PROXY_JOBNAME = a.if__2( "SI_PROXY_JOBNAME" );
    public static final Integer SI_PROXY_EXPORTTYPE = a.if__2( "SI_PROXY_EXPORTTYPE" );
    public static final Integer SI_PROXY_DESTINATIONTYPE = a.if__2( "SI_PROXY_DESTINATIONTYPE" );
    public static final Integer SI_PROXY_SCHEDULETIME = a.if__2( "SI_PROXY_SCHEDULETIME" );

    /**
     * SI_FILE here, SI_FILES and SI_NUM_FILES earlier, and SI_FILE0 and SI_FILENAME further down
     * are five distinct literals. Each reaches a.if__2 as its own argument, even though the field
     * names overlap.
     */
    public static final Integer SI_DATE = a.if__2( "SI_DATE" );
    public static final Integer SI_FEATURES = a.if__2( "SI_FEATURES" );
    public static final Integer SI_FILE = a.if__2( "SI_FILE" );

    public static final Integer SI_ALIASES = a.if__2( "SI_ALIASES" );
    public static final Integer SI_TEMPLATE_DAYS = a.if__2( "SI_TEMPLATE_DAYS" );
    public static final Integer SI_LOGO_MODE = a.if__2( "SI_LOGO_MODE" );
    public static final Integer SI_LOGO_URL = a.if__2( "SI_LOGO_URL" );
    public static final Integer SI_USE_HEADER_COLOR = a.if__2( "SI_USE_HEADER_COLOR" );
    public static final Integer SI_TOP_HEADER_COLOR = a.if__2( "SI_TOP_HEADER_COLOR" );
    public static final Integer SI_HEADER_TEXT_COLOR = a.if__2( "SI_HEADER_TEXT_COLOR" );

    public static final Integer SI_SHOW_PREF = a.if__2( "SI_SHOW_PREF" );
    public static final Integer SI_SHOW_TYPE = a.if__2( "SI_SHOW_TYPE" );
    public static final Integer SI_SHOW_ADV_DHTML_VIEWER = a.if__2( "SI_SHOW_ADV_DHTML_VIEWER" );
    public static final Integer SI_SHOW_PWR_BY_LOGO = a.if__2( "SI_SHOW_PWR_BY_LOGO" );
    public static final Integer SI_SHOW_SCHEDULE_FILTERS = a.if__2( "SI_SHOW_SCHEDULE_FILTERS" );

    public static final Integer SI_PAGES_PER_INDEX = a.if__2( "SI_PAGES_PER_INDEX" );

    public static final Integer SI_WCA_CONTEXT_PATH = a.if__2( "SI_WCA_CONTEXT_PATH" );

    public static final Integer SI_DEST_SCHEDULEOPTIONS = a.if__2( "SI_DEST_SCHEDULEOPTIONS" );
    public static final Integer SI_DEST_RUN_JOB_OPTIONS = a.if__2( "SI_DEST_RUN_JOB_OPTIONS" );

    public static final Integer SI_FILENAME = a.if__2( "SI_FILENAME" );

    /**
     * From SI_ACCOUNT down, several field names drop the SI_ prefix that their literals keep.
     * NUMBER_OF_USES is initialized from SI_NUMBER_OF_USES, and DISABLED_TIME from
     * SI_ACCOUNT_AUTO_DISABLED, whose wording differs from the field name as well.
     */
    public static final Integer SI_ACCOUNT = a.if__2( "SI_ACCOUNT" );
    public static final Integer SI_SEC_ACL = a.if__2( "SI_SEC_ACL" );
    public static final Integer SI_AUTHEN_METHOD = a.if__2( "SI_AUTHEN_METHOD" );
    /**
     * The field name is singular, SI_CLIENT_MACHINE, while the literal is plural,
     * SI_CLIENT_MACHINES. A lookup by name must use the plural.
     */
    public static final Integer SI_CLIENT_MACHINE = a.if__2( "SI_CLIENT_MACHINES" );
    public static final Integer NUMBER_OF_USES = a.if__2( "SI_NUMBER_OF_USES" );
    public static final Integer VALID_UNTIL = a.if__2( "SI_VALID_UNTIL" );
    /**
     * LAST_ACCESS and LOGON_ALIAS pass SI_LAST_ACCESS and SI_LOGON_ALIAS. Those are the same
     * literals used by the SI_LAST_ACCESS and SI_LOGON_ALIAS fields declared further down, so the
     * two pairs start from equal arguments.
     */
    public static final Integer LAST_ACCESS = a.if__2( "SI_LAST_ACCESS" );
    public static final Integer LOGON_ALIAS = a.if__2( "SI_LOGON_ALIAS" );
    public static final Integer AUTHENTICATOR = a.if__2( "SI_AUTHENTICATOR" );
    public static final Integer CONCURRENT = a.if__2( "SI_CONCURRENT" );
    public static final Integer DISABLED_TIME = a.if__2( "SI_ACCOUNT_AUTO_DISABLED" );
    public static final Integer LAST_PASSWORD_CHANGE_TIME = a.if__2( "SI_LAST_PASSWORD_CHANGE_TIME" );
    /**
     * USERFLAGS is initialized from SI_USER_FLAGS, which has an underscore that the field name
     * lacks.
     */
    public static final Integer USERFLAGS = a.if__2( "SI_USER_FLAGS" );

    /**
     * These eight short-named fields pass SI_PLUGIN_-prefixed literals. The same eight literals
     * are passed again by SI_PLUGIN_CLASSID through SI_PLUGIN_DLLNAME further down. SI_VERSION
     * here, for instance, is initialized from SI_PLUGIN_VERSION, exactly like the field
     * SI_PLUGIN_VERSION. Keep each pair's literals identical when editing either one.
     */
    public static final Integer SI_CLASSID = a.if__2( "SI_PLUGIN_CLASSID" );
    public static final Integer SI_PINFILE = a.if__2( "SI_PLUGIN_PINFILE" );
    public static final Integer SI_SETUPFILE = a.if__2( "SI_PLUGIN_SETUPFILE" );
    public static final Integer SI_SETUPCMD = a.if__2( "SI_PLUGIN_SETUPCMD" );
    public static final Integer SI_UNINSTANNFILE = a.if__2( "SI_PLUGIN_UNINSTANNFILE" );
    public static final Integer SI_PROCESSINGDLL = a.if__2( "SI_PLUGIN_PROCESSINGDLL" );
    public static final Integer SI_VERSION = a.if__2( "SI_PLUGIN_VERSION" );
    public static final Integer SI_DLLNAME = a.if__2( "SI_PLUGIN_DLLNAME" );

    public static final Integer OLD_PASSWORDS = a.if__2( "SI_OLD_PASSWORDS" );

    /**
     * SI_LICENSE_KEY passes SI_LICENSE_KEY, while ADM_LICENSE_KEY above passes LicenseKey.
     * Likewise, SI_PRODUCT_LEVEL is a different string from ADM_PRODUCT_LEVEL_ENUM's
     * ProductLevelEnum.
     */
    public static final Integer SI_LICENSE_KEY = a.if__2( "SI_LICENSE_KEY" );
    public static final Integer SI_PRODUCT_NAME = a.if__2( "SI_PRODUCT_NAME" );
    public static final Integer SI_PRODUCT_LEVEL = a.if__2( "SI_PRODUCT_LEVEL" );
    public static final Integer SI_PRODUCT_VERSION = a.if__2( "SI_PRODUCT_VERSION" );

    public static final Integer SI_LICENSE_TYPE = a.if__2( "SI_LICENSE_TYPE" );
    public static final Integer SI_LICENSE_COUNT = a.if__2( "SI_LICENSE_COUNT" );

    public static final Integer SI_EXPIRY_DATE = a.if__2( "SI_EXPIRY_DATE" );

    public static final Integer SI_LANGUAGE = a.if__2( "SI_LANGUAGE" );

    public static final Integer SI_DEPENDENCIES = a.if__2( "SI_DEPENDENCIES" );

    public static final Integer SI_CALENDAR_TEMPLATES = a.if__2( "SI_CALENDAR_TEMPLATES" );

    public static final Integer SI_NUM_CALENDAR_TEMPLATES = a.if__2( "SI_NUM_CALENDAR_TEMPLATES" );

    /**
     * SI_PLUGINPROGID is initialized from SI_PLUGIN_PROGID, the same literal passed by the
     * SI_PLUGIN_PROGID field further down. The two fields share an argument despite the different
     * spelling of their names.
     */
    public static final Integer SI_PLUGINPROGID = a.if__2( "SI_PLUGIN_PROGID" );

    /**
     * SI_USERFULLNAME is a separate literal from ADM_FULL_NAME's 2.FullName. SI_PASSWORDEXPIRE
     * likewise differs from ADM_PASSWORD_NEVER_EXPIRES's PasswordNeverExpires.
     */
    public static final Integer SI_USERFULLNAME = a.if__2( "SI_USERFULLNAME" );
    public static final Integer SI_PASSWORDEXPIRE = a.if__2( "SI_PASSWORDEXPIRE" );
    public static final Integer SI_OBJID = a.if__2( "SI_OBJID" );

    public static final Integer SI_DOMAIN_NAME = a.if__2( "SI_DOMAIN_NAME" );

    public static final Integer SI_PORT = a.if__2( "SI_PORT" );

    public static final Integer SI_SENDER_NAME = a.if__2( "SI_SENDER_NAME" );

    public static final Integer SI_MAIL_SUBJECT = a.if__2( "SI_MAIL_SUBJECT" );

    public static final Integer SI_MAIL_ADDRESSES = a.if__2( "SI_MAIL_ADDRESSES" );
    public static final Integer SI_MAIL_CC = a.if__2( "SI_MAIL_CC" );

    /**
     * The field SI_MIMETYPE passes SI_MIME_TYPE, with an underscore between MIME and TYPE.
     */
    public static final Integer SI_MIMETYPE = a.if__2( "SI_MIME_TYPE" );

    public static final Integer SI_EMBED_NAME = a.if__2( "SI_EMBED_NAME" );

    public static final Integer SI_GROUP_ID = a.if__2( "SI_GROUP_ID" );

    public static final Integer SI_LDAP_SERVER_TYPE = a.if__2( "SI_LDAP_SERVER_TYPE" );
    public static final Integer SI_HOST_AND_PORT = a.if__2( "SI_HOST_AND_PORT" );
    public static final Integer SI_BASE_DN = a.if__2( "SI_BASE_DN" );
    public static final Integer SI_REFERRAL_DN = a.if__2( "SI_REFERRAL_DN" );
    public static final Integer SI_REFERRAL_PWD = a.if__2( "SI_REFERRAL_PWD" );
    public static final Integer SI_APS_ADMIN_DN = a.if__2( "SI_APS_ADMIN_DN" );
    public static final Integer SI_APS_ADMIN_PWD = a.if__2( "SI_APS_ADMIN_PWD" );
    public static final Integer SI_MAX_REFERRAL_HOPS = a.if__2( "SI_MAX_REFERRAL_HOPS" );
    public static final Integer SI_AUTH_TYPE = a.if__2( "SI_AUTH_TYPE" );

    public static final Integer SI_CERTIFICATE_DB_PATH = a.if__2( "SI_CERTIFICATE_DB_PATH" );
    public static final Integer SI_KEY_DB_PATH = a.if__2( "SI_KEY_DB_PATH" );
    public static final Integer SI_SEC_MOD_PATH = a.if__2( "SI_SEC_MOD_PATH" );
    public static final Integer SI_CLIENT_CERT_NICKNAME = a.if__2( "SI_CLIENT_CERT_NICKNAME" );

    public static final Integer SI_KEY_DB_PWD = a.if__2( "SI_KEY_DB_PWD" );

    public static final Integer SI_SSL_SERVER_AUTH_STRENGTH = a.if__2( "SI_SSL_SERVER_AUTH_STRENGTH" );

    /**
     * The SI_ADM_ fields pass SI_-prefixed literals, unlike the ADM_ fields above, whose literals
     * are bare words. They come as ADD and DEL forms of PARENTS, MEMBERS and SUBGROUPS, six
     * literals in all.
     */
    public static final Integer SI_ADM_ADD_PARENTS = a.if__2( "SI_ADM_ADD_PARENTS" );
    public static final Integer SI_ADM_ADD_MEMBERS = a.if__2( "SI_ADM_ADD_MEMBERS" );
    public static final Integer SI_ADM_ADD_SUBGROUPS = a.if__2( "SI_ADM_ADD_SUBGROUPS" );
    public static final Integer SI_ADM_DEL_PARENTS = a.if__2( "SI_ADM_DEL_PARENTS" );
    public static final Integer SI_ADM_DEL_MEMBERS = a.if__2( "SI_ADM_DEL_MEMBERS" );
    public static final Integer SI_ADM_DEL_SUBGROUPS = a.if__2( "SI_ADM_DEL_SUBGROUPS" );

    public static final Integer SI_USER_ATTR = a.if__2( "SI_USER_ATTR" );
    public static final Integer SI_STATIC_GROUP_ATTR = a.if__2( "SI_STATIC_GROUP_ATTR" );
    public static final Integer SI_DYNAMIC_GROUP_ATTR = a.if__2( "SI_DYNAMIC_GROUP_ATTR" );
    public static final Integer SI_STATIC_GROUP_MEMBER_ATTR = a.if__2( "SI_STATIC_GROUP_MEMBER_ATTR" );
    public static final Integer SI_DYNAMIC_GROUP_URL_ATTR = a.if__2( "SI_DYNAMIC_GROUP_URL_ATTR" );
    public static final Integer SI_DEFAULT_USER_SEARCH_ATTR = a.if__2( "SI_DEFAULT_USER_SEARCH_ATTR" );
    public static final Integer SI_DEFAULT_GROUP_SEARCH_ATTR = a.if__2( "SI_DEFAULT_GROUP_SEARCH_ATTR" );
    public static final Integer SI_USER_DESC_ATTR = a.if__2( "SI_USER_DESC_ATTR" );
    public static final Integer SI_GROUP_DESC_ATTR = a.if__2( "SI_GROUP_DESC_ATTR" );
    public static final Integer SI_OBJECT_CLASS_ATTR = a.if__2( "SI_OBJECT_CLASS_ATTR" );
    public static final Integer SI_DELTA_FLAG = a.if__2( "SI_DELTA_FLAG" );
    public static final Integer SI_IMPORT_USERS = a.if__2( "SI_IMPORT_USERS" );
    public static final Integer SI_MAX_ENTRIES_PER_OR_QUERY = a.if__2( "SI_MAX_ENTRIES_PER_OR_QUERY" );

    /**
     * These three Monitor. literals extend the dotted group declared earlier:
     * Monitor.ClusterMembers, Monitor.Licenses.Designers and Monitor.StaticAPS.ResourceVersion.
     * SI_MONITOR_CLUSTER_MEMBERS and SI_CLUSTER_MEMBERS, further down, pass different strings.
     */
    public static final Integer SI_MONITOR_CLUSTER_MEMBERS = a.if__2( "Monitor.ClusterMembers" );
    public static final Integer SI_MONITOR_LICENSES_DESIGNERS = a.if__2( "Monitor.Licenses.Designers" );
    public static final Integer SI_MONITOR_STATIC_APSRESOURCE_VERSION = a.if__2( "Monitor.StaticAPS.ResourceVersion" );
    public static final Integer SI_RUNNABLE_OBJECT = a.if__2( "SI_RUNNABLE_OBJECT" );
    public static final Integer SI_PLUGIN_OBJECT = a.if__2( "SI_PLUGIN_OBJECT" );
    public static final Integer SI_ALIAS_AUTOCREATE = a.if__2( "SI_ALIAS_AUTOCREATE" );
    public static final Integer SI_ALIAS_AUTOADD = a.if__2( "SI_ALIAS_AUTOADD" );

    /**
     * Several names below come in pairs with and without ENFORCE_, such as SI_MAX_PASSWORD_AGE and
     * SI_ENFORCE_MAX_PASSWORD_AGE, or SI_MIN_PASSWORD_LENGTH and SI_ENFORCE_MIN_PASSWORD_LENGTH.
     * Each half of a pair is its own literal and its own argument to a.if__2.
     */
    public static final Integer SI_MAX_PASSWORD_AGE = a.if__2( "SI_MAX_PASSWORD_AGE" );

    public static final Integer SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS = a.if__2( "SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS" );
    public static final Integer SI_ENFORCE_MAX_PASSWORD_AGE = a.if__2( "SI_ENFORCE_MAX_PASSWORD_AGE" );
    public static final Integer SI_ENFORCE_MIN_PASSWORD_LENGTH = a.if__2( "SI_ENFORCE_MIN_PASSWORD_LENGTH" );

    public static final Integer SI_ENFORCE_REENABLE_ACCOUNT_TIME = a.if__2( "SI_ENFORCE_REENABLE_ACCOUNT_TIME" );

    public static final Integer SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = a.if__2( "SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS" );

    public static final Integer SI_FORCE_MIXED_CASE = a.if__2( "SI_FORCE_MIXED_CASE" );
    public static final Integer SI_MAX_NUMBER_OF_ATTEMPTS = a.if__2( "SI_MAX_NUMBER_OF_ATTEMPTS" );
    public static final Integer SI_MIN_PASSWORD_LENGTH = a.if__2( "SI_MIN_PASSWORD_LENGTH" );

    public static final Integer SI_REENABLE_ACCOUNT_TIME = a.if__2( "SI_REENABLE_ACCOUNT_TIME" );

    public static final Integer SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS = a.if__2( "SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS" );

    public static final Integer SI_FAILED_LOGIN_COUNTER_RESET_TIME = a.if__2( "SI_FAILED_LOGIN_COUNTER_RESET_TIME" );

    public static final Integer SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES = a.if__2( "SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES" );

    public static final Integer SI_TRACE_REQID = a.if__2( "SI_TRACE_REQID" );

    public static final Integer SI_CHANGEPASSWORD = a.if__2( "SI_CHANGEPASSWORD" );
    /**
     * SI_FORCE_PASSWORD_CHANGE and SI_CHANGEPASSWORD are different literals. Neither matches
     * ADM_FORCE_PASSWORD_CHANGE's ForcePasswordChange.
     */
    public static final Integer SI_FORCE_PASSWORD_CHANGE = a.if__2( "SI_FORCE_PASSWORD_CHANGE" );

    public static final Integer SI_INSTANCE_OBJECT = a.if__2( "SI_INSTANCE_OBJECT" );
    public static final Integer SI_CLUSTER_MEMBERS = a.if__2( "SI_CLUSTER_MEMBERS" );

    /**
     * These five fields repeat literals already passed above. SI_LAST_ACCESS and SI_LOGON_ALIAS
     * match LAST_ACCESS and LOGON_ALIAS. SI_USERID, SI_FAILEDLOGONCOUNT and SI_LASTLOGONTIME match
     * USERID, FAILEDLOGONCOUNT and LASTLOGONTIME.
     */
    public static final Integer SI_LAST_ACCESS = a.if__2( "SI_LAST_ACCESS" );
    public static final Integer SI_LOGON_ALIAS = a.if__2( "SI_LOGON_ALIAS" );
    public static final Integer SI_USERID = a.if__2( "SI_USERID" );
    public static final Integer SI_FAILEDLOGONCOUNT = a.if__2( "SI_FAILEDLOGONCOUNT" );
    public static final Integer SI_LASTLOGONTIME = a.if__2( "SI_LASTLOGONTIME" );

    /**
     * The literals from SI_FILE0 through SI_SUBST_STRING0, apart from SI_PROMPT, end in the digit
     * 0. Only that index has a field, so a name such as SI_FILE1 has none here. nameToID accepts
     * such a string and forwards it to a.if__2 like any other.
     */
    public static final Integer SI_FILE0 = a.if__2( "SI_FILE0" );

    public static final Integer SI_TEMPLATE_DATE0 = a.if__2( "SI_TEMPLATE_DATE0" );
    public static final Integer SI_TEMPLATE_DAY0 = a.if__2( "SI_TEMPLATE_DAY0" );
    public static final Integer SI_MACHINE0 = a.if__2( "SI_MACHINE0" );
    public static final Integer SI_FOLDER_NAME0 = a.if__2( "SI_FOLDER_NAME0" );
    public static final Integer SI_FOLDER_ID0 = a.if__2( "SI_FOLDER_ID0" );
    public static final Integer SI_FOLDER_OBTYPE0 = a.if__2( "SI_FOLDER_OBTYPE0" );
    public static final Integer SI_LOGON0 = a.if__2( "SI_LOGON0" );
    public static final Integer SI_PROMPT0 = a.if__2( "SI_PROMPT0" );
    /**
     * SI_PROMPT, SI_PROMPT0 and SI_PROMPTS are three distinct literals, so each reaches a.if__2
     * separately.
     */
    public static final Integer SI_PROMPT = a.if__2( "SI_PROMPT" );

    public static final Integer SI_VALUE0 = a.if__2( "SI_VALUE0" );

    public static final Integer SI_ALERT0 = a.if__2( "SI_ALERT0" );
    public static final Integer SI_GROUP_MEMBER0 = a.if__2( "SI_GROUP_MEMBER0" );
    public static final Integer SI_SUBGROUP0 = a.if__2( "SI_SUBGROUP0" );
    public static final Integer SI_SUBST_STRING0 = a.if__2( "SI_SUBST_STRING0" );

    /**
     * SI_PLUGIN_CLASSID through SI_PLUGIN_DLLNAME pass the same literals as the short-named
     * SI_CLASSID through SI_DLLNAME above. SI_PLUGIN_PROGID, the last field in this run, shares
     * its literal with SI_PLUGINPROGID.
     */
    public static final Integer SI_PLUGIN_CLASSID = a.if__2( "SI_PLUGIN_CLASSID" );
    public static final Integer SI_PLUGIN_PINFILE = a.if__2( "SI_PLUGIN_PINFILE" );
    public static final Integer SI_PLUGIN_SETUPFILE = a.if__2( "SI_PLUGIN_SETUPFILE" );
    public static final Integer SI_PLUGIN_SETUPCMD = a.if__2( "SI_PLUGIN_SETUPCMD" );
    public static final Integer SI_PLUGIN_UNINSTANNFILE = a.if__2( "SI_PLUGIN_UNINSTANNFILE" );
    public static final Integer SI_PLUGIN_PROCESSINGDLL = a.if__2( "SI_PLUGIN_PROCESSINGDLL" );
    public static final Integer SI_PLUGIN_VERSION = a.if__2( "SI_PLUGIN_VERSION" );
    public static final Integer SI_PLUGIN_DLLNAME = a.if__2( "SI_PLUGIN_DLLNAME" );
    public static final Integer SI_PLUGIN_PROGID = a.if__2( "SI_PLUGIN_PROGID" );

    public static final Integer SI_PLUGIN_NAME = a.if__2( "SI_PLUGIN_NAME" );
    public static final Integer SI_PLUGIN_CAT = a.if__2( "SI_PLUGIN_CAT" );

    public static final Integer SI_PLUGIN_PROPINDEX = a.if__2( "SI_PLUGIN_PROPINDEX" );
    public static final Integer SI_PLUGIN_TYPE = a.if__2( "SI_PLUGIN_TYPE" );
    /**
     * This is the only literal carrying a WP_ prefix. The field name drops it, so the lookup key
     * for SI_RESULT_SIZE is WP_SI_RESULT_SIZE.
     */
    public static final Integer SI_RESULT_SIZE = a.if__2( "WP_SI_RESULT_SIZE" );
    public static final Integer SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED = a.if__2( "SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED" );

    public static final Integer SI_PLUGIN_RIGHTS = a.if__2( "SI_PLUGIN_RIGHTS" );

    public static final Integer SI_PLUGIN_ROLES = a.if__2( "SI_PLUGIN_ROLES" );

    public static final Integer SI_SYSTEM_RIGHTS = a.if__2( "SI_SYSTEM_RIGHTS" );

    public static final Integer SI_TABLEPREFIXES = a.if__2( "SI_TABLEPREFIXES" );
    public static final Integer SI_TABLEPREFIX = a.if__2( "SI_TABLEPREFIX" );
    public static final Integer SI_MAPPED_TABLEPREFIX = a.if__2( "SI_MAPPED_TABLEPREFIX" );
    public static final Integer SI_USEMAPPED = a.if__2( "SI_USEMAPPED" );
    public static final Integer SI_GUID = a.if__2( "SI_GUID" );
    public static final Integer SI_CUID = a.if__2( "SI_CUID" );
    public static final Integer SI_RUID = a.if__2( "SI_RUID" );
    public static final Integer SI_PARENT_GUID = a.if__2( "SI_PARENT_GUID" );
    public static final Integer SI_PARENT_CUID = a.if__2( "SI_PARENT_CUID" );
    public static final Integer SI_CREATE_NAMEDUSERS = a.if__2( "SI_CREATE_NAMEDUSERS" );
    public static final Integer SI_PACKAGE_COMPONENTS = a.if__2( "SI_PACKAGE_COMPONENTS" );
    public static final Integer SI_COMPONENT = a.if__2( "SI_COMPONENT" );
    public static final Integer SI_FAIL_ON_A_COMPONENT = a.if__2( "SI_FAIL_ON_A_COMPONENT" );

    public static final Integer SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR = a.if__2( "SI_FORMAT_XLS_EXPORT_PAGEAREAPAIR" );

    public static final Integer SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION = a.if__2( "SI_FORMAT_XLS_MAINTAIN_RELATIVE_OBJ_POSITION" );

    public static final Integer SI_FORMAT_XLS_SHOW_GRIDLINES = a.if__2( "SI_FORMAT_XLS_SHOW_GRIDLINES" );

    /**
     * SI_CALENDAR_TEMPLATE_ID is a different literal from SI_CALENDAR_TEMPLATES and
     * SI_NUM_CALENDAR_TEMPLATES declared earlier.
     */
    public static final Integer SI_CALENDAR_TEMPLATE_ID = a.if__2( "SI_CALENDAR_TEMPLATE_ID" );

    public static final Integer SI_NOTIFICATION = a.if__2( "SI_NOTIFICATION" );
    public static final Integer SI_AUDIT = a.if__2( "SI_AUDIT" );
    public static final Integer SI_DESTINATION_SUCCESS = a.if__2( "SI_DESTINATION_SUCCESS" );
    public static final Integer SI_DESTINATION_FAILURE = a.if__2( "SI_DESTINATION_FAILURE" );

    public static final Integer SI_ARGS = a.if__2( "SI_ARGS" );
    public static final Integer SI_ENV = a.if__2( "SI_ENV" );
    public static final Integer SI_VALUE = a.if__2( "SI_VALUE" );

    public static final Integer SI_EXT_DEPS = a.if__2( "SI_EXT_DEPS" );

    public static final Integer SI_WORKINGDIR = a.if__2( "SI_WORKINGDIR" );

    public static final Integer SI_JVMPATH = a.if__2( "SI_JVMPATH" );
    public static final Integer SI_JAVA_MAIN_CLASS = a.if__2( "SI_JAVA_MAIN_CLASS" );
    public static final Integer SI_JVMOPTIONS = a.if__2( "SI_JVMOPTIONS" );
    public static final Integer SI_CLASSPATH = a.if__2( "SI_CLASSPATH" );
    public static final Integer SI_ISCUSTOMIZABLE = a.if__2( "SI_ISCUSTOMIZABLE" );

    /**
     * SI_RIGHTS is distinct from SI_PLUGIN_RIGHTS, SI_SYSTEM_RIGHTS and SI_OWNER_RIGHT, so each of
     * these four fields starts from its own argument.
     */
    public static final Integer SI_RIGHTS = a.if__2( "SI_RIGHTS" );

    public static final Integer SI_PLUGIN_LIMITS = a.if__2( "SI_PLUGIN_LIMITS" );

    public static final Integer SI_OWNER_RIGHT = a.if__2( "SI_OWNER_RIGHT" );

    public static final Integer SI_SHARE_SETTINGS = a.if__2( "SI_SHARE_SETTINGS" );

    public static final Integer SI_SHARE_INTERVAL = a.if__2( "SI_SHARE_INTERVAL" );

    public static final Integer SI_RFSH_HITS_DB = a.if__2( "SI_RFSH_HITS_DB" );

    /**
     * The field is SI_SHARING, but its literal is SI_SHARE. The neighboring SI_SHARE_SETTINGS and
     * SI_SHARE_INTERVAL begin with that literal plus an underscore, so all three are different
     * strings, and a prefix comparison on SI_SHARE would match all of them.
     */
    public static final Integer SI_SHARING = a.if__2( "SI_SHARE" );

    public static final Integer SI_BINARY_SCRIPT_ALLOWED = a.if__2( "SI_BINARY_SCRIPT_ALLOWED" );
    public static final Integer SI_JAVA_ALLOWED = a.if__2( "SI_JAVA_ALLOWED" );
    public static final Integer SI_JAVA_IMPERSONATE = a.if__2( "SI_JAVA_IMPERSONATE" );

    public static final Integer SI_CONTENT_KEY = a.if__2( "SI_CONTENT_KEY" );

    public static final Integer SI_MAINTAIN_LICENSE_INFO = a.if__2( "SI_MAINTAIN_LICENSE_INFO" );

    public static final Integer SI_PLUGIN_ROOTFOLDERID = a.if__2( "SI_PLUGIN_ROOTFOLDERID" );

    /**
     * This is the last field initialized. A call to idToName or nameToID from another class first
     * triggers initialization of PropertyIDs if it has not yet run. So every field above, down to
     * this one, is set before either helper's body executes.
     */
    public static final Integer SI_REFRESH_OPTIONS = a.if__2( "SI_REFRESH_OPTIONS" );

    /**
     * Helper method for mapping dsPropertyID to text.
     * 
     * @param dsPropertyID the property ID to look up
     * @return the text.
     */
    public static String idToName( Integer dsPropertyID )
    {
        // Passes the Integer straight to a.if_ and returns its result unchanged, with no null
        // check, caching or conversion here. The result for null, or for an Integer that no field
        // holds, is whatever a.if_ returns. An Integer equal to a field's value is passed as the
        // object the caller gave, not swapped for the field's object.
        return a.if_( dsPropertyID );
    }

    /**
     * Helper method for getting the dsPropertyID for a given text.
     * 
     * @param mapPropID the property name to look up
     * @return the dsPropertyID.
     */
    public static Integer nameToID( String mapPropID )
    {
        // Forwards the string to a.if__2, the same call that each field initializer makes. So
        // nameToID("SI_ID") sends the argument that initialized SI_ID, and
        // nameToID("Monitor.Licenses.Servers") the one behind SI_MONITOR_LICENSES_SERVERS. The
        // string is passed unchanged, with no trimming or case folding. As a result,
        // nameToID("si_id") and nameToID("SI_ID") reach a.if__2 as different arguments.
        return a.if__2( mapPropID );
    }

}
