/*
 * Upper-cases and interns a string, using the given or default locale, so keys differing only in
 * letter case are equal and hash alike.
 */
package com.dranetor.celib.properties;

import java.util.Locale;

/**
 * The key used in case insensitive string maps.
 */
public class CaseInsensStringKey implements Cloneable
{
    public CaseInsensStringKey(String key, Locale loc)
    {
        // Interning makes equal keys share one instance, e.g. "abc" and "ABC" both become the same
        // "ABC".
        m_key = key.toUpperCase(loc).intern();
        m_hashCode = m_key.hashCode();
    }
    
    public CaseInsensStringKey(String key)
    {
        this(key, Locale.getDefault());
    }
    
    public final int hashCode()
    {
        return m_hashCode;
    }
    
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        
        // Non-key arguments fail the cast and null fails the field read; both end up returning
        // false.
        try
        {
            // Verify instance of
            CaseInsensStringKey param = (CaseInsensStringKey) obj;
            
            // Compare on pointer equality of interned strings
            return m_key == param.m_key;
        }
        catch (ClassCastException e)
        {}
        catch (NullPointerException e)
        {}
            
        return false;
    }
    
    private final String m_key;
    private final int m_hashCode;
}
