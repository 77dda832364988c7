package com.torvevia.sdk.plugin.desktop.webi.internal;

import java.util.AbstractMap;
import java.util.ArrayList;

/**
 * The data providers of a Webi prompt. Each entry pairs a data provider's ID (key) with its
 * name (value).
 */
public class DataProviderList extends ArrayList
{
    /**
     * Appends the data provider with the given ID and name.
     */
    public boolean add(String id, String name)
    {
        return add(new AbstractMap.SimpleImmutableEntry(id, name));
    }
}
