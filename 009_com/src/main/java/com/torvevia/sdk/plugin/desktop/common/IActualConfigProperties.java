/*
 * Set of actual configuration properties that can list its names and find or add a property by
 * name.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

public interface IActualConfigProperties extends ISDKSet
{
    public String[] getPropNames() ;

    public IActualConfigProperty addProp(String sPropName);

    public IActualConfigProperty getProp(String sPropName);
}
