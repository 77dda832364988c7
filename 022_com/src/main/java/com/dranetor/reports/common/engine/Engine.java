package com.dranetor.reports.common.engine;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The report engine of the process: holds its configuration.
 */
public final class Engine
{
    private static final Engine s_Default = new Engine();

    private final ConfigurationManager m_ConfigurationManager = new ConfigurationManager();

    private Engine()
    {
    }

    public static Engine getDefault()
    {
        return s_Default;
    }

    public ConfigurationManager getConfigurationManager()
    {
        return m_ConfigurationManager;
    }

    /**
     * Configures the engine: every property is cleared, so that the keys' default values apply,
     * then the properties of the given file (Java properties format) are set.
     *
     * @param configFile the path of the configuration file, or null for the defaults only
     * @throws IOException if the file cannot be read
     */
    public void configure(String configFile) throws IOException
    {
        Properties properties = new Properties();
        if (configFile != null)
        {
            InputStream in = new FileInputStream(configFile);
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        m_ConfigurationManager.holdNotifications();
        try
        {
            m_ConfigurationManager.clear();
            for (Map.Entry<Object, Object> entry : properties.entrySet())
                m_ConfigurationManager.setProperty((String)entry.getKey(), entry.getValue());
        }
        finally
        {
            m_ConfigurationManager.releaseNotifications();
        }
    }
}
