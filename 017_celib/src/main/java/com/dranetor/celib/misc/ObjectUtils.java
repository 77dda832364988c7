package com.dranetor.celib.misc;

/**
 * Null-safe comparisons: null equals only null and sorts before any value.
 */
public class ObjectUtils
{
    public static boolean equals(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int compareTo(Comparable a, Comparable b)
    {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return a.compareTo(b);
    }

    public static int compareToIgnoreCase(String a, String b)
    {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return a.compareToIgnoreCase(b);
    }

    /**
     * @return the value as a boolean: a Boolean as it is, a string "true" or "false" in any case,
     * else the default
     */
    public static boolean getBooleanValue(Object value, boolean defaultValue)
    {
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        if (value instanceof String)
        {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s))
                return true;
            if ("false".equalsIgnoreCase(s))
                return false;
        }
        return defaultValue;
    }
}
