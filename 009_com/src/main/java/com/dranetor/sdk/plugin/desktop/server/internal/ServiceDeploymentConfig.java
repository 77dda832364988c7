package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The deployment configuration of a service, or of a service on one server: the
 * SI_DEPLOYMENT_DESCRIPTOR bag of the given bag.
 */
public class ServiceDeploymentConfig implements IServiceDeploymentConfig
{
    private final PropertyBag m_bag;

    public ServiceDeploymentConfig(PropertyBag bag)
    {
        m_bag = bag;
    }

    public IProperties getDeploymentDescriptor()
    {
        return (IProperties) m_bag.getPropertyBag(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR);
    }

    /**
     * Copies the deployment descriptor into the other configuration, replacing the one it has.
     * Nothing is copied when this configuration has none.
     */
    public void copyTo(IServiceDeploymentConfig other)
    {
        PropertyBag descriptor = m_bag.getPropertyBag(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR);
        if (descriptor != null)
        {
            ((ServiceDeploymentConfig) other).m_bag.addPropertyBag(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR, descriptor.copy());
        }
    }
}
