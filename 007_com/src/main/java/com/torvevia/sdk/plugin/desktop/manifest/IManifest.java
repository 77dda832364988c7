package com.torvevia.sdk.plugin.desktop.manifest;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;

/**
 * A manifest: the objects that are replicated together, and the dependencies included with them.
 */
public interface IManifest extends IInfoObject
{
    /**
     * @return the IDs of the replicable objects
     */
    Collection getReplicableObjects() throws SDKException;

    /**
     * @return the dependencies included in the manifest
     */
    IIncludedDependencies getIncludedDependencies() throws SDKException;
}
