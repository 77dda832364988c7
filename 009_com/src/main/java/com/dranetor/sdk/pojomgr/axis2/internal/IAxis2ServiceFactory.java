package com.dranetor.sdk.pojomgr.axis2.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;
import com.dranetor.sdk.pojomgr.internal.IPOJOServiceFactory;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Makes the client object (the POJO) of a web service that is called through Axis2.
 * AbstractAxis2ServiceFactory gives the manager and the service address; a service's own
 * factory makes the POJO on the stub it builds.
 */
public interface IAxis2ServiceFactory extends IPOJOServiceFactory
{
    /**
     * @return the POJO manager that makes the POJOs of this factory.
     */
    public IPOJOMgr getPOJOMgr();

    /**
     * @return the address that the client of the service sends its requests to.
     */
    public String getServiceAddress(String svr, IPOJOMgr.InvocationPolicy policy, String serviceName,
            ISecuritySession securitySession) throws SDKException;

    /**
     * Makes the POJO of the service over the given service client.
     */
    public Object makePOJO(String serviceName, String address, ConfigurationContext configurationContext, String svr,
            ISecuritySession securitySession, ServiceClient serviceClient) throws SDKException;
}
