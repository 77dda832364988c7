package com.dranetor.sdk.pojomgr.axis2.deployment.internal;

import java.util.List;

/**
 * What a client needs of the deployment descriptor of a web service: its operations.
 */
public interface IClientDeploymentDescriptor
{
    /**
     * @return the operations of the service, each an IOperation.
     */
    public List getOperations();
}
