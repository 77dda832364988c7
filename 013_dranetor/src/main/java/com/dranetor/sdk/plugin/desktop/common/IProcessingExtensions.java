package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKSet;

/**
 * The set of processing extensions known to the system.
 */
public interface IProcessingExtensions extends ISDKSet
{
    /**
     * Adds an extension.
     *
     * @return the extension added
     */
    public IProcessingExtension add(String name, String path, String description);
}
