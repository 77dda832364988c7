/*
 * Declares the administration contract for a server whose settings can be read and changed. Each
 * setting has a getter and setter pair suffixed Update, which WebiServerAdminImpl maps to a
 * writable property ID, plus a plain getter that reads the same setting as a reported metric.
 * Connection count and total requests are reported values only and have no setter. Changes made
 * through the setters are saved by commit, so callers set one or more values and then call commit.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin;

import com.dranetor.sdk.exception.SDKException;

public interface IWebiServerAdmin
{
   
   /**
    * The Update getters and setters from here to setMaxDocCacheSizeUpdate work on the editable
    * property, and each setter writes to the same property its matching getter reads. No bounds
    * are declared for any int parameter, and the implementation passes it on unchecked.
    */
   int getMaxConnectionsUpdate() throws SDKException;
   
   void setMaxConnectionsUpdate(int max) throws SDKException;
   
   int getConnectionTimeoutMinutesUpdate() throws SDKException;
   
   void setConnectionTimeoutMinutesUpdate(int minutes) throws SDKException;  
   
   boolean isDocExpressEnabledUpdate() throws SDKException;
   
   void setDocExpressEnabledUpdate(boolean enabled) throws SDKException;
   
   int getDocExpressCacheDurationMinutesUpdate() throws SDKException;
   
   void setDocExpressCacheDurationMinutesUpdate(int minutes) throws SDKException;
   
   int getDocExpressMaxCacheSizeKBUpdate() throws SDKException;
   
   void setDocExpressMaxCacheSizeKBUpdate(int kilobytes) throws SDKException;
   
   boolean isDocExpressRealTimeCachingEnabledUpdate() throws SDKException;
   
   void setDocExpressRealTimeCachingEnabledUpdate(boolean enabled) 
      throws SDKException;
   
   boolean isListOfValuesCacheEnabledUpdate() throws SDKException;
   
   void setListOfValuesCacheEnabledUpdate(boolean enable) throws SDKException;
   
   int getListOfValuesBatchSizeUpdate() throws SDKException;
   
   void setListOfValuesBatchSizeUpdate(int batchSize) throws SDKException;

   int getUniverseMaxCacheSizeUpdate() throws SDKException;
   
   void setUniverseMaxCacheSizeUpdate(int universeMaxCacheSize) throws SDKException;
   
   int getDocExpressMaxReductionSpaceOfCacheUpdate() throws SDKException;
   
   void setDocExpressMaxReductionSpaceOfCacheUpdate(int docExpressMaxReductionSpaceInPercent) throws SDKException;
    
   int getDocExpressCacheCleanupIntervalUpdate() throws SDKException;
   
   void setDocExpressCacheCleanupIntervalUpdate(int docExpressCacheCleanupIntervalDays) throws SDKException;
    
   int getMaxDocCacheSizeUpdate() throws SDKException;
   
   void setMaxDocCacheSizeUpdate(int widMaxCacheSizeMegabytes) throws SDKException;  

   /**
    * The plain getters from here on read the value the server reports as a metric under the same
    * name as the property. That can differ from what a set...Update call has written.
    */
   int getMaxConnections() throws SDKException;
   
   int getConnectionTimeoutMinutes() throws SDKException;
   
   boolean isDocExpressEnabled() throws SDKException;
   
   int getDocExpressCacheDurationMinutes() throws SDKException;
   
   int getDocExpressMaxCacheSizeKB() throws SDKException;
   
   boolean isDocExpressRealTimeCachingEnabled() throws SDKException;
   
   boolean isListOfValuesCacheEnabled() throws SDKException;
   
   int getListOfValuesBatchSize() throws SDKException;
   
   int getUniverseMaxCacheSize() throws SDKException;
   
   int getDocExpressMaxReductionSpaceOfCache() throws SDKException;
   
   int getDocExpressCacheCleanupInterval() throws SDKException;

   int getMaxDocCacheSize() throws SDKException;
   
   /**
    * getConnectionCount and getTotalRequests have no Update counterpart and no setter, because
    * they only report server activity.
    */
   int getConnectionCount() throws SDKException;
   
   int getTotalRequests() throws SDKException;
   
   /**
    * Save any pending changes.
    * 
    * @throws SDKException if an error occurs during commit
    */
   void commit() throws SDKException;
}
