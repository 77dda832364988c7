/*
 * Reports monitoring values for one server. Each getter turns a PropertyIDs constant into a metric
 * name with idToName and reads it as an int or string metric through the inherited helpers. The
 * class implements both ICMSAdmin and IAPSAdmin, and each APS getter returns what the matching CMS
 * getter returns, so the two interfaces read the same metrics. initialize must run first, because
 * it sets up the base class with the info store and the service admin. Only getClusterMembers does
 * more than a single lookup: it splits a semicolon-separated list into an array.
 */
package com.dranetor.sdk.plugin.admin.cmsadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.StringTokenizer;

class CMSAdmin extends AbstractServerAdmin implements ICMSAdmin, IAPSAdmin {
   private static final String TOKEN_SEPARATOR = ";";

   public void initialize(String name, Object session, String serviceName, IInfoObject serverObject, IInternalInfoStore infoStore) throws SDKException {
      super.initialize(name, session, serviceName, serverObject, infoStore);
      // One service admin, named "APSAdmin", backs both interfaces that this class implements.
      this.initServiceAdmin("APSAdmin");
   }

   public String[] getClusterMembers() throws SDKException {
      String members = this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_CLUSTER_MEMBERS));
      // Here a missing metric is an error. The other string getters return whatever
      // getStringMetric gives.
      if (members == null) {
         throw new SDKException.PropertyNotFound("SI_MONITOR_CLUSTER_MEMBERS");
      } else {
         // StringTokenizer drops empty tokens. For example, "hostA;;hostB;" yields ["hostA",
         // "hostB"], and an empty string yields an empty array rather than one empty member.
         StringTokenizer tokenizer = new StringTokenizer(members, ";");
         ArrayList memberList = new ArrayList();

         while(tokenizer.hasMoreTokens()) {
            memberList.add(tokenizer.nextToken());
         }

         // The typed target array makes the result a String[] rather than an Object[], with
         // entries in the order they appear in the metric string.
         return (String[])memberList.toArray(new String[memberList.size()]);
      }
   }

   /**
    * These are job counts by state. Each is a separate int metric, keyed by the name idToName
    * returns for its constant.
    */
   public int getFailedJobs() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_FAILED_JOBS));
   }

   public int getPendingJobs() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_PENDING_JOBS));
   }

   public int getRunningJobs() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_RUNNING_JOBS));
   }

   public int getSuccessJobs() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_SUCCESS_JOBS));
   }

   public int getWaitingJobs() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_WAITING_JOBS));
   }

   /**
    * These are the license counts for concurrent, named-user and processor licenses, each read as
    * its own int metric.
    */
   public int getLicensesConcurrent() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_CONCURRENT));
   }

   public int getLicensesNamedUsers() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_NAMED_USERS));
   }

   public int getLicensesProcessors() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_PROCESSORS));
   }

   /**
    * These string getters return the server's static details under CMS names. The APS getters at
    * the end of the class return these same values.
    */
   public String getCMSBuildDate() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSBUILD_DATE));
   }

   public String getCMSDatabaseName() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_NAME));
   }

   public String getCMSDatabaseServerName() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME));
   }

   public String getCMSDatabaseUserName() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_USER_NAME));
   }

   public String getCMSDataSourceName() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATA_SOURCE_NAME));
   }

   public String getCMSPrivateBuildNumber() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER));
   }

   public String getCMSProductVersion() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSPRODUCT_VERSION));
   }

   public String getCMSResourceVersion() throws SDKException {
      return this.getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSRESOURCE_VERSION));
   }

   /**
    * These are user counts split by license type, followed by the token connection count, each
    * read as its own int metric.
    */
   public int getUserConnectedConcurrent() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT));
   }

   public int getUserConnectedNamedUsers() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS));
   }

   public int getUserExistingConcurrent() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT));
   }

   public int getUserExistingNamedUsers() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS));
   }

   public int getUserTokenConnections() throws SDKException {
      return this.getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS));
   }

   /**
    * Each APS getter calls its CMS counterpart, so a change to a CMS getter also changes the APS
    * result.
    */
   public String getAPSBuildDate() throws SDKException {
      return this.getCMSBuildDate();
   }

   public String getAPSDatabaseName() throws SDKException {
      return this.getCMSDatabaseName();
   }

   public String getAPSDatabaseServerName() throws SDKException {
      return this.getCMSDatabaseServerName();
   }

   public String getAPSDatabaseUserName() throws SDKException {
      return this.getCMSDatabaseUserName();
   }

   public String getAPSDataSourceName() throws SDKException {
      return this.getCMSDataSourceName();
   }

   public String getAPSPrivateBuildNumber() throws SDKException {
      return this.getCMSPrivateBuildNumber();
   }

   public String getAPSProductVersion() throws SDKException {
      return this.getCMSProductVersion();
   }

   /**
    * The aliasing is one to one: no getter uses an APS-only metric name.
    */
   public String getAPSResourceVersion() throws SDKException {
      return this.getCMSResourceVersion();
   }
}
