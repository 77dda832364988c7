/*
 * Interface for administering a job server. It reads and sets the job limit and the temporary
 * directory, and it reads the current, total and failed job counts, the object type, the library
 * name and the process type. getDestinations is the only member that takes an IInfoStore, which
 * the caller supplies.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * The administration of a job server: its job limits, metrics and destinations.
 */
public interface IJobServerAdmin
{
    public int getMaxJobs() throws SDKException;

    public void setMaxJobs(int count) throws SDKException;

    public String getObjectTypeName() throws SDKException;

    public String getDLLName() throws SDKException;

    public int getCurrentJobs() throws SDKException;

    public int getTotalJobs() throws SDKException;

    public int getFailedCreated() throws SDKException;

    public String getTempDir() throws SDKException;

    public void setTempDir(String dir) throws SDKException;

    public int getProcType() throws SDKException;

    public IJobServerDestination[] getDestinations(IInfoStore store) throws SDKException;

    public void commit() throws SDKException;
}
