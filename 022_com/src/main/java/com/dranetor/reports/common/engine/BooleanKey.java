package com.dranetor.reports.common.engine;

/**
 * Names an engine configuration property whose value is of type Boolean, with the value that
 * applies while the property is not set.
 */
public final class BooleanKey
{
    private final String m_Key;

    private final Boolean m_DefaultValue;

    public BooleanKey(String key, Boolean defaultValue)
    {
        m_Key = key;
        m_DefaultValue = defaultValue;
    }

    /** @return the property name */
    public String getKey()
    {
        return m_Key;
    }

    public Boolean getDefaultValue()
    {
        return m_DefaultValue;
    }
}
