package com.dranetor.celib.attributes;

import java.util.Map;

/**
 * The attribute map of an attribute holder that has none yet.
 */
public class AttributeMaps
{
    /** The empty attribute map; it cannot be changed. */
    public static final Map DEFAULT_ATTRIBUTES = com.dranetor.celib.cache.AttributeMaps.DEFAULT;

    private AttributeMaps()
    {
    }
}
