package com.dranetor.webapp.framework;

import com.dranetor.webapp.exception.WebException;

import java.util.Collection;

/**
 * A web application and the plugin configurations it holds.
 */
public interface IApplication
{
    /**
     * @return the configuration for the plugin type with that prog ID, or null if the
     *         application has none
     */
    IPluginConfiguration getPluginConfiguration(String progID) throws WebException;

    /**
     * @return every plugin configuration of the application, as IPluginConfiguration
     */
    Collection getPluginConfigurations() throws WebException;
}
