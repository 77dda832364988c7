package com.dranetor.celib.collections;

import java.util.Map;

/**
 * An ISimpleCache kept in a map; each entry expires a fixed time after it was fetched.
 */
public class SimpleCache implements ISimpleCache
{
    private final Map m_map;
    private final long m_timeout;

    /**
     * @param map the map to keep the entries in
     * @param timeout the time in milliseconds an entry stays valid
     */
    public SimpleCache(Map map, long timeout)
    {
        m_map = map;
        m_timeout = timeout;
    }

    private static class Entry
    {
        final Object value;
        final long expires;

        Entry(Object value, long expires)
        {
            this.value = value;
            this.expires = expires;
        }
    }

    public Object get(Object key, Object[] refreshParms, IRefreshHelper helper) throws RefreshException
    {
        Entry entry;
        synchronized (m_map)
        {
            entry = (Entry) m_map.get(key);
        }
        if (entry != null && System.currentTimeMillis() < entry.expires && !helper.isCacheOutdated(entry.value, refreshParms))
            return entry.value;
        Object value;
        try
        {
            value = helper.refresh(key, refreshParms);
        }
        catch (Exception e)
        {
            throw new RefreshException(e);
        }
        synchronized (m_map)
        {
            m_map.put(key, new Entry(value, System.currentTimeMillis() + m_timeout));
        }
        return value;
    }

    public void remove(Object key)
    {
        synchronized (m_map)
        {
            m_map.remove(key);
        }
    }
}
