package com.dranetor.sdk.occa.report.application;

/**
 * What happened to the client's rowset and group path caches: an entry was modified, the cache
 * status is about to change, or the cache was cleared or refreshed. Only MODIFIED marks the
 * document modified.
 */
public final class CacheEventType
{
    public static final int _MODIFIED = 0;
    public static final int _STATUS_CHANGING = 1;
    public static final int _cleared = 2;
    public static final int _refreshed = 3;

    public static final CacheEventType MODIFIED = new CacheEventType(_MODIFIED);
    public static final CacheEventType STATUS_CHANGING = new CacheEventType(_STATUS_CHANGING);
    public static final CacheEventType cleared = new CacheEventType(_cleared);
    public static final CacheEventType refreshed = new CacheEventType(_refreshed);

    private final int value;

    private CacheEventType(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
