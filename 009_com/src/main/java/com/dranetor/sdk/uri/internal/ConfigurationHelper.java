package com.dranetor.sdk.uri.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The settings of a properties file found on the class path, one shared instance a file. A file
 * that cannot be found or read leaves the instance empty, so every lookup gives its default.
 */
public class ConfigurationHelper
{
    private static final Map INSTANCES = new HashMap();

    private final Properties m_properties = new Properties();

    private ConfigurationHelper(String resourceName)
    {
        ClassLoader loader = ConfigurationHelper.class.getClassLoader();
        InputStream in = loader == null ? ClassLoader.getSystemResourceAsStream(resourceName) : loader.getResourceAsStream(resourceName);
        if (in != null)
        {
            try
            {
                m_properties.load(in);
            }
            catch (IOException e)
            {
                m_properties.clear();
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public static ConfigurationHelper getInstance(String resourceName)
    {
        synchronized (INSTANCES)
        {
            ConfigurationHelper helper = (ConfigurationHelper) INSTANCES.get(resourceName);
            if (helper == null)
            {
                helper = new ConfigurationHelper(resourceName);
                INSTANCES.put(resourceName, helper);
            }
            return helper;
        }
    }

    public String getProperty(String key, String defaultValue)
    {
        String value = m_properties.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    /**
     * A value that is not a whole number gives the default.
     */
    public int getPropertyAsInt(String key, int defaultValue)
    {
        String value = m_properties.getProperty(key);
        if (value == null)
        {
            return defaultValue;
        }
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
