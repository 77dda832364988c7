package com.dranetor.sdk.pojomgr.axis2.internal;

import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.transport.internal.TransportUtils;
import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;

/**
 * An abstract factory that provides partical IAxis2ServiceFactory implementations.
 *
 */
public abstract class AbstractAxis2ServiceFactory implements IAxis2ServiceFactory {

    /**
     * Obtain a reference to the POJO manager
     * @return a POJO manager to use when making the POJO.
     */
    public IPOJOMgr getPOJOMgr() {
        // Delegates to the static Axis2ServiceMgrFactory; a subclass can override this to supply a
        // different manager.
        return Axis2ServiceMgrFactory.getPOJOMgr();
    }

    /**
     * Get the service address.  The serviceName and invocation policy are passed in to
     * allow an implementation to use different addresses for different scenarios.
     *
     * The default implementation of this method will encode the passed in address
     * into a URL using the bip scheme.
     *
     * @param svr the host running the nameserver.
     * @param policy the invocation policy the client will be using
     * @param serviceName the name of the service
     * @param securitySession the security session that will be used.
     * @return the service address
     * @throws SDKException If an error occurs obtaining the address.
     */
    public String getServiceAddress(String svr, IPOJOMgr.InvocationPolicy policy, String serviceName, ISecuritySession securitySession) throws SDKException {
        // use the simple bip scheme
        ServerSpec serverSpec =
            new ServerSpec(svr, "pjs", securitySession.getAPSName(), securitySession.getClusterName());
        // securitySession must be non-null because its APS and cluster names go into the
        // ServerSpec along with svr. The policy argument is not used here, and the last argument
        // to toAddress is left null.
        return TransportUtils.toAddress("bip", serverSpec, serviceName, null);
    }

}
