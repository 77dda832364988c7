/*
 * Read-only view of a central management server: every member is a getter that may throw
 * SDKException, and none changes the server. It returns the names of the cluster's members, counts
 * of jobs, licenses and users, and strings describing the build and database the server runs with.
 */
package com.dranetor.sdk.plugin.admin.cmsadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a central management server: its cluster, jobs, licenses, connected users and the build and database it runs with.
 */
public interface ICMSAdmin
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

    public int getLicensesConcurrent() throws SDKException;

    public int getLicensesNamedUsers() throws SDKException;

    public int getLicensesProcessors() throws SDKException;

    public int getUserConnectedConcurrent() throws SDKException;

    public int getUserConnectedNamedUsers() throws SDKException;

    public int getUserExistingConcurrent() throws SDKException;

    public int getUserExistingNamedUsers() throws SDKException;

    public int getUserTokenConnections() throws SDKException;


    /**
     * Build and database facts come back as strings, the build date among them.
     */
    public String getCMSBuildDate() throws SDKException;

    public String getCMSDatabaseName() throws SDKException;

    public String getCMSDatabaseServerName() throws SDKException;

    public String getCMSDatabaseUserName() throws SDKException;

    public String getCMSDataSourceName() throws SDKException;

    public String getCMSPrivateBuildNumber() throws SDKException;

    public String getCMSProductVersion() throws SDKException;

    public String getCMSResourceVersion() throws SDKException;
}
