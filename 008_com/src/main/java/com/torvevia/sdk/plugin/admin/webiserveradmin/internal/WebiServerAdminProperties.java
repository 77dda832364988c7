/*
 * Holds the names and IDs that WebiServerAdminImpl uses to reach server settings. Each
 * configurable setting has a string name, used to read its reported metric. It also has an Integer
 * property ID made by PropertyIDs.define from that same name, used by the Update getters and
 * setters. Two further names cover read-only activity metrics and have no property ID.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The fields are package-private static constants, so only classes in this internal package, such
 * as WebiServerAdminImpl, can use them.
 */
public class WebiServerAdminProperties {

   // names of the configurable server properties, also read back as metrics

   static final String MAX_CONNECTIONS_METRIC = "MaxConnections";
   static final String CONNECTION_TIMEOUT_MINUTES_METRIC = "ConnectionTimeoutMinutes";
   static final String DOC_EXPRESS_ENABLE_METRIC = "DocExpressEnable";
   static final String DOC_EXPRESS_CACHE_DURATION_MINUTES_METRIC = "DocExpressCacheDurationMinutes";
   static final String DOC_EXPRESS_MAX_CACHE_SIZE_KB_METRIC = "DocExpressMaxCacheSizeKB";
   static final String DOC_EXPRESS_REAL_TIME_CACHING_ENABLE_METRIC = "DocExpressRealTimeCachingEnable";
   static final String ENABLE_LIST_OF_VALUES_CACHE_METRIC = "EnableListOfValuesCache";
   static final String LIST_OF_VALUES_BATCH_SIZE_METRIC = "ListOfValuesBatchSize";
   static final String UNIVERSE_MAX_CACHE_SIZE_METRIC = "UniverseMaxCacheSize";
   static final String DOC_EXPRESS_MAX_REDUCTION_SPACE_METRIC = "DocExpressMaxReductionSpace";
   static final String DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_METRIC = "DocExpressCacheCleanupInterval";
   static final String WID_MAX_CACHE_SIZE_METRIC = "WIDMaxCacheSize";

   /**
    * Each property ID is derived from its metric name with PropertyIDs.define, which keeps a
    * setting's writable property and its reported metric tied to one name. If a name changes, both
    * sides follow.
    */
   static final Integer MAX_CONNECTIONS_PROP =
      PropertyIDs.define(WebiServerAdminProperties.MAX_CONNECTIONS_METRIC);
      
   static final Integer CONNECTION_TIMEOUT_MINUTES_PROP =
      PropertyIDs.define(WebiServerAdminProperties.CONNECTION_TIMEOUT_MINUTES_METRIC);
      
   static final Integer DOC_EXPRESS_ENABLE_PROP =
      PropertyIDs.define(WebiServerAdminProperties.DOC_EXPRESS_ENABLE_METRIC);
      
   static final Integer DOC_EXPRESS_REAL_TIME_CACHING_ENABLE_PROP =
      PropertyIDs.define(WebiServerAdminProperties.DOC_EXPRESS_REAL_TIME_CACHING_ENABLE_METRIC);
      
   static final Integer DOC_EXPRESS_CACHE_DURATION_MINUTES_PROP =
      PropertyIDs.define(WebiServerAdminProperties.DOC_EXPRESS_CACHE_DURATION_MINUTES_METRIC);
      
   static final Integer DOC_EXPRESS_MAX_CACHE_SIZE_KB_PROP =
      PropertyIDs.define(WebiServerAdminProperties.DOC_EXPRESS_MAX_CACHE_SIZE_KB_METRIC);
      
   static final Integer ENABLE_LIST_OF_VALUES_CACHE_PROP =
      PropertyIDs.define(WebiServerAdminProperties.ENABLE_LIST_OF_VALUES_CACHE_METRIC);
      
   static final Integer LIST_OF_VALUES_BATCH_SIZE_PROP =
      PropertyIDs.define(WebiServerAdminProperties.LIST_OF_VALUES_BATCH_SIZE_METRIC);
      
   /**
    * The metric names must be declared above these IDs. Static initializers run in textual order,
    * and the defines read those names as they run.
    */
   static final Integer UNIVERSE_MAX_CACHE_SIZE_PROP = 
      PropertyIDs.define(WebiServerAdminProperties.UNIVERSE_MAX_CACHE_SIZE_METRIC);
      
   static final Integer DOC_EXPRESS_MAX_REDUCTION_SPACE_PROP = 
      PropertyIDs.define(WebiServerAdminProperties.DOC_EXPRESS_MAX_REDUCTION_SPACE_METRIC);
     
   static final Integer DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_PROP = 
      PropertyIDs.define(WebiServerAdminProperties.DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_METRIC);
      
   static final Integer WID_MAX_CACHE_SIZE_PROP = 
      PropertyIDs.define(WebiServerAdminProperties.WID_MAX_CACHE_SIZE_METRIC);

   // read-only metrics reported by the server

   static final String NUM_CONNECTIONS_METRIC = "numConnections";
   /**
    * Like numConnections, this name has no PropertyIDs.define entry, so it can only be read
    * through getIntMetric and never written.
    */
   static final String TOTAL_REQUESTS_METRIC = "totalRequests";
   

}
