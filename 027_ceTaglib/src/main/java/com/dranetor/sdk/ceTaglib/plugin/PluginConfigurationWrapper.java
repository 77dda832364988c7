package com.dranetor.sdk.ceTaglib.plugin;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.webapp.framework.IPluginConfiguration;

/**
 * What usePluginConfiguration hands to the page: the plugin configuration, the object the tag
 * was given (source, possibly a shortcut) and the object it stands for (target). A wrapper of
 * the list of all configurations has no source or target.
 */
public class PluginConfigurationWrapper
{
    private IPluginConfiguration m_pluginConfig;
    private IInfoObject m_source;
    private IInfoObject m_target;

    public IPluginConfiguration getPluginConfig()
    {
        return m_pluginConfig;
    }

    public void setPluginConfig(IPluginConfiguration pluginConfig)
    {
        m_pluginConfig = pluginConfig;
    }

    public IInfoObject getSource()
    {
        return m_source;
    }

    public void setSource(IInfoObject source)
    {
        m_source = source;
    }

    public IInfoObject getTarget()
    {
        return m_target;
    }

    public void setTarget(IInfoObject target)
    {
        m_target = target;
    }
}
