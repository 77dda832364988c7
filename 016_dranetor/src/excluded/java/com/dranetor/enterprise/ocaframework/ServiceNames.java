/*
 * Holds the string names under which CORBA services are requested from a server factory, grouped
 * by the kind of server that offers them. Lookups compare these values with the service lists that
 * servers report, so they must match those names exactly. ServiceMgr uses the same
 * "OCAAdministrator" text as OCA_A_IOCAADMINISTRATOR when it checks for and creates the
 * administrator service. Several constants share one value, so lookups through any of them request
 * the same service.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * A container for the CORBA service names.
 */
public class ServiceNames {
    /* Shared */
    public static final String OCA_A_IOCAADMINISTRATOR = "OCAAdministrator";

    /* Data Servers */
    public static final String OCA_I_IINFO_STORE = "InfoStore";

    /**
     * Differs from OCA_IP_IINFO_SERVER_INFO_PROCESSING further down, which holds
     * "OCAAdministrator" instead.
     */
    public static final String OCA_IP_IIINFO_PROCESSING = "InfoProcessing";

    /* Strategy Servers */
    public static final String OCA_S_IBATCH = "Batch";

    public static final String OCA_S_ISESSION = "Session";

    public static final String OCA_S_ILOGON = "Logon";

    public static final String OCA_D_IPLUGIN_DISTRIBUTION = "PluginDistribution";

    /* Information Server Servers */
    public static final String OCA_FS_IFILE_STORE = "FileStoreV2";

    /**
     * The V8 constant holds the name without a suffix, while OCA_CR_IREPORT_SOURCE_REPOSITORY
     * below holds the "V9" name.
     */
    public static final String OCA_CR_IREPORT_SOURCE_REPOSITORY_V8 = "ReportSourceRepository";

    public static final String OCA_CR_IREPORT_SOURCE_REPOSITORY = "ReportSourceRepositoryV9";

    public static final String OCA_CR_IBLOCKING_REPORT_SOURCE_REPOSITORY = "BlockingReportSourceRepository";

    /*
     * Information Server Interfaces
     */
    public static final String OCA_IA_IUSERS = "Users";

    public static final String OCA_IA_IUSER_GROUPS = "UserGroups";

    public static final String OCA_IA_IEVENTS = "Events";

    public static final String OCA_IA_ICLASSES = "Classes";

    public static final String OCA_IA_ICALENDARS = "Calendars";

    public static final String OCA_IA_IINFO_SERVERS = "InfoServers";

    public static final String OCA_IA_IINFO_SERVER_GROUPS = "InfoServerGroups";

    public static final String OCA_IA_IUSER_SESSIONS = "UserSessions";

    public static final String OCA_IA_ILICENSE_KEYS = "LicenseKeys";

    public static final String OCA_S_IDIAGNOSTICS = "Diagnostics";

    // OSCAs
    public static final String OSCA_S_IADMIN = "Admin";

    public static final String OSCA_S_ISERVER_AUTHENTICATION = "ServerAuthentication";

    public static final String OSCA_S_IAUTHORIZATION = "Authorization";

    public static final String OSCA_S_IAGGREGATION = "Aggregation";

    public static final String OSCA_S_IUSER_EXTRA_DATA = "UserExtraData";

    /**
     * Components and Pinger use their own prefixes but are grouped here with the OSCA names.
     */
    public static final String WCS_ICOMPONENTS = "Components";

    public static final String PING_IPINGER = "Pinger";

    /* APSAdmin Interfaces */

    public static final String OCA_A_APSADMIN = "APSAdmin";

    /* WCSAdmin Interfaces */
    public static final String OCA_A_WCSADMIN = "WCSAdmin";

    /* RASAdmin Interfaces */

    public static final String OCA_A_RASADMIN = "ReportAppServerAdmin";

    /* FileServerV2Admin interfaces */
    public static final String OCA_A_FRSFILE_STORE_ADMIN = "FileServerAdmin";

    /* SMH Interfaces */
    public static final String OCA_A_EVENT_SERVER_SERVICE_AMDIN = "EventServerAdmin";

    public static final String OCA_A_CACHE_SERVER_SERVICE_ADMIN = "CacheServerAdmin";

    public static final String OCA_A_PAGE_SERVER_SERVICE_ADMIN = "PageServerAdmin";

    public static final String OCA_A_INFO_SERVER_GENERAL_ADMIN = "ISGeneralAdmin";

    public static final String OCA_A_PROCESS_SERVER_SERVICE_ADMIN = "JobServerAdmin";

    /* Managed Server Interfaces*/
    public static final String OCAa_AuditAdmin = "AuditAdmin";
    public static final String OCAa_HealthAdmin = "HealthAdmin";
    
    /*
     * Default Interfaces
     */
    public static final String OCA_A_IEVENT_SERVER_ADMINISTRATOR = "OCAAdministrator";

    /**
     * All five default constants, OCA_IP_IINFO_SERVER_INFO_PROCESSING included, equal
     * OCA_A_IOCAADMINISTRATOR, so they resolve to the same service name.
     */
    public static final String OCA_A_IINFO_SERVER_ADMINISTRATOR = "OCAAdministrator";

    public static final String OCA_A_ICACHE_SERVER_ADMINISTRATOR = "OCAAdministrator";

    public static final String OCA_A_IPAGE_SERVER_ADMINISTRATOR = "OCAAdministrator";

    /**
     * Holds "OCAAdministrator", not the "InfoProcessing" value of OCA_IP_IIINFO_PROCESSING.
     */
    public static final String OCA_IP_IINFO_SERVER_INFO_PROCESSING = "OCAAdministrator";

    /* PSReportSource */
    public static final String OCA_CR_PSREPORTSOURCE = "PSReportFactory";

    /* RASReportSource */
    public static final String OCA_CR_RASREPORTSOURCE = "RASReportFactory";

}
