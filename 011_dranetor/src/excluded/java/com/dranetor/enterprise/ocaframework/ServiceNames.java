/*
 * Holds the string names by which servers list and create their services; ServiceMgr compares
 * these against the sorted name arrays that servers report and passes them to the factory's
 * newService call. Matching is exact and case-sensitive, because ServiceMgr finds names by binary
 * search over String arrays.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Names of the services offered by the servers.
 */

public class ServiceNames
{

    /**
     * ServiceMgr checks that a server offers this name before asking it for the administrator
     * object whose getServices list fills the admin-service cache.
     */
    public final static String OCA_A_IOCAADMINISTRATOR = "OCAAdministrator";
    public final static String OCA_I_IINFO_STORE = "InfoStore";
    public final static String OCA_IP_IIINFO_PROCESSING = "InfoProcessing";

    public final static String OCA_S_IBATCH = "Batch";
    public final static String OCA_S_ISESSION = "Session";
    public final static String OCA_S_ILOGON = "Logon";

    public final static String OCA_D_IPLUGIN_DISTRIBUTION="PluginDistribution";

    public final static String OCA_FS_IFILE_STORE = "FileStoreV2";

    /**
     * The constant ending in V8 holds the unsuffixed name, while the unsuffixed constant holds the
     * name ending in V9, so choose by the value the server reports.
     */
    public final static String OCA_CR_IREPORT_SOURCE_REPOSITORY_V8="ReportSourceRepository";
    public final static String OCA_CR_IREPORT_SOURCE_REPOSITORY="ReportSourceRepositoryV9";
    public final static String OCA_CR_IBLOCKING_REPORT_SOURCE_REPOSITORY="BlockingReportSourceRepository";

    public final static String OCA_RAS21_IBLOCKING_DOCUMENT_CONNECTION_REPOSITORY = "BlockingDocumentConnectionRepository";

    public final static String OCA_IA_IUSERS = "Users";
    public final static String OCA_IA_IUSER_GROUPS = "UserGroups";
    public final static String OCA_IA_IEVENTS = "Events";
    public final static String OCA_IA_ICLASSES = "Classes";
    public final static String OCA_IA_ICALENDARS = "Calendars";
    public final static String OCA_IA_IINFO_SERVERS = "InfoServers";
    public final static String OCA_IA_IINFO_SERVER_GROUPS = "InfoServerGroups";
    public final static String OCA_IA_IUSER_SESSIONS = "UserSessions";
    public final static String OCA_IA_ILICENSE_KEYS = "LicenseKeys";
    public final static String OCA_S_IDIAGNOSTICS = "Diagnostics";
    public final static String OSCA_S_IADMIN = "Admin";
    public final static String OSCA_S_ISERVER_AUTHENTICATION = "ServerAuthentication";
    public final static String OSCA_S_IAUTHORIZATION = "Authorization";
    public final static String OSCA_S_IAGGREGATION = "Aggregation";
    public final static String OSCA_S_IUSER_EXTRA_DATA = "UserExtraData";
    public final static String WCS_ICOMPONENTS = "Components";
    public final static String PING_IPINGER = "Pinger";
    
    /**
     * When a server's administrator list contains this name, ServiceMgr appends the CMSAdmin name
     * to that list before sorting and caching it.
     */
    public static final String OCA_A_APSADMIN = "APSAdmin";

    /**
     * ServiceMgr appends this name to the admin list of any server that reports APSAdmin.
     */
    public static final String OCA_A_CMSADMIN = "CMSAdmin";
    public static final String OCA_A_WCSADMIN = "WCSAdmin";
    public static final String OCA_A_RASADMIN = "ReportAppServerAdmin";
    
    
    public static final String OCA_A_FRSFILE_STORE_ADMIN = "FileServerAdmin";
    public static final String OCA_A_EVENT_SERVER_SERVICE_AMDIN = "EventServerAdmin";
    public static final String OCA_A_CACHE_SERVER_SERVICE_ADMIN = "CacheServerAdmin";
    public static final String OCA_A_PAGE_SERVER_SERVICE_ADMIN = "PageServerAdmin";
    public static final String OCA_A_INFO_SERVER_GENERAL_ADMIN = "ISGeneralAdmin";
    public static final String OCA_A_PROCESS_SERVER_SERVICE_ADMIN = "JobServerAdmin";

    /**
     * RAS 2.1 administration
     */ 
    public static final String OCA_A_RAS21_PROC_ADMIN = "DocProcessingProcAdmin";
    public static final String OCA_A_RAS21_CACHE_ADMIN = "DocProcessingCacheAdmin";
    public static final String OCA_A_WEBI_SERVER_ADMIN = "WebiServerAdmin";


    public static final String OCAa_AuditAdmin = "AuditAdmin";
    public static final String OCAa_SSOAdmin = "SSOAdmin";
    public static final String OCAa_HealthAdmin = "HealthAdmin";
    
    
    // these are all the OCAAdministrator service
    public static final String OCA_A_IEVENT_SERVER_ADMINISTRATOR = OCA_A_IOCAADMINISTRATOR;
    public static final String OCA_A_IINFO_SERVER_ADMINISTRATOR = OCA_A_IOCAADMINISTRATOR;
    public static final String OCA_A_ICACHE_SERVER_ADMINISTRATOR = OCA_A_IOCAADMINISTRATOR;
    public static final String OCA_A_IPAGE_SERVER_ADMINISTRATOR = OCA_A_IOCAADMINISTRATOR;
    public static final String OCA_IP_IINFO_SERVER_INFO_PROCESSING = OCA_A_IOCAADMINISTRATOR;

    /** Report Engine names */
    public static final String OCA_CR_PSREPORTSOURCE = "PSReportFactory";
    public static final String OCA_CR_RASREPORTSOURCE = "RASReportFactory";
    
    /** WebIntelligence names */
    public static final String OCA_CDZ_WICDZ = "WICDZ";
    public static final String OCA_CDZ_CDZHOME = "CDZHome";
    
    
}
