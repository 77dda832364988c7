package com.dranetor.sdk.occa.enadmin;

import java.util.Date;

import com.dranetor.sdk.exception.SDKException;

/**
 * The general metrics of a server: its version, the machine it runs on and its times.
 */
public interface IServerGeneralMetrics
{
    /**
     * @return the version of the server
     */
    String getVersion() throws SDKException;

    /**
     * @return the operating system of the machine the server runs on
     */
    String getOperatingSystem() throws SDKException;

    /**
     * @return the processor type of that machine
     */
    String getCPU() throws SDKException;

    /**
     * @return the number of processors of that machine
     */
    int getCPUCount() throws SDKException;

    /**
     * @return the memory of that machine
     */
    long getMemory() throws SDKException;

    /**
     * @return the total disk space of that machine
     */
    double getDiskSpaceTotal() throws SDKException;

    /**
     * @return the disk space still available on that machine
     */
    double getDiskSpaceAvailable() throws SDKException;

    /**
     * @return the time the server was started
     */
    Date getStartTime() throws SDKException;

    /**
     * @return the current time on the server
     */
    Date getCurrentTime() throws SDKException;
}
