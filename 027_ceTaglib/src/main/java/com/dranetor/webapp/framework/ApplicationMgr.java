package com.dranetor.webapp.framework;

import com.dranetor.webapp.exception.WebException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the web applications by name. An application is described by the class path resource
 * <code>webapp/NAME.plugins</code>, which lists the prog IDs of the plugin types it has a
 * configuration for, one a line; blank lines and lines starting with '#' are skipped.
 * Each application is read once and then kept.
 */
public class ApplicationMgr
{
    static final String RESOURCE_PREFIX = "webapp/";
    static final String RESOURCE_SUFFIX = ".plugins";

    private final Map m_applications = new HashMap();

    ApplicationMgr()
    {
    }

    /**
     * @return the application with that name
     * @throws WebException if no application has that name, or its description can't be read
     */
    public synchronized IApplication getApplication(String name) throws WebException
    {
        IApplication app = (IApplication) m_applications.get(name);
        if (app == null)
        {
            app = load(name);
            m_applications.put(name, app);
        }
        return app;
    }

    private IApplication load(String name) throws WebException
    {
        String resource = RESOURCE_PREFIX + name + RESOURCE_SUFFIX;
        InputStream in = ApplicationMgr.class.getClassLoader().getResourceAsStream(resource);
        if (in == null)
        {
            throw new WebException("no application named " + name + " (" + resource + " not found)");
        }
        Map configs = new LinkedHashMap();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    String progID = line.trim();
                    if (progID.length() == 0 || progID.startsWith("#"))
                        continue;
                    configs.put(progID, new PluginConfiguration(progID));
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            throw new WebException("can't read " + resource, e);
        }
        return new Application(Collections.unmodifiableMap(configs));
    }

    private static final class Application implements IApplication
    {
        private final Map m_configs;

        Application(Map configs)
        {
            m_configs = configs;
        }

        public IPluginConfiguration getPluginConfiguration(String progID)
        {
            return (IPluginConfiguration) m_configs.get(progID);
        }

        public Collection getPluginConfigurations()
        {
            return m_configs.values();
        }
    }

    private static final class PluginConfiguration implements IPluginConfiguration
    {
        private final String m_progID;

        PluginConfiguration(String progID)
        {
            m_progID = progID;
        }

        public String getProgID()
        {
            return m_progID;
        }
    }
}
