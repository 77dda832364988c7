/*
 * Reports a CMS server's monitoring values, such as job, licence and user counts, cluster
 * membership and static database and build details, as typed getters. Each getter turns a
 * PropertyIDs constant into a property name with idToName and reads it as an int or string metric
 * through the base class. The class also serves IAPSAdmin: its APS getters return the matching CMS
 * getter's result, apart from getAPSResourceVersion. initialize binds the service admin under the
 * "APSAdmin" lister name.
 */
package com.dranetor.sdk.plugin.admin.cmsadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

class CMSAdminImpl extends AbstractServerAdmin implements ICMSAdmin, IAPSAdmin
{
    /**
     * The lister name is the APS one, although this class implements both ICMSAdmin and IAPSAdmin.
     */
    private static final String APSADMIN_LISTER_NAME = "APSAdmin";

    @Override
    public void initialize(String cmsClusterName, Object cms, String serverPropID, IInfoObject parentInfo) throws SDKException
    {
        super.initialize(cmsClusterName, cms, serverPropID, parentInfo);
        // Runs only after super.initialize has taken the cluster name, CMS handle, property ID and
        // parent object.
        initServiceAdmin(APSADMIN_LISTER_NAME);
    }

    /**
     * StringTokenizer treats each character of this string as a delimiter; here that is just ';'.
     */
    private static final String SEPARATOR = ";";

    CMSAdminImpl()
    {
        super();
    }
    public String[] getClusterMembers() throws SDKException
    {
        // The metric name comes from PropertyIDs.idToName, the lookup each getter in this class
        // uses.
        String membersStr = getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_CLUSTER_MEMBERS));
        if (membersStr == null) {
            // A missing member list is an error here, whereas the string getters below return
            // getStringMetric's result unchanged.
            throw new SDKException.PropertyNotFound("SI_MONITOR_CLUSTER_MEMBERS");
        }
        // StringTokenizer drops empty tokens: "hostA;;hostB;" gives ["hostA", "hostB"], and an
        // empty string gives an empty array.
        StringTokenizer tokenManager = new StringTokenizer(membersStr, SEPARATOR);
        List members = new ArrayList();
        while (tokenManager.hasMoreTokens()) {
            members.add(tokenManager.nextToken());
        }
        // Members keep the order they have in the metric string, and the typed array is sized from
        // the list.
        String[] result = (String[])members.toArray(new String[members.size()]);
        return result;
    }

    public int getFailedJobs() throws SDKException
    {
        // Each counter is fetched by name on every call; this class keeps no copy of any value.
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_FAILED_JOBS));
    }

    public int getPendingJobs() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_PENDING_JOBS));
    }

    public int getRunningJobs() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_RUNNING_JOBS));
    }

    public int getSuccessJobs() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_SUCCESS_JOBS));
    }

    public int getWaitingJobs() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_WAITING_JOBS));
    }

    public int getLicensesConcurrent() throws SDKException
    {
        // Licence counts are read as int metrics keyed by their PropertyIDs names.
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_CONCURRENT));
    }

    public int getLicensesNamedUsers() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_NAMED_USERS));
    }

    public int getLicensesProcessors() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_PROCESSORS));
    }

    public String getCMSBuildDate() throws SDKException
    {
        // The CMS static details are read from SI_MONITOR_STATIC_APS... IDs; the getAPS... methods
        // below return these same values.
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSBUILD_DATE));
    }

    public String getCMSDatabaseName() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_NAME));
    }

    public String getCMSDatabaseServerName() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME));
    }

    public String getCMSDatabaseUserName() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_USER_NAME));
    }

    public String getCMSDataSourceName() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATA_SOURCE_NAME));
    }

    public String getCMSPrivateBuildNumber() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER));
    }

    public String getCMSProductVersion() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSPRODUCT_VERSION));
    }

    public String getCMSResourceVersion() throws SDKException
    {
        return getStringMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSRESOURCE_VERSION));
    }

    public int getUserConnectedConcurrent() throws SDKException
    {
        // User counts split into connected and existing, each for concurrent and named-user
        // licences; token connections are counted separately.
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT));
    }

    public int getUserConnectedNamedUsers() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS));
    }

    public int getUserExistingConcurrent() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT));
    }

    public int getUserExistingNamedUsers() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS));
    }

    public int getUserTokenConnections() throws SDKException
    {
        return getIntMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS));
    }

    /**
     * @return Returns the CMS Build Date.
     */
    public String getAPSBuildDate() throws SDKException
    {
    	// Delegates, so changing the property ID in getCMSBuildDate also changes this result.
    	return this.getCMSBuildDate();
    }

    /**
     * @return Returns the CMS Database Name.
     */
    public String getAPSDatabaseName() throws SDKException
    {
    	// The same delegation holds for each remaining APS getter except getAPSResourceVersion.
    	return this.getCMSDatabaseName();
    }

    /**
     * @return Returns the CMS Database Server Name.
     */
    public String getAPSDatabaseServerName() throws SDKException
    {
    	return this.getCMSDatabaseServerName();
    }

    /**
     * @return Returns the CMS Database User Name.
     */
    public String getAPSDatabaseUserName() throws SDKException
    {
    	return this.getCMSDatabaseUserName();
    }

    /**
     * @return Returns the CMS Data Source Name.
     */
    public String getAPSDataSourceName() throws SDKException
    {
    	return this.getCMSDataSourceName();
    }

    /**
     * @return Returns the CMS Private Build Number.
     */
    public String getAPSPrivateBuildNumber() throws SDKException
    {
    	return this.getCMSPrivateBuildNumber();
    }

    /**
     * @return Returns the CMS Product Version.
     */
    public String getAPSProductVersion() throws SDKException
    {
    	return this.getCMSProductVersion();
    }

    /**
     * @return Always null; no resource version is reported here.
     */
    public String getAPSResourceVersion() throws SDKException
    {
    	return null;
    }
}
