package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Key names for the cache and page server admin plugins. The admin classes spell these as literals
 * instead of referencing them, so a value changed here must be changed there too.
 */
class CachePageServerAdminConstants
{

    // strings used internally by the admin plugin code
    // The name of the cache server specified in the object URI.
    public static final String PROP_CACHESERVERNAME = "CacheServerName";

    // The name of the page server specified in the object URI.
    public static final String PROP_PAGESERVERNAME = "PageServerName";
    
    // Startup Mode
    public static final String PROP_STARTUPTIME = "Startup";

    // Cache Server Properties
    public static final String PROP_DIR = "Directory";
    /**
     * Metric names read back from the running server. Several differ from the config keys below,
     * for example CacheSize here against CacheSizeKB.
     */
    public static final String PROP_CACHESIZE = "CacheSize";
    public static final String PROP_REFRESH = "Refresh";
    public static final String PROP_MAXTHREADS = "MaxThreads";
    public static final String PROP_MAXIDLETIME = "MaxIdleTime";
    public static final String PROP_PROCTHREADIDLETIME = "ProcThreadIdleTime";
    public static final String PROP_REFRESHALWAYSHITSDB = "RefreshAlwaysHitsDb";
    public static final String PROP_LIMITEDDBRECNUM = "LimitedDBRecNum";
    public static final String PROP_NOAUTOMATICDBDISCONNECT = "noAutomaticDBDisconnect";

    // Properties defined on the service itself that correspond to above props
    public static final String PROP_ADMIN_DIR = "TempDir";
    /**
     * Config property names written through the service admin. The *Update accessors use these,
     * not the metric names above.
     */
    public static final String PROP_ADMIN_CACHESIZE = "CacheSizeKB";
    public static final String PROP_ADMIN_REFRESH = "RefreshIntervalSeconds";
    public static final String PROP_ADMIN_MAXTHREADS = "MaxThreads";
    public static final String PROP_ADMIN_MAXIDLETIME = "MaxIdleTimeSeconds";
    public static final String PROP_ADMIN_PROCTHREADIDLETIME = "ProcThreadIdleTime";
    public static final String PROP_ADMIN_REFRESHALWAYSHITSDB = "RefreshAlwaysHitsDb";
    public static final String PROP_ADMIN_LIMITEDDBRECNUM = "LimitedDBRecNum";
    public static final String PROP_ADMIN_NOAUTOMATICDBDISCONNECT = "noAutomaticDBDisconnect";
    
    // Page Server Properties
    /**
     * The number of webi sessions allowed
     */
    public static final String PROP_MAXCONNECT = "MaxConnect";
    
    /**
     * The number of job server jobs allowed
     */
    public static final String PROP_MAXJOBS = "MaxJobs";
    


    // property bag IDs for properties
    public static final Integer PROP_DIR_ID = PropertyIDs.define(PROP_DIR);
    /**
     * Integer IDs derived once, at class initialization, from the metric names above.
     */
    public static final Integer PROP_CACHESIZE_ID = PropertyIDs.define(PROP_CACHESIZE);
    public static final Integer PROP_REFRESH_ID = PropertyIDs.define(PROP_REFRESH);
    public static final Integer PROP_MAXTHREADS_ID = PropertyIDs.define(PROP_MAXTHREADS);
    public static final Integer PROP_MAXIDLETIME_ID = PropertyIDs.define(PROP_MAXIDLETIME);

    public static final Integer PROP_PROCTHREADIDLETIME_ID = PropertyIDs.define(PROP_PROCTHREADIDLETIME);
    public static final Integer PROP_REFRESHALWAYSHITSDB_ID = PropertyIDs.define(PROP_REFRESHALWAYSHITSDB);

    
    
    public static final Integer PROP_LIMITEDDBRECNUM_ID = PropertyIDs.define(PROP_LIMITEDDBRECNUM);
    public static final Integer PROP_NOAUTOMATICDBDISCONNECT_ID = PropertyIDs.define(PROP_NOAUTOMATICDBDISCONNECT);

    // Metrics for admin plugin
    public static final String PROP_NUMCONNECTIONS = "NumConnections";
    public static final String PROP_NUMTHREADS = "NumThreads";
    public static final String PROP_TOTALREQS = "TotalReqs";
    public static final String PROP_NUMQUEUEDREQS = "NumQueuedReqs";        
    public static final String PROP_DRIVESPACEUSED = "DriveSpaceUsed";
    /**
     * The value text is the lookup key itself and must stay exactly as written.
     */
    public static final String PROP_NUMBYTESTRANSFERED = "BytesTransfered";
    /**
     * Holds URI text that getPageServerConnection parses into an ObjectURL.
     */
    public static final String PROP_PAGESVRDESCRIPTION = "PgSvrDesc";  
    public static final String PROP_CACHEHITRATE = "HitRt"; 
    public static final String PROP_SERVERLOAD = "ServerLoad";


    // Properties of the PageServerConnection class
    public static final String ADMIN_NUMCONN = "NumConn";
    public static final String ADMIN_SVRNAME = "SvrName";
    /**
     * Name of the bag inside that URI whose entries are keyed 0, 1, 2 and so on.
     */
    public static final String ADMIN_LIST = "LstPS";

 
}
