package com.dranetor.reports.common.engine;

/**
 * Names an engine configuration property whose value is of type Object, with the value that
 * applies while the property is not set.
 */
public final class ObjectKey
{
    private final String m_Key;

    private final Object m_DefaultValue;

    public ObjectKey(String key, Object defaultValue)
    {
        m_Key = key;
        m_DefaultValue = defaultValue;
    }

    /** @return the property name */
    public String getKey()
    {
        return m_Key;
    }

    public Object getDefaultValue()
    {
        return m_DefaultValue;
    }
}
