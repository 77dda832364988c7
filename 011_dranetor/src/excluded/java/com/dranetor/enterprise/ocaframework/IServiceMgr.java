/*
 * Declares the service manager used across the framework. It exposes the ORB and finds OSCA
 * factories and their IORs. It lists service names and hands out unmanaged CORBA objects and
 * managed services. It also removes managed services, expires or logs off sessions, flushes
 * servers, sets the bootstrap and main directories, and reports cluster members and server counts.
 * AbstractStubHelper.getService goes through getUnmanagedService, and server probes use the ORB.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

public interface IServiceMgr
{
    /**
     * Configuration keys for the ORB thread model, client timeout, thread pool size, port and OCI
     * protocol; the OLD_ constants hold second key names for thread model and port.
     */
    public static final String ORB_THREADMODEL = "businessobjects.enterprise.orb.threadmodel";
    public static final String OLD_ORB_THREADMODEL = "crystal.enterprise.orb.threadmodel";
    public static final String ORB_CLIENT_TIMEOUT = "businessobjects.enterprise.orb.client_timeout";
    public static final String ORB_THREAD_POOL_SIZE = "businessobjects.enterprise.orb.thread_pool_size";
    public static final String ORB_PORT = "businessobjects.enterprise.orb.port";
    public static final String OLD_ORB_PORT = "crystal.enterprise.orb.port";
    /**
     * Accepted thread-model values.
     */
    public static final String ORB_THREADMODEL_BLOCKING = "blocking";
    public static final String ORB_THREADMODEL_THREADED = "threaded";
    public static final String ORB_OCI_PROTOCOL = "businessobjects.orb.oci.protocol";
    /**
     * Accepted OCI protocol values.
     */
    public static final String ORB_OCI_PROTOCOL_SSL = "ssl";
    public static final String ORB_OCI_PROTOCOL_IIOP = "iiop";
    public static final int CURRENT_VERSION = 1150;
    
    ORB getORB();
    
    OSCAFactory getOSCAFactory(final String p0, final ServerSpec p1) throws OCAFrameworkException;
    
    String getOSCAFactoryIOR(final ServerSpec p0, final String p1) throws OCAFrameworkException;
    
    String[] getServiceNames(final ServerSpec p0, String p1, final boolean p2) throws OCAFrameworkException;
    
    com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(final String p0, final ServerSpec p1, String p2) throws OCAFrameworkException;
    
    /**
     * Takes an IHelperFactory, whose makeHelper yields the IStubHelper type that
     * IManagedService.getHelper returns.
     */
    IManagedService getManagedService(final String p0, final String p1, final ServerSpec p2, String p3, final String p4, final IManagedService.IHelperFactory p5) throws OCAFrameworkException;
    
    void removeManagedService(final String p0, final String p1, final ServerSpec p2, String p3) throws OCAFrameworkException;
    
    void expireSession(final String p0, final ServerSpec p1);
    
    void logoffSession(final String p0, final ServerSpec p1);
    
    void flushServer(final ServerSpec p0);
    
    void setBootstrapDirectory(final IDirectory p0);
    
    void setDirectory(final IDirectory p0);
    
    String[] getClusterMembers(final ServerSpec p0);
    
    String getSSLCommandLineOptions();
    
    int getServerCount(final ServerSpec p0, final boolean p1);
}
