package com.dranetor.sdk.uri.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parsed queries of recent URIs, shared by the whole process. It keeps the MAX_ENTRIES most
 * recently used ones; a URI put again replaces its query.
 */
public class URIQueryCache
{
    private static final int MAX_ENTRIES = 100;

    private static final URIQueryCache CACHE = new URIQueryCache();

    private final Map m_queries = new LinkedHashMap(16, 0.75f, true)
    {
        protected boolean removeEldestEntry(Map.Entry eldest)
        {
            return size() > MAX_ENTRIES;
        }
    };

    private URIQueryCache()
    {
    }

    public static URIQueryCache getCache()
    {
        return CACHE;
    }

    public synchronized SQLQueryHolder findQuery(String uri)
    {
        return (SQLQueryHolder) m_queries.get(uri);
    }

    public synchronized void putQuery(String uri, SQLQueryHolder query)
    {
        m_queries.put(uri, query);
    }
}
