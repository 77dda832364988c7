package com.dranetor.sdk.occamgr.internal;

/**
 * Finds a service factory registered under a name (by a plug-in framework, for instance).
 */
public interface IOCCAFactoryResolver
{
    /**
     * @return the factory registered under the name, or null if none is
     */
    Object getOCCAFactory(String name);
}
