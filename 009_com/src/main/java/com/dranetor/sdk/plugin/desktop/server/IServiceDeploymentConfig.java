package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.properties.IProperties;

/**
 * How a service is deployed: its deployment descriptor (for a web service, what its client
 * needs to call it).
 */
public interface IServiceDeploymentConfig
{
    /**
     * @return the deployment descriptor, null if the service has none.
     */
    public IProperties getDeploymentDescriptor();
}
