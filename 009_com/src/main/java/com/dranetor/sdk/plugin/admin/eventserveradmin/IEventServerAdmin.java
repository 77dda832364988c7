package com.dranetor.sdk.plugin.admin.eventserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The administration of an event server: the files it monitors and how often it polls them.
 */
public interface IEventServerAdmin
{
    public int getFilePollTime() throws SDKException;

    public void setFilePollTime(int pollTime) throws SDKException;

    public String getHostname() throws SDKException;

    public IEventServerAdminFile[] getListFileMonitored() throws SDKException;

    /**
     * @return the number of events the server has processed.
     */
    public int getEvents() throws SDKException;

    public void commit() throws SDKException;
}
