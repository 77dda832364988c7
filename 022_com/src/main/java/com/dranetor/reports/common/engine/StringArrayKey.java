package com.dranetor.reports.common.engine;

/**
 * Names an engine configuration property whose value is of type String[], with the value that
 * applies while the property is not set.
 */
public final class StringArrayKey
{
    private final String m_Key;

    private final String[] m_DefaultValue;

    public StringArrayKey(String key, String[] defaultValue)
    {
        m_Key = key;
        m_DefaultValue = defaultValue;
    }

    /** @return the property name */
    public String getKey()
    {
        return m_Key;
    }

    public String[] getDefaultValue()
    {
        return m_DefaultValue;
    }
}
