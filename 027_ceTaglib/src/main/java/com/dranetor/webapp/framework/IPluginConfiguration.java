package com.dranetor.webapp.framework;

/**
 * The configuration that a web application holds for one plugin type.
 */
public interface IPluginConfiguration
{
    /**
     * @return the prog ID of the plugin type this configuration is for
     */
    String getProgID();
}
