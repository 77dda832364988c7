package com.dranetor.celib.cache;

import java.util.Map;

/**
 * A cache kept in a map. A value lives for the time to live (milliseconds) after it was loaded;
 * a negative time to live keeps it for good. Loads of one cache run one at a time.
 */
public class MapCache implements ICache
{
    private final Map m_map;
    private final long m_timeToLive;

    /**
     * @param map where the entries are kept
     * @param timeToLive milliseconds a value lives, or a negative number for no end
     */
    public MapCache(Map map, long timeToLive)
    {
        m_map = map;
        m_timeToLive = timeToLive;
    }

    public synchronized Object get(Object key, Object userData, Loader loader) throws LoaderException
    {
        Entry entry = (Entry) m_map.get(key);
        long now = System.currentTimeMillis();
        if (entry != null && (m_timeToLive < 0 || now - entry.m_loaded <= m_timeToLive))
            return entry.m_value;
        Object value;
        try
        {
            value = loader.load(key, new Object[] { userData });
        }
        catch (Exception e)
        {
            throw new LoaderException(e);
        }
        m_map.put(key, new Entry(value, now));
        return value;
    }

    private static final class Entry
    {
        final Object m_value;
        final long m_loaded;

        Entry(Object value, long loaded)
        {
            m_value = value;
            m_loaded = loaded;
        }
    }
}
