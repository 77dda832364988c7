/*
 * Carries out the server administration contract by forwarding every call to the inherited
 * AbstractServerAdmin machinery. Setters hand a boxed value and a property ID to the service
 * admin's setServerProperty. Update getters read that property through getIntProp or getBoolProp,
 * and plain getters read the reported value through getIntMetric or getBoolMetric using the metric
 * name string. All IDs and names come from WebiServerAdminProperties. initialize must set up the
 * service admin before any setter or commit is used, and commit hands the collected changes to
 * that same service admin.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin.internal;

import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * Package-private, so callers reach it only through the IWebiServerAdmin and IInternalAdminService
 * interfaces.
 */
class WebiServerAdminImpl
extends AbstractServerAdmin
implements IInternalAdminService, IWebiServerAdmin
{

   /**
    * Base initialization runs first, then the service admin is set up under the name
    * WebiServerAdmin. Every setter and commit below goes through getServiceAdmin(), so they depend
    * on this call having completed.
    */
   public void initialize(String phpspTaskName, Object objData, String modelClassKind, IInfoObject objEM, IInternalInfoStore infoStore) throws SDKException
   {                  
      super.initialize(phpspTaskName, objData, modelClassKind, objEM, infoStore);
      
      initServiceAdmin("WebiServerAdmin");   
   }
   
   /**
    * Reads the editable property by its numeric ID from WebiServerAdminProperties, not by its name
    * string. That ID is defined from the same name that getMaxConnections uses as a metric.
    */
   public int getMaxConnectionsUpdate() throws SDKException
   {
      return getIntProp(WebiServerAdminProperties.MAX_CONNECTIONS_PROP);
   }
   
   /**
    * The int is boxed and passed on unchanged with no range check, so a value such as -1 reaches
    * setServerProperty as -1.
    */
   public void setMaxConnectionsUpdate(int max) throws SDKException
   {      
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.MAX_CONNECTIONS_PROP, 
         new Integer(max));
   }
   
   public int getConnectionTimeoutMinutesUpdate() throws SDKException
   {
      return getIntProp(WebiServerAdminProperties.CONNECTION_TIMEOUT_MINUTES_PROP);
   }
   
   public void setConnectionTimeoutMinutesUpdate(int minutes) throws SDKException
   {      
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.CONNECTION_TIMEOUT_MINUTES_PROP, 
         new Integer(minutes));
   }
   
   public boolean isDocExpressEnabledUpdate() throws SDKException
   {
      return getBoolProp(WebiServerAdminProperties.DOC_EXPRESS_ENABLE_PROP);
   }
   
   /**
    * The primitive boolean is mapped to the shared Boolean.TRUE or Boolean.FALSE constants before
    * being handed over as an Object property value.
    */
   public void setDocExpressEnabledUpdate(boolean enabled) throws SDKException
   {
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.DOC_EXPRESS_ENABLE_PROP, 
         enabled ? Boolean.TRUE : Boolean.FALSE);
   }
   
   public int getDocExpressCacheDurationMinutesUpdate() throws SDKException
   {
      return getIntProp(WebiServerAdminProperties.DOC_EXPRESS_CACHE_DURATION_MINUTES_PROP);
   }

   public void setDocExpressCacheDurationMinutesUpdate(int minutes) throws SDKException
   {
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.DOC_EXPRESS_CACHE_DURATION_MINUTES_PROP, 
         new Integer(minutes));
   }

   public int getDocExpressMaxCacheSizeKBUpdate() throws SDKException
   {
      return getIntProp(WebiServerAdminProperties.DOC_EXPRESS_MAX_CACHE_SIZE_KB_PROP);
   }
   
   /**
    * The size is stored exactly as given. A call with 2048 writes 2048 to the property, and no
    * conversion between kilobytes and any other unit takes place here.
    */
   public void setDocExpressMaxCacheSizeKBUpdate(int kilobytes) throws SDKException
   {
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.DOC_EXPRESS_MAX_CACHE_SIZE_KB_PROP, 
         new Integer(kilobytes));
   }
   
   public boolean isDocExpressRealTimeCachingEnabledUpdate() throws SDKException
   {
      return getBoolProp(WebiServerAdminProperties.DOC_EXPRESS_REAL_TIME_CACHING_ENABLE_PROP);
   }
   
   public void setDocExpressRealTimeCachingEnabledUpdate(boolean enabled) 
      throws SDKException
   {
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.DOC_EXPRESS_REAL_TIME_CACHING_ENABLE_PROP, 
         enabled ? Boolean.TRUE : Boolean.FALSE);
   }
   
   
   public boolean isListOfValuesCacheEnabledUpdate() throws SDKException
   {
      return getBoolProp(WebiServerAdminProperties.ENABLE_LIST_OF_VALUES_CACHE_PROP);
   }
   
   public void setListOfValuesCacheEnabledUpdate(boolean enable) throws SDKException
   {
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.ENABLE_LIST_OF_VALUES_CACHE_PROP, 
         enable ? Boolean.TRUE : Boolean.FALSE);
   }
   
   
   public int getListOfValuesBatchSizeUpdate() throws SDKException
   {
      return getIntProp(WebiServerAdminProperties.LIST_OF_VALUES_BATCH_SIZE_PROP);
   }
   
   public void setListOfValuesBatchSizeUpdate(int batchSize) throws SDKException
   {
      getServiceAdmin().setServerProperty(WebiServerAdminProperties.LIST_OF_VALUES_BATCH_SIZE_PROP, 
         new Integer(batchSize));
   }

   public int getUniverseMaxCacheSizeUpdate() throws SDKException
   {
       return getIntProp(WebiServerAdminProperties.UNIVERSE_MAX_CACHE_SIZE_PROP);
   }

   
   public void setUniverseMaxCacheSizeUpdate(int universeMaxCacheSize) throws SDKException
   {
       getServiceAdmin().setServerProperty(WebiServerAdminProperties.UNIVERSE_MAX_CACHE_SIZE_PROP, 
               new Integer(universeMaxCacheSize));
   }
   
   public int getDocExpressMaxReductionSpaceOfCacheUpdate() throws SDKException
   {
       return getIntProp(WebiServerAdminProperties.DOC_EXPRESS_MAX_REDUCTION_SPACE_PROP);
   }

   
   public void setDocExpressMaxReductionSpaceOfCacheUpdate(int docExpressMaxReductionSpaceInPercent) throws SDKException
   {
       getServiceAdmin().setServerProperty(WebiServerAdminProperties.DOC_EXPRESS_MAX_REDUCTION_SPACE_PROP, 
               new Integer(docExpressMaxReductionSpaceInPercent));
   }
   
   public int getDocExpressCacheCleanupIntervalUpdate() throws SDKException
   {
       return getIntProp(WebiServerAdminProperties.DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_PROP);
   }

   
   /**
    * The interval is stored unchanged. Passing 7 writes 7 under
    * DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_PROP, and no conversion to another time unit is made.
    */
   public void setDocExpressCacheCleanupIntervalUpdate(int docExpressCacheCleanupIntervalDays) throws SDKException
   {
       getServiceAdmin().setServerProperty(WebiServerAdminProperties.DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_PROP, 
               new Integer(docExpressCacheCleanupIntervalDays));
   }
   
   /**
    * The getter's name says document cache, but it reads WID_MAX_CACHE_SIZE_PROP. That constant is
    * the one to follow when tracing this setting.
    */
   public int getMaxDocCacheSizeUpdate() throws SDKException
   {
       return getIntProp(WebiServerAdminProperties.WID_MAX_CACHE_SIZE_PROP);
   }
   
   public void setMaxDocCacheSizeUpdate(int widMaxCacheSizeMegabytes) throws SDKException
   {
       getServiceAdmin().setServerProperty(WebiServerAdminProperties.WID_MAX_CACHE_SIZE_PROP, 
               new Integer(widMaxCacheSizeMegabytes));
   }
   
   /**
    * Metric getters pass the metric name string, not the property ID, to the inherited
    * getIntMetric or getBoolMetric. The result is the server's reported value, which may not yet
    * reflect a value written by setMaxConnectionsUpdate.
    */
   public int getMaxConnections() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.MAX_CONNECTIONS_METRIC);
   }
   
   public int getConnectionTimeoutMinutes() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.CONNECTION_TIMEOUT_MINUTES_METRIC);
   }
   
   public boolean isDocExpressEnabled() throws SDKException
   {
      return getBoolMetric(WebiServerAdminProperties.DOC_EXPRESS_ENABLE_METRIC);
   }
   
   public int getDocExpressCacheDurationMinutes() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.DOC_EXPRESS_CACHE_DURATION_MINUTES_METRIC);
   }
   
   public int getDocExpressMaxCacheSizeKB() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.DOC_EXPRESS_MAX_CACHE_SIZE_KB_METRIC);
   }
   
   public boolean isDocExpressRealTimeCachingEnabled() throws SDKException
   {
      return getBoolMetric(WebiServerAdminProperties.DOC_EXPRESS_REAL_TIME_CACHING_ENABLE_METRIC);
   }
   
   public boolean isListOfValuesCacheEnabled() throws SDKException
   {
      return getBoolMetric(WebiServerAdminProperties.ENABLE_LIST_OF_VALUES_CACHE_METRIC);
   }
   
   public int getListOfValuesBatchSize() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.LIST_OF_VALUES_BATCH_SIZE_METRIC);
   }
   
   public int getUniverseMaxCacheSize() throws SDKException
   {
       return getIntMetric(WebiServerAdminProperties.UNIVERSE_MAX_CACHE_SIZE_METRIC);
   }
   
   public int getDocExpressMaxReductionSpaceOfCache() throws SDKException
   {
       return getIntMetric(WebiServerAdminProperties.DOC_EXPRESS_MAX_REDUCTION_SPACE_METRIC);
   }

   public int getDocExpressCacheCleanupInterval() throws SDKException
   {
       return getIntMetric(WebiServerAdminProperties.DOC_EXPRESS_CACHE_CLEANUP_INTERVAL_METRIC);
   }
   
   public int getMaxDocCacheSize() throws SDKException
   {
       return getIntMetric(WebiServerAdminProperties.WID_MAX_CACHE_SIZE_METRIC);
   }

   /**
    * Reads the read-only numConnections metric, which has no matching property ID, so no setter
    * exists for it.
    */
   public int getConnectionCount() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.NUM_CONNECTIONS_METRIC);
   }
   
   public int getTotalRequests() throws SDKException
   {
      return getIntMetric(WebiServerAdminProperties.TOTAL_REQUESTS_METRIC);
   }

   /**
    * Delegates to the same service admin that the setters wrote to, which makes this the step that
    * saves the changes they recorded.
    */
   public void commit() throws SDKException
   {
      getServiceAdmin().commit();      
   }

}
