package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

/**
 * PluginInfo creates implementations reflectively, so each needs an accessible no-argument
 * constructor.
 */
public interface IPluginFactory
{
    /**
     * Create an instance of a plugin.
     *
     * @param iid the interface ID to return
     * @return the interface
     * @throws SDKException on failure
     */
    public Object makePlugin(String iid) throws SDKException;
}
