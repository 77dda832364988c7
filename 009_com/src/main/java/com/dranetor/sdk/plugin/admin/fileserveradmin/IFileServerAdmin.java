/*
 * Interface for administering a file repository server. It reads and sets the root directory and
 * the idle time for updates, and it reads the host name, the bytes written and sent, the client
 * connections, the disk figures and the files the server has open. getMaxIdleTime has no setter;
 * only the update idle time can be changed here.
 */
package com.dranetor.sdk.plugin.admin.fileserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of a file repository server: its root directory, idle times and metrics.
 */
public interface IFileServerAdmin
{
    public String getRootDirectory() throws SDKException;

    public void setRootDirectory(String path) throws SDKException;

    public int getMaxIdleTime() throws SDKException;

    public void setMaxIdleTimeUpdate(int maxIdleTime) throws SDKException;

    public int getMaxIdleTimeUpdate() throws SDKException;

    public String getHostname() throws SDKException;

    public double getBytesWritten() throws SDKException;

    public double getBytesSent() throws SDKException;

    public int getClientConnections() throws SDKException;

    public double getAvailableDiskSpace() throws SDKException;

    public double getDiskSpaceLeft() throws SDKException;

    public double getTotalDiskSpace() throws SDKException;

    public double getAvailableDiskPercent() throws SDKException;

    /**
     * Each entry gives the name of one open file with its counts of readers and writers.
     */
    public IFRSAdminFile[] getListActiveFiles() throws SDKException;

    public void commit() throws SDKException;
}
