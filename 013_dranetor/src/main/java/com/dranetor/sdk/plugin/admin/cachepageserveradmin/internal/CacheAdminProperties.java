/*
 * Holds the string keys shared by the cache and page server admin classes, used both as setting
 * names for setServerProperty and the get*Prop helpers and as metric names for the get*Metric
 * helpers. Because a setter and its readers share one constant, changing a value here changes all
 * of them together.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

/**
 * Property names of Cache and Page Server properties
 */
class CacheAdminProperties {
    
    public static final String CACHE_SERVER_NAME = "CacheServerName";
	public static final String PAGE_SERVER_NAME = "PageServerName";
    public static final String STARTUP = "Startup";
    /**
     * The keys from Directory through noAutomaticDBDisconnect back the stored *Update getters and
     * setters.
     */
    public static final String DIRECTORY = "Directory";
    public static final String CACHE_SIZE = "CacheSize";
    public static final String REFRESH = "Refresh";
    public static final String MAX_THREADS = "MaxThreads";
    public static final String MAX_IDLE_TIME = "MaxIdleTime";
    public static final String PROC_THREAD_IDLE_TIME = "ProcThreadIdleTime";
    public static final String REFRESH_ALWAYS_HITS_DB = "RefreshAlwaysHitsDb";
    public static final String LIMITED_DB_REC_NUM = "LimitedDBRecNum";
    /**
     * Holds the negated flag; the page server admin inverts it on both read and write.
     */
    public static final String NO_AUTOMATIC_DB_DISCONNECT = "noAutomaticDBDisconnect";
    
	public static final String MAX_CONNECT = "MaxConnect";
	public static final String MAX_JOBS = "MaxJobs";
    public static final String NUM_CONNECTIONS = "NumConnections";
    public static final String NUM_THREADS = "NumThreads";
	public static final String TOTAL_REQS = "TotalReqs";
	public static final String NUM_QUEUED_REQS = "NumQueuedReqs";
		
    
	public static final String DRIVE_SPACE_USED = "DriveSpaceUsed";
    public static final String BYTES_TRANSFERED = "BytesTransfered";
    /**
     * Its metric value is property URI text that getPageServerConnection parses to reach the LstPS
     * bag.
     */
    public static final String PG_SVR_DESC = "PgSvrDesc";
    public static final String HIT_RT = "HitRt";
    
    
    
	public static final String SERVER_LOAD = "ServerLoad";
	public static final String NUM_CONN = "NumConn";
    
    public static final String SVR_NAME = "SvrName";

    /**
     * property bag inside PgSvrDesc; each indexed element is the property bag of one page server
     */
    public static final String LST_PS = "LstPS";
    
    
}
