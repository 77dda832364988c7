package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * A set of distinct Integer values.
 */
public interface IIntegerProps extends ISDKSet
{
    public boolean add(Object val);

    public boolean remove(Integer val);
}
