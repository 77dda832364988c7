package com.dranetor.celib.collections;

import java.util.HashMap;
import java.util.Map;

/**
 * A table that is mostly read: reads go to a snapshot without locking, and only a miss looks at
 * the wrapped map under its lock. Writes never replace an entry that exists.
 */
public class FastSimpleTable
{
    private final Map m_map;
    private volatile Map m_snapshot = new HashMap();

    /**
     * @param map the map that holds the entries; it decides how keys match
     */
    public FastSimpleTable(Map map)
    {
        m_map = map;
    }

    public Object get(Object key)
    {
        Object v = m_snapshot.get(key);
        if (v != null)
            return v;
        synchronized (m_map)
        {
            return m_map.get(key);
        }
    }

    /**
     * Stores the value unless the key has one already.
     * @return the value the key has afterwards
     */
    public Object putUnlessExists(Object key, Object value)
    {
        synchronized (m_map)
        {
            Object old = m_map.get(key);
            if (old != null)
                return old;
            m_map.put(key, value);
            return value;
        }
    }

    /**
     * Takes a new snapshot of the entries for lock-free reads.
     */
    public void preload()
    {
        synchronized (m_map)
        {
            Map copy = m_map instanceof CaseInsensHashMap ? new CaseInsensHashMap(m_map.size()) : new HashMap(m_map.size() * 2);
            copy.putAll(m_map);
            m_snapshot = copy;
        }
    }
}
