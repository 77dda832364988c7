package com.dranetor.celib.collections;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties in which a system property of the same key wins over the value held here.
 * Values may name other keys as ${key}; getResolvedValue replaces them with those keys' values.
 */
public class SystemPrioritizedProperties extends Properties
{
    public SystemPrioritizedProperties()
    {
    }

    /**
     * @return the system property of that key if there is one, else the value held here
     */
    public String getProperty(String key)
    {
        String value = null;
        try
        {
            value = System.getProperty(key);
        }
        catch (SecurityException e)
        {
            // no access to the system properties: the value held here counts
        }
        return value != null ? value : super.getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        String value = getProperty(key);
        return value != null ? value : defaultValue;
    }

    /**
     * @return the value of the key with every ${name} in it replaced by the resolved value of
     * name; a reference to an unknown key, or one that refers back to itself, stays as written.
     * Null when the key has no value.
     */
    public String getResolvedValue(String key)
    {
        return resolve(key, new HashSet());
    }

    /**
     * @return the resolved value of the key, or defaultValue when the key has none
     */
    public String getResolvedValue(String key, String defaultValue)
    {
        String value = getResolvedValue(key);
        return value != null ? value : defaultValue;
    }

    private String resolve(String key, Set seen)
    {
        String value = getProperty(key);
        if (value == null)
            return null;
        seen.add(key);
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        while (true)
        {
            int start = value.indexOf("${", pos);
            int end = start < 0 ? -1 : value.indexOf('}', start + 2);
            if (end < 0)
            {
                sb.append(value, pos, value.length());
                break;
            }
            sb.append(value, pos, start);
            String name = value.substring(start + 2, end);
            String sub = name.length() == 0 || seen.contains(name) ? null : resolve(name, seen);
            sb.append(sub != null ? sub : value.substring(start, end + 1));
            pos = end + 1;
        }
        seen.remove(key);
        return sb.toString();
    }
}
