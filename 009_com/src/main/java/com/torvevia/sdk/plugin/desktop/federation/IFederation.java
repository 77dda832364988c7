package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;

/**
 * The federation settings of the cluster: which dependencies travel with a replicated object and
 * which plug-ins are never replicated.
 */
public interface IFederation extends IInfoObject
{
    public ISupportedDependencies getSupportedDependencies() throws SDKException;

    public IFederationRules getFederationRules() throws SDKException;

    /**
     * @return the plug-ins that are not replicated, empty if none.
     */
    public Collection getNonReplicablePlugins() throws SDKException;
}
