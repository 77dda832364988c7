/*
 * Holds the fixed string names under which remote services are looked up, grouped by server role,
 * plus one static helper that translates an adapter class name into the name used by the name
 * service. The constants are plain values with no behaviour. The helper compares its argument
 * against a fixed set of names and returns the mapped name for the first match, or the argument
 * itself when nothing matches. No state is kept, so the class can be used from any thread.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * The public names of the CMS/OCA-Services
 */
public class ServiceNames
{
	// Core & Dummy servers
	public static final String OCA_A_IOCAADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_I_IINFO_STORE = "InfoStore";
    public static final String OCA_IP_IIINFO_PROCESSING = "InfoProcessing";
	public static final String OCA_S_IBATCH = "Batch";
    public static final String OCA_S_ISESSION = "Session";
    public static final String OCA_S_ILOGON = "Logon";
    public static final String OCA_CC_ICONFCHANNEL = "ConfChannel";

    public static final String OCA_D_IPLUGIN_DISTRIBUTION = "PluginDistribution";
    /**
     * The service name carries a "V2" suffix that the constant's own name does not.
     */
    public static final String OCA_FS_IFILE_STORE = "FileStoreV2";

    /**
     * The constant marked V8 holds the unsuffixed name, while the unmarked constant below holds
     * the name ending in "V9". Pick the constant by the value the server expects, not by its
     * suffix.
     */
    public static final String OCA_CR_IREPORT_SOURCE_REPOSITORY_V8 = "ReportSourceRepository";
    public static final String OCA_CR_IREPORT_SOURCE_REPOSITORY = "ReportSourceRepositoryV9";
    public static final String OCA_CR_IBLOCKING_REPORT_SOURCE_REPOSITORY = "BlockingReportSourceRepository";
    /**
     * Same base name as the constant above, with a "_dcp" suffix appended.
     */
    public static final String OCA_CR_IBLOCKING_REPORT_SOURCE_REPOSITORY_DCP = "BlockingReportSourceRepository_dcp";
    public static final String OCA_RAS21_IBLOCKING_DOCUMENT_CONNECTION_REPOSITORY = "BlockingDocumentConnectionRepository";


	// CMC related servers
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
    public static final String OCA_STS_ISECURITYTOKENSERVICE = "SecurityTokenService";
    public static final String OCA_SIS_ISAMLIDPSERVICE = "SAMLIdPService";
    public static final String OCA_A_AUDITQUERY = "AuditQueryService";

	// webcom servers
    public static final String OSCA_S_IADMIN = "Admin";
    public static final String OSCA_S_ISERVER_AUTHENTICATION = "ServerAuthentication";
    public static final String OSCA_S_IAUTHORIZATION = "Authorization";
    public static final String OSCA_S_IAGGREGATION = "Aggregation";
    public static final String OSCA_S_IUSER_EXTRA_DATA = "UserExtraData";
    public static final String WCS_ICOMPONENTS = "Components";	
    
	// ping
    public static final String PING_IPINGER = "Pinger";

	// LWD managment objects servers
    public static final String OCA_A_APSADMIN = "APSAdmin";
    public static final String OCA_A_CMSADMIN = "CMSAdmin";
    public static final String OCA_A_WCSADMIN = "WCSAdmin";
    public static final String OCA_A_RASADMIN = "ReportAppServerAdmin";
    public static final String OCA_A_FRSFILE_STORE_ADMIN = "FileServerAdmin";
    public static final String OCA_A_EVENT_SERVER_SERVICE_AMDIN = "EventServerAdmin";
    public static final String OCA_A_CACHE_SERVER_SERVICE_ADMIN = "CacheServerAdmin";
    public static final String OCA_A_PAGE_SERVER_SERVICE_ADMIN = "PageServerAdmin";
    public static final String OCA_A_INFO_SERVER_GENERAL_ADMIN = "ISGeneralAdmin";
    public static final String OCA_A_PROCESS_SERVER_SERVICE_ADMIN = "JobServerAdmin";
    public static final String OCA_A_RAS21_PROC_ADMIN = "DocProcessingProcAdmin";
    public static final String OCA_A_RAS21_CACHE_ADMIN = "DocProcessingCacheAdmin";
    public static final String OCA_A_WEBI_SERVER_ADMIN = "WebiServerAdmin";
    /**
     * These three constants use mixed-case names, unlike the upper-case names around them, but
     * they are ordinary string constants like the rest.
     */
    public static final String OCAa_AuditAdmin = "AuditAdmin";
	public static final String OCAa_SSOAdmin = "SSOAdmin";
	public static final String OCAa_HealthAdmin = "HealthAdmin";
    // ADMIN INTERFACES
    // internal (plug-in)
    public static final String OCA_A_IEVENT_SERVER_ADMINISTRATOR = "OCAAdministrator";
    /**
     * This and the following admin-interface constants all hold "OCAAdministrator", the same value
     * as OCA_A_IOCAADMINISTRATOR. A lookup through any of them therefore resolves to the same
     * name, and their values cannot tell these interfaces apart, for example as map keys.
     */
    public static final String OCA_A_IINFO_SERVER_ADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_A_ICACHE_SERVER_ADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_A_IPAGE_SERVER_ADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_IP_IINFO_SERVER_INFO_PROCESSING = "OCAAdministrator";

    /**
     * These two report-source names are factory names, kept separate from the repository names
     * above.
     */
    public static final String OCA_CR_PSREPORTSOURCE = "PSReportFactory";
    public static final String OCA_CR_RASREPORTSOURCE = "RASReportFactory";
    	
    // CDZ
    public static final String OCA_CDZ_WICDZ = "WICDZ";
    public static final String OCA_CDZ_CDZHOME = "CDZHome";
    
    // auditing
    public static final String OCA2_AUDIT = "AuditProxyService";

    /**
     * This auditing name is distinct from the proxy name on OCA2_AUDIT, and only one of the two
     * strings is meant when a service is resolved.
     */
    public static final String OCA_Auditing = "AuditingService";

    // search
    public static final String OCA_SEARCH = "SearchService";
    /**
     * OCA_SEARCH and SEARCHING are two different service names, not aliases of each other.
     */
    public static final String SEARCHING = "SearchingService";
   
    /**
     * Maps an OCA-adapter name to the equivalent name-service name.
     * Names without a known mapping are returned unchanged.
     *
     * @param adapterName This is the name of the class of the OCA-adapter.
     * @return the corresponding name-service name.
     */
    public static String ocaAdapterToServiceName(String adapterName)
    {
        // Matching is exact and case-sensitive through String.equals. Because equals is called on
        // the argument, a null adapterName throws NullPointerException before any mapping is
        // tried.
        if (adapterName.equals("PlatformSearchServiceOCA"))
        {
            return "PlatformSearchService";
        }
        if (adapterName.equals("LCMServiceOCA"))
        {
            // The mapped LCM names end in "OCCA2", which is not the input name with a suffix
            // simply swapped. For example, "LCMServiceOCA" becomes "LCMServiceOCCA2".
            return "LCMServiceOCCA2";
        }
        if (adapterName.equals("LCMClearCaseServiceOCA"))
        {
            return "LCMClearCaseServiceOCCA2";
        }
        if (adapterName.equals("CS_Administration"))
        {
            // The connectivity names are rewritten by prefix and spelling. For example,
            // "CS_HTTP_NetworkLayer" becomes "JavaConnectivity_HttpNetworkLayer", and
            // "CS_CORBA_Configuration" becomes "JavaConnectivity_CorbaConfiguration".
            return "JavaConnectivity_Administration";
        }
        if (adapterName.equals("CS_Configuration"))
        {
            return "JavaConnectivity_Configuration";
        }
        if (adapterName.equals("CS_NetworkLayer"))
        {
            return "JavaConnectivity_NetworkLayer";
        }
        if (adapterName.equals("CS_CORBA_Configuration"))
        {
            return "JavaConnectivity_CorbaConfiguration";
        }
        if (adapterName.equals("CS_CORBA_NetworkLayer"))
        {
            return "JavaConnectivity_CorbaNetworkLayer";
        }
        if (adapterName.equals("CS_HTTP_Configuration"))
        {
            return "JavaConnectivity_HttpConfiguration";
        }
        if (adapterName.equals("CS_HTTP_NetworkLayer"))
        {
            return "JavaConnectivity_HttpNetworkLayer";
        }
        if (adapterName.equals("AnalyticsHubServiceOCA"))
        {
            return "AnalyticsHubService";
        }
        if (adapterName.equals("DSJobLauncherService"))
        {
            // Here the underscore-free input gains a dot: "DSJobLauncherService" becomes
            // "DS.JobLauncherService".
            return "DS.JobLauncherService";
        }

    // Any name not matched above passes through unchanged. For example, "InfoStore" returns
    // "InfoStore", so callers can send every adapter name through this method.
    return adapterName;
    }    
}
