/*
 * Every key goes through key() before reaching the HashMap, so get, containsKey, put and remove
 * agree on one form.
 */
package com.dranetor.celib.collections;

import com.dranetor.celib.properties.CaseInsensStringKey;

import java.util.HashMap;

/**
 * A HashMap whose String keys match ignoring case. The keys are kept as CaseInsensStringKey.
 */
public class CaseInsensHashMap extends HashMap
{
    public CaseInsensHashMap()
    {
    }

    public CaseInsensHashMap(int initialCapacity)
    {
        super(initialCapacity);
    }

    private static Object key(Object k)
    {
        // Only Strings are wrapped; any other key, null included, is stored as it is.
        return k instanceof String ? new CaseInsensStringKey((String) k) : k;
    }

    public Object get(Object k)
    {
        return super.get(key(k));
    }

    public boolean containsKey(Object k)
    {
        return super.containsKey(key(k));
    }

    public Object put(Object k, Object v)
    {
        return super.put(key(k), v);
    }

    public void putAll(java.util.Map m)
    {
        // Goes through put for each entry because HashMap's own putAll stores keys without calling
        // put, which would skip the wrapping.
        for (java.util.Iterator it = m.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            put(e.getKey(), e.getValue());
        }
    }

    public Object remove(Object k)
    {
        return super.remove(key(k));
    }
}
