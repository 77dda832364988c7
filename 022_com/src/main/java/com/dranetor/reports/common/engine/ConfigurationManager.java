package com.dranetor.reports.common.engine;

import com.dranetor.reports.common.engine.config.MultiThreadedConfig;
import com.dranetor.reports.common.engine.config.apache.CrystalConfigurationImpl;

/**
 * This class manages configuration settings for the engine.  Configuration settings can be accessed
 * using engine configuration keys and applicable type-specific methods.
 */
public final class ConfigurationManager extends MultiThreadedConfig {
	
	/**
	 * retrieve the "isChangeableByUser" property metadata for the specified property name.
	 * @param propertyName the name of the property to retrieve the metadata for
	 * @return the "isChangeableByUser" property value
	 */
	public boolean isChangeableByUser(String propertyName){
		// A name counts as changeable unless it is the name of one of the four LOADED_BY_* keys. A
		// null name is therefore changeable.
		return (   (false == LOADED_BY_JAVA_DESIGNER.getKey().equals(propertyName))
				&& (false == LOADED_BY_JAVA_VIEWER.getKey().equals(propertyName))
				&& (false == LOADED_BY_SERVER.getKey().equals(propertyName))
				&& (false == LOADED_BY_HANA_SIDECAR.getKey().equals(propertyName)));
	
	}
	
	/**
	 * Each ConfigurationManager passes its own new CrystalConfigurationImpl store to
	 * MultiThreadedConfig.
	 */
	public ConfigurationManager() {
		super(new CrystalConfigurationImpl());
	}
    
	// -------------------------------------------------------- RAS configuration properties

	/**
	 * CONFIG_CLASSPATH is a key into the ConfigurationManager to retrieve a list of entries in the class path.
	 */
	public static final StringKey CONFIG_CLASSPATH = new StringKey("classpath", "");
	
	
    /**
     * Keycode in the format of 
	 *		"crystalmarkup#value:crystalmarkup#value:..."
	 * e.g:
	 *		"numPages#100:maxRecords#20000"
	 * indicating information that the user pays for.
     */
    public static final StringArrayKey CONFIG_KEYCODE = new StringArrayKey("keycode", null);    
    
    /**
     * Holds the external function library class names. 
     */
    public static final String CONFIG_EXTERNAL_FUNCTION_LIBS = "ExternalFunctionLibraryClassNames";

    /**
     * key to store the external function library class names.
     */
    public static final StringArrayKey CONFIG_EXTERNAL_FUNCTION_LIBS_CLASSNAME = new StringArrayKey(CONFIG_EXTERNAL_FUNCTION_LIBS + ".classname", new String[0]);

    /**
	 * Root key for the non-Java external function libraries. 
	 */
	public static final String CONFIG_NONJAVA_EXTERNAL_FUNCTION_LIBS = "NonJavaExternalFunctionLibraries";
	
	/**
	 * key to store the directory where non-Java external function library manager is stored.
	 */
	public static final StringKey CONFIG_NONJAVA_EXTERNAL_FUNCTION_LIBS_MANAGER_DIR = new StringKey(CONFIG_NONJAVA_EXTERNAL_FUNCTION_LIBS + ".managerDirectory", null);

	/**
	 * The directory where common bin files like plugins etc reside.
	 *
	 */        
	public static final StringKey COMMON_BIN_DIR = new StringKey("CommonBinDir", null);

	/**
	 * The root for the wrapping factory ChaimPrecreatedConfigurations for dbconnection info
	 */
	public static final String CONFIG_DB_CONNECTION_INFO = "DatabaseConnectionInformation";
	
	/**
	 * The root for the wrapping factory ChaimPrecreatedConfigurations for dbconnection info
	 */
	public static final String CONFIG_DB_CONNECTION_INFO_CONN = CONFIG_DB_CONNECTION_INFO + ".Connection";

	/**
	 * The adapter timeout
	 */
	public static final LongKey CONFIG_ADAPTER_TIMEOUT =  new LongKey("timeout", Long.valueOf(0));

	/**
	 * The report location
	 */
	public static final StringKey CONFIG_REPORT_LOCATION =  new StringKey("reportlocation", null);
	
	/**
	 * Configuration key to hold number of bytes to pre-read.
	 * Interpreted as !boolean first
	 */
	public static final String CONFIG_PREREAD_N_BYTES = "PreReadNBytes";
	
	/**
	 * Configuration key to use old show SQL syntax
	 */ 
	public static final BooleanKey CONFIG_USE_LEGACY_SHOW_SQL = new BooleanKey("UseLegacyShowSQL", Boolean.FALSE);

    /**
     * Configuration key to show invalid prompt value error
     */ 
    public static final BooleanKey SHOW_INVALID_PROMPT_VALUE_ERROR = new BooleanKey("ShowInvalidPromptValueError", Boolean.FALSE);

    /**
     * Configuration key to discard the stored value from a SAP BW hierarchy node if it has linked nodes
     */ 
    public static final BooleanKey DISCARD_HIERARCHY_STORE_VALUE_WITH_LINKEDNODES = new BooleanKey("DiscardHierarchyStoreValueWithLinkedNodes", Boolean.FALSE);

    /**
     * Configuration key to fallback from JNDI to JDBC
     */
	public static final StringKey JNDI_JDBC_FALLBACK_OPTION = new StringKey("JNDIToJDBCFallBackOption", "FallBackFromJNDIToJDBC");

	/**
	 * The configuration URL root for all the pre-defined configurations under the wanted javaserver tag
	 */
	public static final String JAVA_SERVER_CONFIGURATION = "Javaserver-configuration";

	/**
	 * The configuration URL root for all the pre-defined configurations under JDBC tag
	 */
	public static final String CONFIG_JDBC = "JDBC";

	/**
	 * key to store the JDBC URL
	 */
	public static final String JDBC_URL = CONFIG_JDBC + ".JDBCURL";

    /**
     * key to store the JDBC driver class name
     */
    public static final String JDBC_CLASS_NAME = CONFIG_JDBC + ".JDBCClassName";

	/**
	 * key to store the JDBC user name
	 * We will only store the real user name here. If it is a secure mode we will only specify the secure mode in the JDBC dialogs.
	 * But we can't get into the secure mode registry since it only says system authentication without user name specified.
	 * This will cause problems in the overwrite old data function for SAP ABAP secure mode.
	 */
	public static final String JDBC_USER_NAME = CONFIG_JDBC + ".JDBCUserName";

	/**
	 * key to store the JNDI URL
	 */
	public static final String JNDI_URL = CONFIG_JDBC + ".JNDIURL";

	/**
	 * key to store the JNDI connection factory name.
	 */
	public static final String JNDI_CONNECTION_FACTORY = CONFIG_JDBC + ".JNDIConnectionFactory";

	/**
	 * key to store the JNDI initial context class name.
	 */
	public static final String JNDI_INITIAL_CONTEXT = CONFIG_JDBC + ".JNDIInitContext";
	
	/**
	 * key to store the JDNI user name
	 */
	public static final String JNDI_USER_NAME = CONFIG_JDBC + ".JNDIUserName";

	/**
	 * The configuration URL root for all the pre-defined configurations under XML tag
	 */
	public static final String CONFIG_XML = JAVA_SERVER_CONFIGURATION+".XML";
	
	/**
	 * XML caching row set size.
	 */
	public static final String XML_CACHE_ROWSET_SIZE = CONFIG_XML+".CacheRowSetSize";

	/**
	 * XML Report preloading capability.
	 */
	public static final String XML_PREREAD_N_BYTES = CONFIG_XML+".PreReadNBytes";

	/**
	 * Maximum size of XML file to cache.
	 */
	public static final String XML_MAX_CACHE_SIZE = CONFIG_XML+".MaxCacheXMLSize";

	/**
	 * local URL key to store local XML.
	 */
	public static final String XML_LOCAL_URL = CONFIG_XML+".XMLLocalURL";
	
	/**
	 * local URL key to store local XML schema.
	 */
	public static final String XML_SCHEMA_LOCAL_URL = CONFIG_XML+".SchemaLocalURL";
	
	/**
	 * http URL key to store http URL.
	 */
	public static final String XML_HTTP_URL = CONFIG_XML+".XMLHttpURL";

	/**
	 * XML Schema http URL.
	 */
	public static final String XML_SCHEMA_HTTP_URL = CONFIG_XML+".SchemaHttpURL"; 
	
	/**
	 * XML Repository Path
	 */
	public static final String XML_REPOSITORY_PATH = CONFIG_XML+".RepositoryPath";
	
	/**
	 * XML external namespace
	 */
	public static final String XML_EXTERNAL_NAMESPACE = CONFIG_XML+".ExternalNamespace";
	
	/**
	 * XML socket timeout for URL connection (in milli-seconds).
	 */
	public static final String XML_SOCKET_TIME_OUT = CONFIG_XML+".SocketTimeout";
    
    /**
     * XML (VCM) configuration classpath
     */ 
    public static final String XML_CONFIG_CLASSPATH = CONFIG_XML + ".AdditionalClasspath";
	
	/**
	 * Config key category for driver properties.
	 */
	public static final String CRDB_DRIVER_OPTION = "CRDBDriverOptions";

	/**
	 * Config key sub category to decide whether use JNI or not for proxy drivers.
	 */
	public static final String CRDB_DRIVER_OPTION_USE_JNI_SUBKEY = "UseJNI";

	/**
	 * Config key sub category to decide whether use JDBC or not for proxy drivers.
	 */
	public static final String CRDB_DRIVER_OPTION_USE_JDBC_SUBKEY = "UseJDBC";

	/**
	 * if (RAS);DB;UseJNI == true use JNI(native) version drivers.	 
	 */
	public static final String CRDB_DRIVER_OPTION_USE_JNI = CRDB_DRIVER_OPTION + "." + CRDB_DRIVER_OPTION_USE_JNI_SUBKEY;

	/**
	 * if (RAS);DB;UseJDBC == true use JDBC (pure java) version drivers.	 
	 */
	public static final String CRDB_DRIVER_OPTION_USE_JDBC = CRDB_DRIVER_OPTION + "." + CRDB_DRIVER_OPTION_USE_JDBC_SUBKEY;

    /**
     * Configuration key to control whether the PFJ Lite chart properties are used.
     * Default value for this flag is false.
     */ 
    public static final BooleanKey USE_PFJ_LITE_CHART_SETTINGS = new BooleanKey("UsePFJLiteChartProperties", Boolean.FALSE);

    /**
     * Configuration used to decide whether to use BigDecimal in generating query when filtering
     * by numeric field.
     */
    public static final BooleanKey USE_BIG_DECIMAL_FOR_FILTER_QUERY = new BooleanKey("UseBigDecimalForFilter", Boolean.FALSE);

    /**
     * the default key name to determine if only reports with saved data can be loaded in to viewer
     */
    public static final BooleanKey REQUIRE_SAVED_DATA = new BooleanKey("OnlyReportWithSavedDataCanLoad", Boolean.FALSE);

    /**
     * the default key name to determine whether the PrintDate and PrintTime special field values should reflect
     * the time of database access to allow this field to be cached.
     */
    public static final BooleanKey LOCK_PRINT_DATETIME = new BooleanKey("LockPrintDateTimeOnLoadingReport", Boolean.FALSE);

    /**
     * determine if Reports using summary "grouping" should be disallowed to load in to viewer
     */
    public static final BooleanKey DISALLOW_PUSH_DOWN_GROUPING = new BooleanKey("DisallowReportsUsingPushDownGroupingToLoad", Boolean.FALSE);

    /**
     * determine if Reports using giving errors formulas warnings (formulas not compiled) should be disallowed to load in to viewer
     */
    public static final BooleanKey REQUIRE_ALL_FORMULAS_TO_COMPILE = new BooleanKey("AllFormulasMustCompileAtLoadTime", Boolean.FALSE);

    /**
     * determine if Reports connecting to db server should be disallowed to load in to viewer
     */
    public static final BooleanKey DISALLOW_DB_CONNECTIONS = new BooleanKey("DisallowConnectionsToDBServer", Boolean.FALSE);

    /**
     * Default to use ExcelWorkbookFormula and ExcelWorksheetFormula in Excel export when the formulas are out of range
     */
    public static final BooleanKey USE_DEFAULT_FOR_OUT_OF_RANGE_FORMAT_FORMULAS = new BooleanKey("UseDefaultForOutOfRangFormattingFormulas", Boolean.FALSE);
    
    /**
     * determine if any modification will be allowed to be made to data foundation
     */
    public static final BooleanKey DISALLOW_DF_MODIFICATIONS = new BooleanKey("DisallowModificationsToTheDataFoundation", Boolean.FALSE);

    /**
     *  determines whether the X-International-Locale in the session params comes from the client side
     */
    public static final BooleanKey CONFIG_CAN_CLIENT_OPEN_NATIVELY = new BooleanKey("CanClientOpenNatively", Boolean.FALSE);

    /**
     * disable the ValueGrid based convversion
     */
    public static final BooleanKey CONFIG_DISABLE_VALUE_GRID_CONVERSION = new BooleanKey("DisableValueGridConversion", Boolean.FALSE);

    /** 
     * the locale on the cms session is sent down as a session parameter and engine needs to pick up the value as early 
     * as possible.  This configuration is set when engine is acting as a repository proxy.
     */
    public static final ObjectKey LOCALE = new ObjectKey("Locale", null);
    
    /** 
     * provide factory of ThreadProtector objects.
     */
    public static final ObjectKey THREAD_PROTECTOR_FACTORY = new ObjectKey("ThreadProtectorFactory", null);

    /** 
     * The Maximum Page Size
     */
    public static final IntegerKey MAXIMUM_PAGESIZE = new IntegerKey("MaximumPageSize", Integer.valueOf(Integer.MAX_VALUE));

    /** 
     * Whether or not Loading should fail when the page size limit is exceeded
     * (default to no)
     * @see MAXIMUM_PAGESIZE
     */
    public static final BooleanKey FAIL_LOADING_ON_MAX_PAGE_SIZE_ERROR = new BooleanKey("FailLoadingOnMaxPageSizeError", Boolean.FALSE);

    /**
     * Maximum number of saved data records allows when generating list of Values for a prompt
     */
    public static final IntegerKey MAX_N_SAVED_DATA_RECORDS_FOR_LOV = new IntegerKey("MaxNSavedDataRecordsForLOV", Integer.valueOf(10000));

    /**
     * Maximum size (in minutes) that a rowset can be cached by the RowsetManager before it is removed from cache (and closed).
     */
    public static final IntegerKey ROWSET_MANAGER_MAX_ROWSET_AGE_MINUTES = new IntegerKey("RowsetManagerMaxRowsetAgeMinutes", 20);

    /**
     * Maximum a connection can idle for in minutes before being logged off.
     * If you change this after report is loaded in, it will take effect after report is reloaded.
     * Do take note, that while you do want to conserve resources by keeping idle times down,
     * conversely if idle time is too low it may result in re-creating connection when not needed.
     */
    public static final IntegerKey CONNECTION_MAX_IDLE_TIME_MINUTES = new IntegerKey("ConnectionMaxIdleTimeMinutes", Integer.valueOf(1));

    /**
     * fail report loading if there is any part of the report within the rpt
     * that hints at it being modified/corrupt
     */
    public static final BooleanKey FAIL_LOADING_INCONSISTENT_REPORT_DEFINITION = new BooleanKey("FailLoadingInconsistentReportDefinition", Boolean.FALSE);

    /**
     * Configuration key to support universe report
     */
	public static final BooleanKey SUPPORT_UNV_RPT = new BooleanKey("SupportUniverseReport", Boolean.FALSE);	

    /**
     * Whether wide report pages should be page broken rather than extended beyond regular page boundaries.
     */
    public static final BooleanKey PAGE_BREAK_FOR_WIDE_PAGES = new BooleanKey("PageBreaksForWidePages", Boolean.FALSE);

    /**
     * Granularity keys for processing pages and records in subsets.
     */
    public static final IntegerKey EXPORT_PAGES_GRANULARITY = new IntegerKey("ExportPagesGranularity", Integer.valueOf(5));
	/**
	 * Default of 10 pages per subset when finding the last page.
	 */
	public static final IntegerKey FIND_LAST_PAGE_GRANULARITY = new IntegerKey("FindLastPageGranularity", Integer.valueOf(10));
    /**
     * This default counts records (1000 per subset), while the granularity keys around it count
     * pages.
     */
    public static final IntegerKey EXPORT_RECORDS_GRANULARITY = new IntegerKey("ExportRecordsGranularity", Integer.valueOf(1000));
    /**
     * Default of 5 pages per subset for search, the same as for exporting pages.
     */
    public static final IntegerKey SEARCH_PAGES_GRANULARITY = new IntegerKey("SearchPagesGranularity", Integer.valueOf(5));


    /**
     * This key is used to determine if additional debug information should be generated when a report
     * is amended.
     */
    public static final String GENERATE_EPF_DEBUG_INFO = "GenerateEPFDebug";

    /**
     * This key is used to indicate that engine is loaded by Java Designer
     */
    public static final BooleanKey LOADED_BY_JAVA_DESIGNER = new BooleanKey("LoadedByJavaDesigner", Boolean.FALSE);
    /**
     * This key is used to indicate that engine is loaded by Java Viewer
     */
    public static final BooleanKey LOADED_BY_JAVA_VIEWER = new BooleanKey("LoadedByJavaViewer", Boolean.FALSE);
    /**
     * This key is used to indicate that engine is loaded by server
     */
    public static final BooleanKey LOADED_BY_SERVER = new BooleanKey("LoadedByServer", Boolean.FALSE);
    /**
     * This key is used to indicate that engine is loaded by HANA sidecar agent
     */
    public static final BooleanKey LOADED_BY_HANA_SIDECAR = new BooleanKey("LoadedByHANASideCar", Boolean.FALSE);
    /**
     * Method level traces generated by Java Designer, EPF, or Java Viewer.
     * Will be in mls format, and can be cleared.
     */
    public static final String TRACE = "Trace";
    /**
     * End-to-end request traces for Java Designer, EPF, Java Viewer, or server.
     * Will be in mls format, and can be cleared.
     */
    public static final String REQUEST_TRACE = "RequestTrace";

    /**
     * CR: This key used to transform the images stored to ole objects or in RawGlob form.
     * ole object is displayed on Java-End but RawGlob format is displayed on COM end.
     * 
     * If set to true, images will be stored as in ole object format.
     * default is true
     * 
     */
    public static final BooleanKey STORE_IMAGES_AS_OLE_OBJECTS = new BooleanKey("StoreImagesAsOleObjects", Boolean.TRUE);

    /**
     * This key is used to indicate that engine is running with stage tests flag on.
     * default is false.
     */
    public static final BooleanKey REPORT_STAGE_TEST = new BooleanKey ("ReportStageTest", Boolean.FALSE); 

    /**
     * Idle processing intervals, in milliseconds, of the background worker threads
     * when the engine is idle and when it is busy.
     */
    public static final LongKey WORKER_THREAD_IDLE_PROCESSING_INTERVAL_IDLE_MS = new LongKey("WorkerIdleProcessingIntervalWhenIdleInMs", Long.valueOf(10000));
    /**
     * The busy interval of 60000 ms (60 s) is six times the idle interval of 10000 ms (10 s).
     * Workers do idle processing less often while the engine is busy.
     */
    public static final LongKey WORKER_THREAD_IDLE_PROCESSING_INTERVAL_BUSY_MS = new LongKey("WorkerIdleProcessingIntervalWhenBusyInMs", Long.valueOf(60000));


    /**
     * Configuration used to decide whether to use local unx in generating query or not.
     */
    public static final String USE_LOCAL_UNX = "UseLocalUNX";
    /**
     * If Universe is a file on the machine's file system
     * then this can be used a pointer to the universe file.
     */
    public static final String LOCAL_UNX_PATH = "LocalUNXPath";
    
    /**
     * This HTTP session property will be sent by PromptEngime to InitObjectAction through request parameter. 
     */
    public static final String SESSION_MANAGED_MODE_SESSION_PROPERTY = "SESSION_MANAGED_MODE";

    /**
     * CR: This key is used by the configuration manager to get the path to the
     * jrc jni lib. If the path is set to an empty string, the lib will be
     * loaded automatically using System.loadLibrary(). If set to null the lib
     * wont be loaded at all.
     */
    public static final StringKey jrcJniLibPathProperty = new StringKey("cr.jrcjni.path", null);

    /**
     * CR: This key is used by the configuration manager to see if the jrc jni
     * lib is enabled.
     */
    public static final BooleanKey jrcJniLibEnabledProperty = new BooleanKey("cr.jrcjni.enabled", Boolean.FALSE);

    /**
     * Default style structure (XMLDirectory)
     */
    public static final ObjectKey DEFAULT_STYLESET = new ObjectKey("DefaultStyleset", null);

    /**
     * The number of buffers spiller there would be in the system.
     * Each buffer spiller has its own worker thread its own batches and config keys regarding how
     * many batches a spiller of this type can create at any time.
     */
    public static final IntegerKey NUMBER_OF_BATCH_SPILLERS = new IntegerKey("NumberOfBatchSpillers", Integer.valueOf(3));

    /**
     * The maximum number of batches a spiller can create. When reaching this limit the spiller
     * will throw an exception determining that there are not enough resources to support this
     * combination of batches and system.
     */
    public static final IntegerKey MAX_NUMBER_OF_BATCHES_PER_SPILLER = new IntegerKey("MaxNumberOfBatchesPerSpiller", Integer.valueOf(10));

    /**
     * The maximum number of entries to hold in a DSL LOV batch
     */
    public static final IntegerKey DSL_LOV_MAX_SIZE = new IntegerKey("DslLovMaxSize", Integer.valueOf(-1));

    /**
     * This key allows the server to logs off all its connections after retrieving records which the engine determines not necessary
     * to further interact with the DBMS. It includes all DBConnections (logon/logoff) and DBServer (connect/disconnect).
     */
    public static final BooleanKey LOGOFF_CONNECTIONS_AFTER_FETCHING_RECORDS = new BooleanKey("LogoffConnectionsWhenFinishedProcessing", Boolean.FALSE);

    /**
     * This key instructs the engine to perform all prompt search in-memory by ignoring
     * delegation (saved data and query) while still respecting paging API implied by PDI.
     * In other words, the prompt search would be performed across the ENTIRE set of distinct values.
     * and not just a set of distinct values up to some cutoff point (based on PDI).
     */
    public static final BooleanKey FORCE_IN_MEMORY_PROMPT_SEARCH = new BooleanKey("ForceInMemoryPromptSearch", Boolean.FALSE);

    /**
     * Sets the cap on the number of prompt values returned by prompt API.
     * Used primarily when force in memory option is turned on to a value smaller than Integer.MAX
     * Otherwise, the cap is applied to query delegation filter.
     */
    public static final IntegerKey MAX_PROMPT_FIND_RESULTS = new IntegerKey("MaxPromptFindResults", Integer.valueOf(1000));

    /**
     * Enables additional filtering to be done in-memory when search results are delegated to
     * saved data and/or query engine. This filtering is needed, in combination with
     * prompt.setStartsWithSetDelegatable and escape literals (ie: square brackets or underscore),
     * to emulate searchAnywhere queries otherwise marked as not delegatable.
     */
    public static final BooleanKey FILTER_DELEGATED_SEARCH_RESULT = new BooleanKey("FilterDelegatedSearchResult", Boolean.FALSE);

    /**
     * Disables force verify on check database.
     * Default behavior is to set force verify on check database call.
     */
    public static final BooleanKey DO_NOT_FORCE_VERIFY_ON_CHECK_DATABASE = new BooleanKey("DoNotForceVerifyOnCheckDatabase", Boolean.FALSE);

    /**
     * Controls whether Parameter Runtime checks for database connectivity by opening a rowset during check database (or not).
     * Doing so may results in an extra, unncessary database connection to the database
     */

    public static final BooleanKey PREVENT_EXTRA_DATABASE_CHECK_ROWSET_CREATION = new BooleanKey("PreventExtraDatabaseCheckRowsetCreation", Boolean.FALSE);
}
