package com.dranetor.reports.common.engine;

/**
 * Names an engine configuration property whose value is of type Integer, with the value that
 * applies while the property is not set.
 */
public final class IntegerKey
{
    private final String m_Key;

    private final Integer m_DefaultValue;

    public IntegerKey(String key, Integer defaultValue)
    {
        m_Key = key;
        m_DefaultValue = defaultValue;
    }

    /** @return the property name */
    public String getKey()
    {
        return m_Key;
    }

    public Integer getDefaultValue()
    {
        return m_DefaultValue;
    }
}
