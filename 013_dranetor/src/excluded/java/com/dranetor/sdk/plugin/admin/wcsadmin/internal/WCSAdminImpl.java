/*
 * Administers a web component server service: logging and single sign-on settings, read-only
 * request, time and byte metrics, and a log-field schema. initialize binds the service admin under
 * the name "WCSAdmin"; getters read through base helpers, and setters write through
 * setServerProperty. The log-fields object is parsed from its stored string and cached in a field
 * on the first getLogFields call. commit writes that object's toString back before committing, so
 * whatever state it holds at commit time is saved with the other settings.
 */
package com.dranetor.sdk.plugin.admin.wcsadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.wcsadmin.ILogFields;
import com.dranetor.sdk.plugin.admin.wcsadmin.IWCSAdmin;

class WCSAdminImpl extends AbstractServerAdmin implements IWCSAdmin
{
   // Data Members
   private ILogFields logFields;

   public void initialize(
      String language,
      Object moniker,
      String defaultLocale,
      IInfoObject props)
      throws SDKException
   {
      super.initialize(language, moniker, defaultLocale, props);
      initServiceAdmin("WCSAdmin");
   }

   public boolean isLoggingEnabled() throws SDKException
   {
      return getBoolProp(WCSPropertyKeys.logging);
   }

   public void setLoggingEnabled(boolean v) throws SDKException
   {
      // The boolean is passed as the shared Boolean.TRUE or Boolean.FALSE constant rather than a
      // new object.
      getServiceAdmin().setServerProperty(
         WCSPropertyKeys.logging,
         v ? Boolean.TRUE : Boolean.FALSE);
   }

   public String getLogPath() throws SDKException
   {
      return getStringProp(WCSPropertyKeys.logPath);
   }

   public void setLogPath(String v) throws SDKException
   {
      getServiceAdmin().setServerProperty(WCSPropertyKeys.logPath, v);
   }

   public boolean isSingleSignOn() throws SDKException
   {
      return getBoolProp(WCSPropertyKeys.singleSignOn);
   }

   public void setSingleSignOn(boolean v) throws SDKException
   {
      getServiceAdmin().setServerProperty(
         WCSPropertyKeys.singleSignOn,
         v ? Boolean.TRUE : Boolean.FALSE);
   }

   public double getAverageBytes() throws SDKException
   {
      return getDoubleMetric(WCSPropertyKeys.averageBytes);
   }

   public double getAverageRequestTime() throws SDKException
   {
      return getDoubleMetric(WCSPropertyKeys.averageRequestTime);
   }

   public int getCurrentRequests() throws SDKException
   {
      return getIntMetric(WCSPropertyKeys.currentRequests);
   }

   public double getTotalBytes() throws SDKException
   {
      return getDoubleMetric(WCSPropertyKeys.totalBytes);
   }

   public int getTotalRequests() throws SDKException
   {
      return getIntMetric(WCSPropertyKeys.totalRequests);
   }

   public double getTotalTime() throws SDKException
   {
      return getDoubleMetric(WCSPropertyKeys.totalTime);
   }

   public void commit() throws SDKException
   {
      // Runs only if getLogFields has created the object; otherwise the stored log-fields value is
      // left as it was.
      if (logFields != null)
         getServiceAdmin().setServerProperty(
            WCSPropertyKeys.logFields,
            logFields.toString());
      // Comes after the log-fields write so that the write is included in this commit.
      getServiceAdmin().commit();
   }

   public ILogFields getLogFields() throws SDKException
   {
      // Parses at most once per instance; later calls return the cached object even if the stored
      // property changes afterwards.
      if (logFields == null)
      {
         String schema = getStringProp(WCSPropertyKeys.logFields);
         // A null schema leaves the field null, so this call returns null and the next call reads
         // the property again.
         if (schema != null)
            logFields = new LogFieldsImpl(schema);
      }
      return logFields;
   }
}
