package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationScheduleOptions;

/**
 * A destination of a job server: whether it is enabled, as requested and as the running server
 * has it, and its default options.
 */
public interface IServerDestination
{
    /**
     * @return the prog ID of the destination plug-in.
     */
    public String getName();

    public boolean getRequestedStatus();

    public void setRequestedStatus(boolean enable) throws SDKException;

    public boolean getActualStatus();

    public IDestinationScheduleOptions getConfigGlobalOptions() throws SDKException;

    public IDestinationScheduleOptions getConfigActualGlobalOptions() throws SDKException;
}
