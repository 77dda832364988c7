package com.dranetor.sdk.plugin.admin.jobserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * A destination that a job server can send its output to.
 */
public interface IJobServerDestination
{
    public String getName() throws SDKException;

    /**
     * @return the destination plug-in's options object (its schedule options)
     */
    public Object getPluginInterface() throws SDKException;

    public boolean isEnabled() throws SDKException;

    public void setEnabled(boolean enabled) throws SDKException;
}
