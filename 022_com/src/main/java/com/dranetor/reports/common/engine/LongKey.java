package com.dranetor.reports.common.engine;

/**
 * Names an engine configuration property whose value is of type Long, with the value that
 * applies while the property is not set.
 */
public final class LongKey
{
    private final String m_Key;

    private final Long m_DefaultValue;

    public LongKey(String key, Long defaultValue)
    {
        m_Key = key;
        m_DefaultValue = defaultValue;
    }

    /** @return the property name */
    public String getKey()
    {
        return m_Key;
    }

    public Long getDefaultValue()
    {
        return m_DefaultValue;
    }
}
