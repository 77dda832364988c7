package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * A set of distinct String values.
 */
public interface IStringProps extends ISDKSet
{
    public boolean add(Object val);

    public boolean remove(String val);
}
