/*
 * Holds the names under which servers publish their services; ServiceMgr looks these names up in
 * each server's sorted service list and passes them to newService to create stubs. Several
 * constants share one value, so code comparing names cannot tell those constants apart.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Names of the services a server can provide.
 */
public class ServiceNames
{
    /**
     * cacheAdminServices checks for this name before asking the server for its admin service list.
     */
    public static final String OCA_A_IOCAADMINISTRATOR = "OCAAdministrator" ;
	public static final String OCA_I_IINFO_STORE = "InfoStore";
	public static final String OCA_IP_IIINFO_PROCESSING = "InfoProcessing";
	public static final String OCA_S_IBATCH = "Batch";
	public static final String OCA_S_ISESSION = "Session";
	public static final String OCA_S_ILOGON = "Logon";
	public static final String OCA_D_IPLUGIN_DISTRIBUTION = "PluginDistribution";
    /**
     * The published name carries a V2 suffix that the constant name lacks.
     */
    public static final String OCA_FS_IFILE_STORE                       = "FileStoreV2";
	/**
	 * The V8 constant maps to the unsuffixed name, while the constant below without a version maps
	 * to the V9 name.
	 */
	public static final String OCA_CR_IREPORT_SOURCE_REPOSITORY_V8 = "ReportSourceRepository";
    public static final String OCA_CR_IREPORT_SOURCE_REPOSITORY = "ReportSourceRepositoryV9";
	public static final String OCA_CR_IBLOCKING_REPORT_SOURCE_REPOSITORY = "BlockingReportSourceRepository";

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
	public static final String OSCA_S_IADMIN = "Admin";
	public static final String OSCA_S_ISERVER_AUTHENTICATION = "ServerAuthentication";
	public static final String OSCA_S_IAUTHORIZATION = "Authorization";
	public static final String OSCA_S_IAGGREGATION = "Aggregation";
	public static final String OSCA_S_IUSER_EXTRA_DATA = "UserExtraData";
	public static final String WCS_ICOMPONENTS = "Components";
	public static final String PING_IPINGER = "Pinger";
    public static final String OCA_A_APSADMIN  = "APSAdmin";
    public static final String OCA_A_WCSADMIN  = "WCSAdmin";
    
    public static final String OCA_A_RASADMIN  = "ReportAppServerAdmin";
    public static final String OCA_A_FRSFILE_STORE_ADMIN  = "FileServerAdmin";
    public static final String OCA_A_EVENT_SERVER_SERVICE_AMDIN  = "EventServerAdmin";
    public static final String OCA_A_CACHE_SERVER_SERVICE_ADMIN    = "CacheServerAdmin";
    public static final String OCA_A_PAGE_SERVER_SERVICE_ADMIN    = "PageServerAdmin";
    public static final String OCA_A_INFO_SERVER_GENERAL_ADMIN    = "ISGeneralAdmin";
    public static final String OCA_A_PROCESS_SERVER_SERVICE_ADMIN = "JobServerAdmin";
    public static final String OCA_A_WEBI_SERVER_ADMIN = "WebiServerAdmin";

    public static final String OCAa_AuditAdmin = "AuditAdmin";
    public static final String OCAa_SSOAdmin = "SSOAdmin";
    public static final String OCAa_HealthAdmin = "HealthAdmin";

	/**
	 * These five constants all equal "OCAAdministrator", the same value as
	 * OCA_A_IOCAADMINISTRATOR, so every one of them resolves to the same administrator service.
	 */
	public static final String OCA_A_IEVENT_SERVER_ADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_A_IINFO_SERVER_ADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_A_ICACHE_SERVER_ADMINISTRATOR = "OCAAdministrator";
	public static final String OCA_A_IPAGE_SERVER_ADMINISTRATOR = "OCAAdministrator";
    public static final String OCA_IP_IINFO_SERVER_INFO_PROCESSING = "OCAAdministrator";
    /**
     * Report factory names for the page server and report application server kinds respectively.
     */
    public static final String OCA_CR_PSREPORTSOURCE = "PSReportFactory";

    public static final String OCA_CR_RASREPORTSOURCE = "RASReportFactory";

    public static final String OCA_CDZ_WICDZ   = "WICDZ";
    public static final String OCA_CDZ_CDZHOME = "CDZHome";

}
