/*
 * Read-only view of a central management server under the APS names: every member is a getter that
 * may throw SDKException, and none changes the server. It matches ICMSAdmin member for member,
 * with the build and database getters carrying APS where ICMSAdmin has CMS.
 */
package com.dranetor.sdk.plugin.admin.apsadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a central management server under its older name: its cluster, jobs, licenses, connected users and the build and database it runs with.
 */
public interface IAPSAdmin
{
    public String[] getClusterMembers() throws SDKException;

    /**
     * Five job counts by state: failed, pending, running, succeeded and waiting.
     */
    public int getFailedJobs() throws SDKException;

    public int getPendingJobs() throws SDKException;

    public int getRunningJobs() throws SDKException;

    public int getSuccessJobs() throws SDKException;

    public int getWaitingJobs() throws SDKException;

    /**
     * License counts by kind, then user counts: connected and existing for concurrent and named
     * users, plus token connections.
     */
    public int getLicensesConcurrent() throws SDKException;

    public int getLicensesNamedUsers() throws SDKException;

    public int getLicensesProcessors() throws SDKException;

    public int getUserConnectedConcurrent() throws SDKException;

    public int getUserConnectedNamedUsers() throws SDKException;

    public int getUserExistingConcurrent() throws SDKException;

    public int getUserExistingNamedUsers() throws SDKException;

    public int getUserTokenConnections() throws SDKException;


    public String getAPSBuildDate() throws SDKException;

    public String getAPSDatabaseName() throws SDKException;

    public String getAPSDatabaseServerName() throws SDKException;

    public String getAPSDatabaseUserName() throws SDKException;

    public String getAPSDataSourceName() throws SDKException;

    public String getAPSPrivateBuildNumber() throws SDKException;

    public String getAPSProductVersion() throws SDKException;

    public String getAPSResourceVersion() throws SDKException;
}
