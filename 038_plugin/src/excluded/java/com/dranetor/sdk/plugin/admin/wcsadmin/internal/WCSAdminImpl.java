/*
 * Reads and writes web component server settings, such as logging, log path and single sign-on,
 * and reads request, byte and time metrics, all by string keys on the inherited server admin. The
 * log field list is loaded lazily from a string property into a LogFieldsImpl and cached. At
 * commit time, the cached object's toString is written back to that property before the service
 * admin commits.
 */
package com.dranetor.sdk.plugin.admin.wcsadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.wcsadmin.ILogFields;
import com.dranetor.sdk.plugin.admin.wcsadmin.IWCSAdmin;

class WCSAdminImpl extends AbstractServerAdmin implements IWCSAdmin
{
   public void initialize(String userName, Object identifier, String authType, IInfoObject iObject) throws SDKException
   {
      super.initialize(userName, identifier, authType, iObject);
      this.initServiceAdmin("WCSAdmin");
   }

   public boolean isLoggingEnabled() throws SDKException
   {
      return this.getBoolProp("WCS_PROP_LOGGING");
   }

   public void setLoggingEnabled(boolean b) throws SDKException
   {
      // Passes a shared Boolean constant rather than a primitive; setSingleSignOn does the same.
      this.getServiceAdmin().setServerProperty("WCS_PROP_LOGGING", b ? Boolean.TRUE : Boolean.FALSE);
   }

   public String getLogPath() throws SDKException
   {
      return this.getStringProp("WCS_PROP_LOGPATH");
   }

   public void setLogPath(String s) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("WCS_PROP_LOGPATH", s);
   }

   public boolean isSingleSignOn() throws SDKException
   {
      return this.getBoolProp("WCS_PROP_SINGLESIGNON");
   }

   public void setSingleSignOn(boolean b) throws SDKException
   {
      this.getServiceAdmin().setServerProperty("WCS_PROP_SINGLESIGNON", b ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Byte and time figures come back as doubles, while request counts come back as ints.
    */
   public double getAverageBytes() throws SDKException
   {
      return this.getDoubleMetric("WCS_PROP_AVGBYTES");
   }

   public double getAverageRequestTime() throws SDKException
   {
      return this.getDoubleMetric("WCS_PROP_AVGREQTIME");
   }

   public int getCurrentRequests() throws SDKException
   {
      return this.getIntMetric("WCS_PROP_CURRENTREQS");
   }

   public double getTotalBytes() throws SDKException
   {
      return this.getDoubleMetric("WCS_PROP_TOTALBYTES");
   }

   public int getTotalRequests() throws SDKException
   {
      return this.getIntMetric("WCS_PROP_TOTALREQS");
   }

   public double getTotalTime() throws SDKException
   {
      return this.getDoubleMetric("WCS_PROP_TOTALTIME");
   }

   public void commit() throws SDKException
   {
      // This step is skipped when getLogFields was never called or found no stored string.
      if (this.logFields != null) {
         this.getServiceAdmin().setServerProperty("WCS_PROP_LOGFIELDS", this.logFields.toString());
      }

      this.getServiceAdmin().commit();
   }

   public ILogFields getLogFields() throws SDKException
   {
      // Parses the stored string only once; later calls return the same cached object, which
      // commit writes back.
      if (this.logFields == null) {
         String s = this.getStringProp("WCS_PROP_LOGFIELDS");
         // When the property is absent, nothing is cached and null is returned, so the next call
         // reads the property again.
         if (s != null) {
            this.logFields = new LogFieldsImpl(s);
         }
      }

      return this.logFields;
   }

   /**
    * Cache shared by getLogFields and commit; it stays null until a stored string has been parsed.
    */
   private ILogFields logFields;
}
