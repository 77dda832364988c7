/*
 * Checks how Axis2ServiceMgr builds a POJO. It takes the named service from its cached
 * AxisConfiguration and binds a ServiceClient to a separate AxisService object of that name. It
 * points the client at the address the service factory supplies, then passes the client and a stub
 * context to the factory's makePOJO. RecordingFactory captures those arguments so the test can
 * inspect the client's target, the bound service, the context properties that carry the session
 * and invocation policy, and the bip transport out. A service marked inactive in the cache makes
 * makePOJO throw SDKException.
 */
package com.dranetor.sdk.pojomgr.axis2.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;

import java.lang.reflect.Proxy;

import javax.xml.namespace.QName;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisOperationFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.WSDL2Constants;
import org.apache.axis2.engine.AxisConfiguration;
import org.junit.jupiter.api.Test;

class Axis2ServiceMgrTest
{
    /** A service's own factory: keeps what the manager hands it. */
    static class RecordingFactory extends AbstractAxis2ServiceFactory
    {
        ServiceClient client;
        ConfigurationContext stubContext;
        String address;

        public String getServiceAddress(String svr, IPOJOMgr.InvocationPolicy policy, String serviceName,
                ISecuritySession securitySession)
        {
            return "bip://" + svr + "/" + serviceName;
        }

        /**
         * Stores each argument for the test to inspect and returns a string naming the service as
         * the POJO.
         */
        public Object makePOJO(String serviceName, String address, ConfigurationContext configurationContext, String svr,
                ISecuritySession securitySession, ServiceClient serviceClient)
        {
            this.client = serviceClient;
            this.stubContext = configurationContext;
            this.address = address;
            return "pojo:" + serviceName;
        }
    }

    /**
     * A session proxy for one cluster: it answers only getClusterName, getAPSName, hashCode and
     * equals, and throws for any other method, so the test fails if the manager calls anything
     * else on it.
     */
    private static ISecuritySession session(final String cluster)
    {
        return (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                switch (method.getName())
                {
                case "getClusterName": return cluster;
                case "getAPSName": return "cms1";
                // Identity hash and reference equality let the proxy be hashed and compared
                // without reaching the throwing default branch.
                case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
                case "equals": return Boolean.valueOf(proxy == args[0]);
                default: throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    private static AxisConfiguration configurationWith(String serviceName) throws Exception
    {
        AxisConfiguration conf = new AxisConfiguration();
        AxisService svc = new AxisService(serviceName);
        // An out-in operation named search is added so the service the client ends up with can be
        // checked for it later.
        AxisOperation op = AxisOperationFactory.getOperationDescription(WSDL2Constants.MEP_URI_OUT_IN);
        op.setName(new QName("search"));
        svc.addOperation(op);
        conf.addService(svc);
        return conf;
    }

    @Test
    void makesThePojoOnAClientBoundToACopyOfTheClustersService() throws Exception
    {
        AxisConfiguration cached = configurationWith("Search");
        // The cluster name given here is the same one the session reports.
        Axis2ServiceMgr mgr = new Axis2ServiceMgr("@cluster", cached, new AxisConfiguration());
        RecordingFactory factory = new RecordingFactory();
        ISecuritySession session = session("@cluster");

        Object pojo = mgr.makePOJO("Search", IPOJOMgr.InvocationPolicy.REMOTE_INVOCATION, "host", session, factory);

        assertEquals("pojo:Search", pojo);
        assertEquals("bip://host/Search", factory.address);
        assertEquals("bip://host/Search", factory.client.getOptions().getTo().getAddress());
        AxisService used = factory.client.getAxisService();
        assertEquals("Search", used.getName());
        // The client's service is a different object from the cached one, yet it keeps the name
        // and the search operation.
        assertNotSame(cached.getService("Search"), used);
        assertNotNull(used.getOperation(new QName("search")));
        assertSame(session, factory.stubContext.getProperty("SECURITY_CONTEXT"));
        assertEquals(IPOJOMgr.InvocationPolicy.REMOTE_INVOCATION, factory.stubContext.getProperty("InvocationPolicy"));
        // the bip transport is set up for the stub
        assertNotNull(factory.stubContext.getAxisConfiguration().getTransportOut("bip"));
    }

    @Test
    void anInactiveServiceIsNotBuilt() throws Exception
    {
        AxisConfiguration cached = configurationWith("Search");
        // Marking the cached service inactive is the only change from the first test, so the
        // SDKException comes from that flag.
        cached.getService("Search").setActive(false);
        Axis2ServiceMgr mgr = new Axis2ServiceMgr("@cluster", cached, new AxisConfiguration());
        assertThrows(SDKException.class, () -> mgr.makePOJO("Search", IPOJOMgr.InvocationPolicy.REMOTE_INVOCATION,
            "host", session("@cluster"), new RecordingFactory()));
    }
}
