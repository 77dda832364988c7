// The client side of the central server stand-in's web service QueryService: the POJO service factory that
// IEnterpriseSession.getService("QueryService") finds (META-INF/CrystalEnterprise.Services/QueryService.properties)
// and hands to the POJO manager, which builds the service client on the bip transport; the POJO it makes is a
// QueryServiceClient on that client.
package com.dranetor.stub.cms;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

public class QueryServiceFactory extends AbstractAxis2ServiceFactory
{
    public static QueryServiceFactory getFactory()
    {
        return new QueryServiceFactory();
    }

    public Object makePOJO(String serviceName, String address, ConfigurationContext configurationContext, String svr,
        ISecuritySession securitySession, ServiceClient serviceClient)
    {
        return new QueryServiceClient(serviceClient);
    }
}
