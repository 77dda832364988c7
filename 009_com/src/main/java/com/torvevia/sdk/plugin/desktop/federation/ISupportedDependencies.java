/*
 * Declares listing the supported dependency IDs and fetching one dependency by its Integer ID.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.properties.ISDKSet;

import java.util.Set;

/**
 * The supported dependencies, by id.
 */
public interface ISupportedDependencies extends ISDKSet
{
    public Set getIDs();

    public ISupportedDependency getSupportedDependency(Integer id);
}
