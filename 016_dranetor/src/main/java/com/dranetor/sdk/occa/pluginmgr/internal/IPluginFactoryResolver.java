package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Properties;

/**
 * Finds the factory of a plug-in registered by a plug-in framework, rather than loading it by
 * class name.
 */
public interface IPluginFactoryResolver
{
    /**
     * @param progID the prog id of the plug-in
     * @param kind the kind of the plug-in, used when no factory is registered under the prog id
     * @return the factory of the plug-in, or null if none is registered
     */
    IPluginFactory getPluginFactory(String progID, String kind);

    /**
     * @param progID the prog id of the plug-in
     * @return the information properties registered with the plug-in, or null if there are none
     */
    Properties getInfoProperties(String progID);
}
