package com.torvevia.sdk.plugin.desktop.deltastore.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * A delta store: a system object of the repository that the plug-in manager builds from its
 * properties alone.
 */
class DeltaStore extends AbstractInfoObject
{
    /**
     * Package-private, so instances come from DeltaStoreFactory.
     */
    DeltaStore()
    {
    }
}
