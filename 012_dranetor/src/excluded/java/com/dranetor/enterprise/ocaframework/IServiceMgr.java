package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

/**
 * Defines the INTERNAL API for operations on the ServiceMgr singleton class.
 *
 */
public interface IServiceMgr
{

  /**
   * The key for the ORB property specifying the threading model ("blocking" or "threaded").
   */
  String ORB_THREADMODEL = "businessobjects.enterprise.orb.threadmodel";

  /**
   * The OLD key for the ORB property specifying the threading model ("blocking" or "threaded").
   */
  String OLD_ORB_THREADMODEL = "crystal.enterprise.orb.threadmodel";

  /**
   * The key for the ORB property for threaded model specifying the number of threads in the pool.
   * (Only applies to threaded model)
   */
  String ORB_THREAD_POOL_SIZE =
    "businessobjects.enterprise.orb.thread_pool_size";

  /**
   * The key for the ORB property that specifies the ORB port.
   */
  String ORB_PORT = "businessobjects.enterprise.orb.port";

  /**
   * The OLD key for the ORB property that specifies the ORB port.
   */
  String OLD_ORB_PORT = "crystal.enterprise.orb.port";

   /**
     * The prop for ORB_THREADMODEL that specifies that blocking threading model will be used.
     */
  String ORB_THREADMODEL_BLOCKING = "blocking";

  /**
   * The prop for ORB_THREADMODEL that specifies that an internal thread pool should be used.
   */
  String ORB_THREADMODEL_THREADED = "threaded";

  /**
   * JVM System property.  Specifies the OCI protocol for creating CORBA references.
   * "ssl" and "iiop" are the valid values.
   */
  String ORB_OCI_PROTOCOL = "businessobjects.orb.oci.protocol";

  /**
   * JVM System property value for SSL protocol.
   */
  String ORB_OCI_PROTOCOL_SSL = "ssl";

  /**
   * JVM System property value for IIOP protocol.
   */
  String ORB_OCI_PROTOCOL_IIOP = "iiop";

  /**
   * The current version.
   */
  int CURRENT_VERSION = 1100;

  /**
   * Get the ORB.
   */
  ORB getORB();

  /**
   * returns the OSCAFactory structure for the specified APS and clusterName.
   * @param cmsName CMS name
   * @param clusterSpec ServerSpec specifier for the cluster
   *
   * @return the OSCAFactory.
   */
  OSCAFactory getOSCAFactory(String cmsName, ServerSpec clusterSpec)
    throws OCAFrameworkException;

  /**
   * returns the OSCAFactory IOR for the specified APS and clusterName.
   *
   * @param clusterSpec ServerSpec specifier for the cluster(s)
   * @param cmsName CMS name
   *
   * @return the OSCAFactory IOR.
   */
  String getOSCAFactoryIOR(ServerSpec clusterSpec, String cmsName)
    throws OCAFrameworkException;

  /**
   * Finds all managed services of type serviceType.
   *
   * @param sspec ServerSpec to the APS
   * @param serviceType the type of the service
   * @param onlyValid true if valid servers only; false if all
   * servers are to be returned
   *
   * @return a list of names for all services of type serviceType
   * @exception OCAFrameworkException internal error.
   */
  String[] getServiceNames(
    ServerSpec sspec,
    String serviceType,
    boolean onlyValid)
    throws OCAFrameworkException;

  /**
   * This method returns a non-managed service of type serviceType.
   *
   * @param serviceType the name of the service
   * @param sspec ServerSpec to the APS of the service
   * @param cluster the cluster which holds the service
   * @return the requested unmanaged service.
   * @exception OCAFrameworkException if there was an internal error.
   */
  com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(
    String serviceType,
    ServerSpec sspec,
    String cluster)
    throws OCAFrameworkException;

  /**
   * This method retrieves a managed service of type onServiceType.
   *
   * @param sessionID the session ID for the enclosing session
   * @param onServiceType the type of service on which the managed service is based
   * @param sspec ServerSpec specifying the server name or kind to begin the search.
   * @param serviceType the type the service you wish to get
   * @param cmsName if sspec does not point to an APS name, then cmsName will be used in the selection
   * of the APS name
   * @param helperFactory used by onServiceType to create the helper used in conjunction with
   * the service you wish to get
   * @return the requested managed service.
   * @exception OCAFrameworkException if there was an internal error.
   */
  IManagedService getManagedService(
    String sessionID,
    String onServiceType,
    ServerSpec sspec,
    String serviceType,
    String cmsName,
    IManagedService.IHelperFactory helperFactory)
    throws OCAFrameworkException;

  /**
   * This method removes a managed service from service manager's cache.
   *
   * @param sessionID The session ID of the enclosing session
   * @param onServiceName the service on which the managed service is based
   * @param sspec ServerSpec specifying the APS
   * @param cluster the name of the cluster the APS belongs to
   */
  void removeManagedService(
    String sessionID,
    String onServiceName,
    ServerSpec sspec,
    String cluster)
    throws OCAFrameworkException;

  /**
   * Expires a managed service session from the cache of service manager.
   * @param sessionID The session id to be expired.
   * @param sSpec ServerSpec specifying the APS of the session to be expired.
   */
  void expireSession(String sessionID, ServerSpec sSpec);

  /**
   * Flushes the cache of all server information from the APS server specified by sSpec.
   * @param sSpec ServerSpec specifying the server upon which to flush the cache of all
   * server information.
   */
  void flushServer(ServerSpec sSpec);

  /**
   * Sets the bootstrap name service to be used by the application
   * instead of the default.
   * @param bootDir IDirectory to be used during bootstrap from here on. Should not be null.
   */
  void setBootstrapDirectory(IDirectory bootDir);

  /**
   * Sets the name service to be used by the application instead of
   * the default.
   * @param dir IDirectory to be used from here on. Should not be null.
   */
  void setDirectory(IDirectory dir);

  /**
   * Gets the list of APS's that uniquely represent all clusters in a
   * distributed environment.
   *
   * @return the list of cluster members.
   */
  String[] getClusterMembers(ServerSpec spec);

  /**
   * Returns the SSL settings as command-line options; the format comes from the implementing
   * class.
   */
  String getSSLCommandLineOptions();

  /**
   * Returns how many servers match spec. onlyValid selects between counting valid servers and all
   * servers.
   */
  int getServerCount(ServerSpec spec, boolean onlyValid);

}
