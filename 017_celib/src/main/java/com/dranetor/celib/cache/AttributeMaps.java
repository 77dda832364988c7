package com.dranetor.celib.cache;

import com.dranetor.celib.collections.EmptyCollections;

import java.util.Map;

/**
 * The attribute map of an attribute holder that has none yet.
 */
public class AttributeMaps
{
    /** The empty attribute map; it cannot be changed, a holder gets a map of its own to add to. */
    public static final Map DEFAULT = EmptyCollections.MAP;

    private AttributeMaps()
    {
    }
}
