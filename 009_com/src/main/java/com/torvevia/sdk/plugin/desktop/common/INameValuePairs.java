package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

import java.util.Map;

/**
 * A set of name-value pairs, each known by its name.
 */
public interface INameValuePairs extends ISDKSet
{
    /**
     * @return the pairs as a map from name to value.
     */
    public Map getMap();

    public boolean add(String name, String value);

    /**
     * Replaces the pair of the given name.
     */
    public boolean update(String name, String value);

    public boolean remove(String name);

    /**
     * @return the value of the pair of the given name.
     */
    public String getValue(String name);
}
