/*
 * Keeps the properties in a plain hash map with no locking of its own. Each value is a single
 * object, or an ArrayList once addProperty has run for the name. A name passed to addProperty is
 * also recorded as dynamic. A later setProperty leaves that record in place, so
 * clearDynamicProperty still removes the name afterwards.
 */
package com.dranetor.reports.common.engine.config.apache;

import com.dranetor.reports.common.engine.ObjectKey;
import com.dranetor.reports.common.engine.StringKey;
import com.dranetor.reports.common.engine.config.CrystalConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory store of the engine configuration. A property holds one value or a list of
 * values; the names set through addProperty are the dynamic ones that clearDynamicProperty
 * removes.
 */
public class CrystalConfigurationImpl implements CrystalConfiguration
{
    private final Map<String, Object> m_Properties = new HashMap<String, Object>();

    private final Set<String> m_Dynamic = new HashSet<String>();

    public Object getProperty(String name)
    {
        return m_Properties.get(name);
    }

    public void setProperty(String name, Object value)
    {
        m_Properties.put(name, value);
    }

    public void addProperty(String name, Object value)
    {
        // A new list is built on each call, so a list returned earlier by getProperty does not
        // change. Example: a stored "a" followed by addProperty with {"b", "c"} gives [a, b, c].
        List<Object> values = new ArrayList<Object>();
        Object old = m_Properties.get(name);
        if (old instanceof List)
            values.addAll((List<?>)old);
        else if (old != null)
            values.add(old);
        // An Object[] is spread into its elements; a primitive array is not an Object[] and is
        // added as one value.
        if (value instanceof Object[])
        {
            for (Object element : (Object[])value)
                values.add(element);
        }
        else
        {
            values.add(value);
        }
        m_Properties.put(name, values);
        m_Dynamic.add(name);
    }

    public void clearProperty(String name)
    {
        m_Properties.remove(name);
        m_Dynamic.remove(name);
    }

    public void clearDynamicProperty(String name)
    {
        if (m_Dynamic.remove(name))
            m_Properties.remove(name);
    }

    public void clear()
    {
        m_Properties.clear();
        m_Dynamic.clear();
    }

    public String getValue(StringKey key)
    {
        Object value = m_Properties.get(key.getKey());
        // Only an absent name or a stored null gives the key's default; an empty list gives the
        // empty string.
        if (value == null)
            return key.getDefaultValue();
        if (value instanceof List)
        {
            StringBuilder text = new StringBuilder();
            for (Object element : (List<?>)value)
            {
                // The test looks at the text built so far, so an empty first element adds no
                // separator: ["", "x"] gives "x".
                if (text.length() > 0)
                    text.append(';');
                text.append(element);
            }
            return text.toString();
        }
        return value.toString();
    }

    public Object getValue(ObjectKey key)
    {
        Object value = m_Properties.get(key.getKey());
        return (value == null) ? key.getDefaultValue() : value;
    }
}
