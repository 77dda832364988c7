package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

/**
 * This is internals.
 *
 */
public interface IServiceMgr
{
    /**
     * The ORB thread-model setting has two keys: this one with the businessobjects prefix and
     * OLD_ORB_THREADMODEL with the crystal.enterprise prefix.
     */
    public static final String ORB_THREADMODEL                  = "businessobjects.enterprise.orb.threadmodel";
    public static final String OLD_ORB_THREADMODEL              = "crystal.enterprise.orb.threadmodel";

    /**
     * This configuration is used to specify the default client request timeout.
     */
    public static final String ORB_CLIENT_TIMEOUT = "businessobjects.enterprise.orb.client_timeout";

    /**
     * This configuration is used to specify the maximum time that a client request
     * will wait for responses per object reference (connection).
     */
    public static final String ORB_REQUEST_TIMEOUT = "businessobjects.enterprise.orb.policy.request_timeout";

    /**
     * This is used to specify the number of threads that the ORB can use.
     */
    public static final String ORB_THREAD_POOL_SIZE = "businessobjects.enterprise.orb.thread_pool_size";

    /**
     * The ORB port setting has the same two keys, one with each prefix.
     */
    public static final String ORB_PORT                  = "businessobjects.enterprise.orb.port";
    public static final String OLD_ORB_PORT              = "crystal.enterprise.orb.port";

    /**
     * Set the value of the orb bind parameter
     */
    public static final String ORB_BIND = "businessobjects.enterprise.orb.bind";

    /**
     * These are the two thread-model values declared in this interface.
     */
    public static final String ORB_THREADMODEL_BLOCKING          = "blocking";
    public static final String ORB_THREADMODEL_THREADED          = "threaded";

    /**
     * The protocol setting for the OCI layer. The values declared for it are ORB_OCI_PROTOCOL_SSL
     * and ORB_OCI_PROTOCOL_IIOP.
     */
    public static final String ORB_OCI_PROTOCOL			         = "businessobjects.orb.oci.protocol";

    public static final String ORB_OCI_PROTOCOL_SSL              = "ssl";
    public static final String ORB_OCI_PROTOCOL_IIOP             = "iiop";

    public static final int    CURRENT_VERSION = 1200;

    public ORB getORB();

    /**
     * getOSCAFactory takes the APS first and the server spec second, while getOSCAFactoryIOR takes
     * the server spec first; keep callers in that order.
     */
    public OSCAFactory getOSCAFactory( String aps, ServerSpec svr ) throws OCAFrameworkException;
    public String getOSCAFactoryIOR( ServerSpec svr, String uri ) throws OCAFrameworkException;

    /**
     * Fails when no live server matches the spec.
     */
    public void checkServerExists( ServerSpec svr, String uri ) throws OCAFrameworkException;

    public String[] getServiceNames( ServerSpec svr, String token, boolean unique ) throws OCAFrameworkException;
    public IPropertyBag[] getServerInfo( ServerSpec svr ) throws OCAFrameworkException;
    public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService( String svc, ServerSpec svr, String uri ) throws OCAFrameworkException;
    /**
     * uri, token, svr and svc come in the same order as in removeManagedService; only id and
     * helper are added here.
     */
    public IManagedService getManagedService( String uri, String token, ServerSpec svr, String svc, String id, IManagedService.IHelperFactory helper ) throws OCAFrameworkException;
    public void removeManagedService( String uri, String token, ServerSpec svr, String svc ) throws OCAFrameworkException;

    public void expireSession( String uri, ServerSpec svc );
    public void logoffSession( String uri, ServerSpec svc );
    public void flushServer( ServerSpec svr );
    
    public void setBootstrapDirectory( IDirectory dir );
    public void setDirectory( IDirectory dir );

    public String[] getClusterMembers( ServerSpec svr );
    public String[] getActiveClusterMembers( ServerSpec svr );

    public String getSSLCommandLineOptions();

    public int getServerCount(ServerSpec svr, boolean live);
}
