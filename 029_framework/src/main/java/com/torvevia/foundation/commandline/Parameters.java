package com.torvevia.foundation.commandline;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide parameters of the platform (platform name, installation and languages
 * directories, trusted authentication home, ...). The session manager sets them when it starts
 * and then activates them; the SDK reads them with getProperty.
 * <p>
 * Values set are staged: getProperty returns them only once activate() has been called, so a
 * reader sees either none or all of the values set before that call. A value may be null.
 */
public class Parameters
{
    private static final Parameters s_instance = new Parameters();

    private final Map<String, String> m_staged = new HashMap<String, String>();
    private volatile Map<String, String> m_active = Collections.emptyMap();

    private Parameters()
    {
    }

    public static Parameters getInstance()
    {
        return s_instance;
    }

    /**
     * Stages a value; it takes effect at the next activate().
     */
    public synchronized void setProperty(String key, String value)
    {
        m_staged.put(key, value);
    }

    /**
     * @return the active value of the key, or null if it has none
     */
    public String getProperty(String key)
    {
        return m_active.get(key);
    }

    /**
     * Makes the staged values active, over the values activated before.
     */
    public synchronized void activate()
    {
        Map<String, String> active = new HashMap<String, String>(m_active);
        active.putAll(m_staged);
        m_staged.clear();
        m_active = active;
    }
}
