package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * A set of configuration properties, each known by its name.
 */
public interface IConfigProperties extends ISDKSet
{
    /**
     * @return the names of all the configuration properties.
     */
    public String[] getPropNames();

    /**
     * Adds a property of the given name, or returns the one that has it already.
     */
    public IConfigProperty addProp(String sPropName);

    /**
     * @return the property of the given name, null if there is none.
     */
    public IConfigProperty getProp(String sPropName);
}
