/*
 * Reports monitoring values for a CMS through both the ICMSAdmin and IAPSAdmin interfaces. Every
 * getter except getAPSResourceVersion turns a PropertyIDs constant into a metric name with
 * PropertyIDs.idToName and reads it through getIntMetric or getStringMetric of the base admin
 * class; no method writes a setting. The APS-named string getters delegate to their CMS-named
 * twins, so both names return the same metric, except getAPSResourceVersion, which returns null
 * without reading anything. getClusterMembers is the only method that reworks a value, splitting a
 * separated list into an array.
 */
package com.dranetor.sdk.plugin.admin.cmsadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Implementation of the CMS Admin <code>ICMSAdmin</code>
 * 
 */
class CMSAdminImpl extends AbstractServerAdmin
        implements ICMSAdmin, IAPSAdmin {

    /**
     * StringTokenizer treats each character of this string as a delimiter, so with this value only
     * ';' splits the member list.
     */
    private static final String TOKEN_SEPARATOR = ";"; //$NON-NLS-1$

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin#initialize(java.lang.String, java.lang.Object, java.lang.String, com.dranetor.sdk.occa.infostore.IInfoObject)
     */
    public void initialize(String serverKindName, Object pSessionMgr, String cuid, IInfoObject pObject) throws SDKException {
        // The base initialize runs before initServiceAdmin, which is given "APSAdmin" even though
        // this class also serves ICMSAdmin.
        super.initialize(serverKindName, pSessionMgr, cuid, pObject);
        initServiceAdmin("APSAdmin"); //$NON-NLS-1$
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getClusterMembers()
     */
    public String[] getClusterMembers() throws SDKException {
        // A null metric skips the parsing and falls through to the PropertyNotFound exception
        // below.
        String members = getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_CLUSTER_MEMBERS));
        if ( members != null ) {
            // the monitor returns the members as a ';' separated string
            StringTokenizer tokenizer = new StringTokenizer(members, TOKEN_SEPARATOR);
            // StringTokenizer drops empty pieces, so "srvA;;srvB;" yields two members, and an
            // empty string yields an empty array rather than an exception.
            ArrayList tokens = new ArrayList();
            while (tokenizer.hasMoreTokens()) {
                tokens.add(tokenizer.nextToken()); 
            }
            // toArray with a String array of the right size returns a String[], so the cast
            // succeeds.
            return (String[])tokens.toArray(new String[tokens.size()]);
        }
        // Reached only when the metric is null; the exception names the property by its constant
        // name.
        throw new SDKException.PropertyNotFound( "SI_MONITOR_CLUSTER_MEMBERS" ); //$NON-NLS-1$
    }      

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getFailedJobs()
     */
    public int getFailedJobs() throws SDKException {
        // Each of the five job getters reads one SI_MONITOR_JOB_COUNT metric and returns it as an
        // int.
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_FAILED_JOBS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getPendingJobs()
     */
    public int getPendingJobs() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_PENDING_JOBS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getRunningJobs()
     */
    public int getRunningJobs() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_RUNNING_JOBS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getSuccessJobs()
     */
    public int getSuccessJobs() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_SUCCESS_JOBS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getWaitingJobs()
     */
    public int getWaitingJobs() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_WAITING_JOBS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getLicensesConcurrent()
     */
    public int getLicensesConcurrent() throws SDKException {
        // License counts, one int metric per license kind.
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_CONCURRENT) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getLicensesNamedUsers()
     */
    public int getLicensesNamedUsers() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_NAMED_USERS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getLicensesProcessors()
     */
    public int getLicensesProcessors() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_PROCESSORS) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSBuildDate()
     */
    public String getAPSBuildDate() throws SDKException {
        // Delegates to getCMSBuildDate, so both names return the same value and a change there
        // applies to both.
        return getCMSBuildDate();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSBuildDate()
     */
    public String getCMSBuildDate() throws SDKException {
        // Reads the metric whose id carries the APS prefix, which is why the APS getters can
        // forward here.
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSBUILD_DATE) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSDatabaseName()
     */
    public String getAPSDatabaseName() throws SDKException {
        // Same delegation pattern as getAPSBuildDate, for the database name.
        return getCMSDatabaseName();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSDatabaseName()
     */
    public String getCMSDatabaseName() throws SDKException {
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_NAME) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSDatabaseServerName()
     */
    public String getAPSDatabaseServerName() throws SDKException {
        return getCMSDatabaseServerName();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSDatabaseServerName()
     */
    public String getCMSDatabaseServerName() throws SDKException {
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSDatabaseUserName()
     */
    public String getAPSDatabaseUserName() throws SDKException {
        return getCMSDatabaseUserName();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSDatabaseUserName()
     */
    public String getCMSDatabaseUserName() throws SDKException {
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_USER_NAME) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSDataSourceName()
     */
    public String getAPSDataSourceName() throws SDKException {
        return getCMSDataSourceName();
    }
   
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSDataSourceName()
     */
    public String getCMSDataSourceName() throws SDKException {
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSDATA_SOURCE_NAME) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSPrivateBuildNumber()
     */
    public String getAPSPrivateBuildNumber() throws SDKException {
        return getCMSPrivateBuildNumber();
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSPrivateBuildNumber()
     */
    public String getCMSPrivateBuildNumber() throws SDKException {
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSProductVersion()
     */
    public String getAPSProductVersion() throws SDKException {
        return getCMSProductVersion();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSProductVersion()
     */
    public String getCMSProductVersion() throws SDKException {
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSPRODUCT_VERSION) );
    }    

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getAPSResourceVersion()
     */
    public String getAPSResourceVersion() throws SDKException {
        // always null
        return null;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getCMSResourceVersion()
     */
    public String getCMSResourceVersion() throws SDKException {
        // Unlike getAPSResourceVersion, this reads the metric, so the two names can return
        // different values.
        return getStringMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_STATIC_APSRESOURCE_VERSION) );
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getUserConnectedConcurrent()
     */
    public int getUserConnectedConcurrent() throws SDKException {
        // Connected and existing user totals are each split into concurrent and named-user
        // figures, every one an int metric.
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT) );
        
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getUserConnectedNamedUsers()
     */
    public int getUserConnectedNamedUsers() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS) );
        
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getUserExistingConcurrent()
     */
    public int getUserExistingConcurrent() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT) );
        
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getUserExistingNamedUsers()
     */
    public int getUserExistingNamedUsers() throws SDKException {
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS) );
        
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin#getUserTokenConnections()
     */
    public int getUserTokenConnections() throws SDKException {
        // Token connection count, read the same way as the other user counts.
        return getIntMetric( PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS) );
        
    }

}
