package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.lock.IReadWriteLock;
import com.dranetor.celib.lock.LockException;
import com.dranetor.celib.lock.SimpleReadWriteLock;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.PolicyError;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Manages the ORB and the services of the servers. It caches the names of the
 * services of each server and refreshes the server information when a server
 * cannot be reached.
 */

class ServiceMgr implements IServiceMgr, Serializable {

    // LOGGER for this class
    private static final ILogger logger = LoggerManager
            .getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr");
    /**
     * Created once in the constructor; every IOR in this class is turned into an object through
     * this ORB.
     */
    private ORB orb; // this is the orb used in this Manager
    /**
     * Keyed by spec.getName(). Each value is sorted before it is stored, so it can be
     * binary-searched. No method here replaces or removes an entry once stored.
     */
    private Map regularServiceNames; // a map of serverName to StringArray of
                                     // String names of services
    private Map adminServiceNames; // same for admin services
    private ManagedSessions managedServices; // this is a list of managed
                                             // services created by this manager
    private IReadWriteLock serviceLock; // guards the two maps of services
    /**
     * writeReplace hands this object to serialization, so a serialized manager carries only this
     * form and not the ORB, caches or lock.
     */
    private Object serializedForm; // written in place of this manager

    // this is the number of retries for re-acquiring a service when the server
    // does not seem to be available
    private static final int MAX_TRANSIENT_RETRIES = 2;

    private ServerLookup serviceLocator; // the location mechanism
    // how often do we check for sessions to clean up
    private static final long DEFAULT_CLEANUP_INTERVAL_MS = 240000;

    private SslSettings sslSettings;

    /**
     * The value is read in the constructor with Integer.parseInt, so a non-numeric value makes
     * construction throw NumberFormatException.
     */
    public final static String REQUEST_TIME_OUT_KEY = "businessobjects.enterprise.orb.request_timeout";

    /**
     * -1 means no timeout. applyTimeoutPolicy acts only on values above zero, so zero and negative
     * settings also disable it.
     */
    private int requestTimeout = -1;

    /**
     * Used only when neither the framework key nor ooc.orb.client_timeout is already set.
     */
    private static final String DEFAULT_CLIENT_TIMEOUT_SECONDS = "600";

    /**
     * Constructor, always only one
     */
    ServiceMgr() {
        // The same Properties object is passed to ORBHelper.init below, so every ORB setting must
        // be put before that call. The puts change JVM-wide system properties and stay after
        // construction.
        logger.debug("enter: ServiceMgr()");
        final Properties sysProps = System.getProperties();
        sysProps.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass",
                "com.dranetor.thirdparty.com.ooc.CORBA.ORB");

        sysProps
                .put(
                        "com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass",
                        "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");

        sysProps.put("ooc.iiop.numeric", "true");

        String threadModel = sysProps
                .getProperty("businessobjects.enterprise.orb.threadmodel");
        if (threadModel == null) {

            // fall back to the older key
            threadModel = sysProps
                    .getProperty("crystal.enterprise.orb.threadmodel");

        }

        // A missing value selects threaded. Any value other than "threaded" (case ignored) selects
        // blocking, and then the thread pool size is ignored.
        if (threadModel != null
                && !"threaded"
                        .equalsIgnoreCase(threadModel)) {
            sysProps.put("ooc.orb.conc_model", "blocking");
        } else {
            sysProps.put("ooc.orb.conc_model", "threaded");

            // optional size of the thread pool
            String threadPoolSize = sysProps
                    .getProperty("businessobjects.enterprise.orb.thread_pool_size");
            if (threadPoolSize != null) {
                sysProps.put("ooc.orb.thread_pool", threadPoolSize);
            }
        }

        // this ensures that this will be a multi-threaded ORB
        sysProps.put("ooc.orb.oa.conc_model", "thread_per_request");

        sysProps.put("ooc.orb.default_wcs", "ISO/IEC 10646-1");

        // the ORB port, the newer key first
        String orbPort = sysProps
                .getProperty("businessobjects.enterprise.orb.port");

        // The newer key wins, and the older key is read only when the newer one is absent. If
        // neither is set, ooc.iiop.port keeps whatever value it already had.
        if (orbPort != null) {
            sysProps.setProperty("ooc.iiop.port", orbPort);
        } else {
            // check the older one
            orbPort = sysProps.getProperty("crystal.enterprise.orb.port");
            if (orbPort != null) {
                sysProps.setProperty("ooc.iiop.port",
                        orbPort);
            }
        }

        // this is the timeout on the requests sent to the ORB
        String timeoutStr = sysProps.getProperty(REQUEST_TIME_OUT_KEY);
        if (timeoutStr != null) {
            this.requestTimeout = Integer.parseInt(timeoutStr);
        }

        // the client timeout of the ORB
        String clientTime = sysProps
                .getProperty("businessobjects.enterprise.orb.client_timeout");
        // The framework key overrides an existing ooc.orb.client_timeout. With neither key set,
        // the value becomes "600".
        if (clientTime != null) {
            sysProps.setProperty("ooc.orb.client_timeout", clientTime);
        } else {
            // no ORB setting either?
            if (sysProps
                    .getProperty("ooc.orb.client_timeout") == null) {
                // take a default here.
                sysProps.setProperty(
                        "ooc.orb.client_timeout",
                        DEFAULT_CLIENT_TIMEOUT_SECONDS);
            }
        }

        // Empty argument list, so all ORB configuration comes from sysProps.
        final String[] args = {};
        try {
            // SslSettings is built inside the try, so its failures are also reported as an ORB
            // init failure. Either way the caller gets a RuntimeException carrying only the
            // message.
            sslSettings = new SslSettings(sysProps);
            orb = ORBHelper.init(args, sysProps);
        } catch (Exception e) {
            logger
                    .fatal(
                            "Failed to initiaize ORB, program terminates! This is most likely caused by the class path or class loader problem.",
                            e);
            throw new RuntimeException(e.getMessage());
        }

        // Runs after the ORB exists because initSSL takes it. Exceptions are wrapped in
        // RuntimeException, and Errors are logged and rethrown unchanged.
        if (sslSettings.isSslEnabled() || sslSettings.isSslConfigured()) {
            try {
                SSLInitializer sslInit = new SSLInitializer();
                sslInit.initSSL(this.orb, sslSettings, args);
            } catch (Exception e) {
                logger.fatal("(ServiceMgr:455): failed to initialize SSL", e);
                throw new RuntimeException(e.getMessage());
            } catch (Error e) {
                logger
                        .fatal(
                                "(ServiceMgr:458): failed to initialize SSL. Error occured",
                                e);
                throw e;
            }
        }

        // initialize the two maps of services and the set of managed services
        this.regularServiceNames = new HashMap();
        this.adminServiceNames = new HashMap();
        // These receive this before the constructor returns. They are created after the maps and
        // the lock, so those fields are already set.
        this.managedServices = new ManagedSessions(this);
        this.serviceLock = new SimpleReadWriteLock();
        this.serviceLocator = new ServerLookup(this);
        // Captures the server list as it is at construction time.
        this.serializedForm = new SerializableServiceMgr(this.serviceLocator
                .getServers());
        logger.debug("exit: ServiceMgr()");
    }

    /**
     * The constructor does not call this; ServiceMgrFactory calls it once. Cleanup is on unless
     * the property is "off" in any case. The interval is in milliseconds, with a default of 240000
     * (4 minutes).
     */
    void startSessionCleanup() {
        // the cleanup runs unless it is turned off
        Properties sysProps = System.getProperties();
        String val = sysProps.getProperty(
                "businessobjects.aggressive_cleanup",
                "on");
        if (!val.equalsIgnoreCase("off")) {
            long timerInterval = ServiceMgr.DEFAULT_CLEANUP_INTERVAL_MS;
            try {
                String timerValue = sysProps.getProperty(
                        "businessobjects.aggressive_cleanup_interval",
                        Long.toString(ServiceMgr.DEFAULT_CLEANUP_INTERVAL_MS));
                // A non-numeric value keeps the default. Zero or negative values are passed to
                // ActiveScanner as they are.
                timerInterval = Long.parseLong(timerValue);
            } catch (NumberFormatException e) {
                // we just use default anyways
            }

            // the cleanup thread runs as a daemon thread
            try {
                Thread cleaner = new Thread(new ActiveScanner(this,
                        timerInterval), "Business Objects - Sessions Clean up");
                // As a daemon, the cleaner does not keep the JVM alive.
                cleaner.setDaemon(true);
                // If thread creation is refused by a SecurityException, the manager runs without
                // cleanup.
                cleaner.start();
            } catch (SecurityException e) {
                // OK, do nothing
            }
        }
    }

    public void flushServer(ServerSpec spec) {
        this.serviceLocator.clearServer(spec);
    }


    /**
     * Returns a managed session for a service
     */
    public IManagedService getManagedService(String serviceName,
            String workerName, ServerSpec spec, String cuid, String userID,
            IManagedService.IHelperFactory factory)
            throws OCAFrameworkException {
        return this.managedServices.getSession(serviceName, workerName, spec,
                cuid, userID, factory);
    }

    public void removeManagedService(String serviceName, String workerName,
            ServerSpec spec, String cuid) throws OCAFrameworkException {
        this.managedServices.dropSession(serviceName, workerName, spec, cuid);
    }

    public ORB getORB() {
        return this.orb;
    }

    public OSCAFactory getOSCAFactory(String name, ServerSpec spec)
            throws OCAFrameworkException {
        // The worker name is the second argument to getOSCAFactoryIOR, the reverse of this
        // method's order.
        return OSCAFactoryHelper.narrow(this.orb.string_to_object(this
                .getOSCAFactoryIOR(spec, name)));
    }

    /**
     * Get a list of service names.
     * 
     * @param spec the server spec
     * @param workerName the worker name
     * @param bootstrapOnly should we only return the admin services
     * @return a String[] with all service names
     * @exception OCAFrameworkException, errors with the service
     */
    public String[] getServiceNames(ServerSpec spec, String workerName,
            boolean bootstrapOnly) throws OCAFrameworkException {
        // Both lists are loaded before the read lock is taken for the merge. The result has the
        // regular services first, then the admin ones, each sorted on its own. It is a fresh
        // array, so callers cannot alter the cache through it.
        if (!bootstrapOnly) {
            this.loadServices(spec, workerName);
        }
        this.loadAdminServices(spec, workerName);
        this.acquireLock();
        try {
            // Empty default so the length arithmetic works when bootstrapOnly is true.
            String[] services = new String[] {};
            if (!bootstrapOnly) {
                services = (String[]) this.regularServiceNames
                        .get(spec.getName());
                logger.assertNotNull(services, "regular");
            }
            String[] adminServices = (String[]) this.adminServiceNames
                    .get(spec.getName());
            if (adminServices == null) {
                adminServices = new String[] {};
            }
            logger.assertNotNull(adminServices, "admin");
            // For example, 3 regular and 2 admin services give 5 entries, with the admin ones at
            // indexes 3 and 4.
            String[] result = new String[services.length + adminServices.length];
            System.arraycopy(services, 0, result, 0, services.length);
            System.arraycopy(adminServices, 0, result, services.length,
                    adminServices.length);
            return result;
        } finally {
            this.releaseLock2();
        }
    }

    /**
     * Obtain an unmanaged service
     * 
     * @param serviceName the name of the service
     * @param spec the server spec
     * @param workerName the worker name
     * @return the service CORBA object, or null if the service is not found
     * @exception OCAFrameworkException if anything goes wrong
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(
            String serviceName, ServerSpec spec,
            String workerName) throws OCAFrameworkException {
        if (logger.isDebugEnabled()) {
            logger.debug("getUnmanagedService(): svc=" + serviceName + ",spec="
                    + spec + ",uri=" + workerName);
        }
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = null;
        String cuid = null;

        // an APS takes the worker name as the CUID
        if (spec.getKind().equals("aps")) {
            cuid = workerName;
        } else {
            cuid = "";
        }
        try {
            OSCAFactoryOperations factory = this.getOSCAFactory(workerName,
                    spec);
            // An unknown service is not an error: the method logs warnings and returns null.
            if (this.containsService(serviceName, spec, workerName)) {
                if (factory != null) {
                    obj = factory.newService(serviceName, cuid);
                }
            } else {
                logger.warn("getUnmanagedService(): service not found, svc="
                        + serviceName + ",spec=" + spec + ",session=" + cuid);
            }
            if (obj == null) {
                logger.warn("getUnmanagedService(): stub is null!, svc="
                        + serviceName + ",spec=" + spec + ",uri=" + workerName);
            }
            return obj;
        } catch (connection_failure e) {
            logger.info("getUnmanagedService(): svc=" + serviceName + ",spec="
                    + spec + ",uri=" + workerName, e);
            this.invalidateFactory(spec, workerName);
            throw new OCAFrameworkException.ServiceConnection(serviceName, spec
                    .getName(), spec.getAPS(), workerName, e);
        } catch (TRANSIENT e) {
            logger.info("getUnmanagedService(): svc=" + serviceName + ",spec="
                    + spec + ",uri=" + workerName, e);
            // On TRANSIENT the call is retried up to MAX_TRANSIENT_RETRIES (2) times, each retry
            // after refreshing the server information.
            int retryCount = 0;
            while (retryCount < ServiceMgr.MAX_TRANSIENT_RETRIES) {
                // The lookup methods get a copy, so spec itself is unchanged, and the factory is
                // then fetched again with the original spec.
                ServerSpec specCopy = new ServerSpec(spec);
                retryCount++;
                // The write lock covers only the refresh and factory lookup. It is released before
                // the remote newService call.
                this.acquireModifyLock(); // serializes the refresh of the
                                          // server information
                OSCAFactoryOperations factory;
                try {
                    if ("aps".equals(spec.getKind())) {
                        if ("@____BOOTSTRAPCLUSTER".equals(spec
                                .getCluster())) {
                            // drop the APS from the bootstrap cluster
                            this.serviceLocator
                                    .removeApsInfo(specCopy.getAPS());
                        } else {
                            // rebuild the server information
                            this.serviceLocator.buildServerInfo(specCopy, workerName);
                        }
                    } else {
                        this.invalidateFactory(spec, workerName);
                        // get the new server
                        this.getServerUri(specCopy, workerName);
                    }

                    factory = this.getOSCAFactory(
                            workerName, spec);
                } finally {
                    this.releaseLock2();
                }
                logger.assertNotNull(factory, "factory");
                try {
                    // Success returns at once, connection_failure ends the retries, and TRANSIENT
                    // goes round the loop again.
                    return factory.newService(serviceName, cuid);
                } catch (connection_failure e2) {
                    logger.info("getUnmanagedService(): svc=" + serviceName
                            + ",spec=" + spec + ",uri=" + workerName, e2);
                    this.invalidateFactory(spec, workerName);
                    throw new OCAFrameworkException.ServiceConnection(
                            serviceName, spec.getName(), spec.getAPS(),
                            workerName, e2);
                } catch (TRANSIENT e3) {
                    logger.info("getUnmanagedService(): svc=" + serviceName
                            + ",spec=" + spec + ",uri=" + workerName, e3);
                }
            }
            // Reached only after every retry ended in TRANSIENT. The first TRANSIENT is kept as
            // the cause.
            this.invalidateFactory(spec, workerName);
            throw new OCAFrameworkException.ServiceConnection(serviceName, spec
                    .getName(), spec.getAPS(), workerName, e);
        }
    }


    public void expireSession(String jobname, ServerSpec spec) {
        this.managedServices.suspendSession(jobname, spec);
    }

    public void logoffSession(String jobname, ServerSpec spec) {
        this.managedServices.markSessionFailover(jobname, spec);
    }

    public void setBootstrapDirectory(IDirectory cmsDirectory) {
        this.serviceLocator.setCacheDirectory(cmsDirectory);
    }

    public void setDirectory(IDirectory directory) {
        this.serviceLocator.setDirectory(directory);
    }

    /**
     * Returns the names of the servers described by spec.
     * 
     * @param spec the ServerSpec that selects some servers
     * @return the names of the servers described by the spec parameter
     */
    public String[] getClusterMembers(ServerSpec spec) {
        return this.serviceLocator.getServerNames(spec);
    }

    /**
     * Get the ssl command line options
     */
    public String getSSLCommandLineOptions() {

        return sslSettings.buildSslBag();
    }

    public int getServerCount(ServerSpec spec, boolean restrictSpec) {
        return this.serviceLocator.countServers(spec, restrictSpec);
    }

    /**
     * Java serialization calls this, so the stream holds serializedForm instead of this manager.
     */
    public Object writeReplace() throws ObjectStreamException {
        return this.serializedForm;
    }

    /**
     * Updates the list of servers that we are tracking.
     * 
     * @param serverKeys the list of servers we are tracking
     */
    void setTrackedServices(Set serverKeys) {
        this.serviceLocator.updateServers(serverKeys);
    }

    /**
     * Invalidate the given factory
     * 
     * @param spec, the spec of the server
     */
    void invalidateFactory(ServerSpec spec, String uri) {
        this.serviceLocator.markServerValid(spec, uri);
    }

    /**
     * Acquires the read lock on the maps of services.
     */
    void acquireLock() {
        // A LockException is only logged: the caller goes on as if it held the lock, and its
        // finally still calls releaseLock2.
        try {
            serviceLock.readLock();
        } catch (LockException e) {
            logger.error("lock(): this should never happen", e);
        }
    }

    /**
     * Every caller pairs this with releaseLock2 in a finally block.
     */
    void acquireModifyLock() {
        try {
            serviceLock.writeLock();
        } catch (LockException e) {
            logger.error("lockModify(): this should never happen", e);
        }
    }

    void setClusterNames(String aps, String[] newClusterNames) {
        this.serviceLocator.pingAps(aps, newClusterNames);
    }

    void refreshServers() {
        this.serviceLocator.manageCaches();
    }

    boolean isServerAlive(ServerSpec spec) {
        return this.serviceLocator.hasServer(spec);
    }

    void refreshServer(ServerSpec si, String workerName)
            throws OCAFrameworkException {
        this.serviceLocator.redirectServer2(si, workerName);
    }

    void clearManagedServices() {
        this.managedServices.pulse();
    }

    /**
     * Used to release after both acquireLock and acquireModifyLock.
     */
    void releaseLock2() {
        try {
            this.serviceLock.unlock();
        } catch (LockException e) {
            logger.error("releaseLock(): this should never happen", e);
        }
    }

    String getServerUri(ServerSpec spec, String workerName)
            throws OCAFrameworkException {
        return this.serviceLocator.validateServerName(spec, workerName);
    }

    void verifyServerStatus(ServerSpec spec, String workerName)
            throws OCAFrameworkException {
        // When the lookup reports spec as valid, this throws at once without contacting the
        // server.
        if (this.serviceLocator.isServerValid(spec)) {
            throw new OCAFrameworkException.CommunicationError(spec.getName(),
                    null);
        } else {
            String ior = this.getOSCAFactoryIOR(spec, workerName);
            // check to see if the server is really dead
            boolean serverDead = false;
            // With a request timeout set, the probe cannot wait longer than that timeout.
            com.dranetor.thirdparty.org.omg.CORBA.Object obj = this.applyTimeoutPolicy(this.orb
                    .string_to_object(ior));
            try {
                // Any exception while probing marks the server as dead.
                serverDead = obj._non_existent();
            } catch (Exception e2) {
                // the server is down
                serverDead = true;
                if (ServiceMgr.logger.isTraceEnabled()) {
                    ServiceMgr.logger.trace(
                            "(verifyServerStatus:873) server properly down, spec:"
                                    + spec, e2);
                }
            }
            if (serverDead) {
                if (!this.serviceLocator.isServerValid(spec)) {
                    this.invalidateFactory(spec, workerName);
                }
                throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
            }
        }
    }

    private boolean containsService(String name, ServerSpec spec,
            String workerName) throws OCAFrameworkException {
        String servers[] = null;
        this.loadServices(spec, workerName);
        this.acquireLock();
        try {
            servers = (String[]) this.regularServiceNames.get(spec.getName());
        } finally {
            this.releaseLock2();
        }
        // Relies on loadServices having stored the list sorted. The match is exact and
        // case-sensitive.
        return Arrays.binarySearch(servers, name) >= 0;
    }

    /**
     * The read-lock check and the write-lock recheck are both needed: another thread may fill the
     * entry between the two locks. If the server lacks OCAAdministrator, nothing is stored and the
     * admin entry stays null.
     */
    private void loadAdminServices(ServerSpec spec, String workerName)
            throws OCAFrameworkException {
        OSCAFactoryOperations factory = null;
        String[] services = null;
        // first check under the read lock
        this.acquireLock();
        try {
            services = (String[]) this.adminServiceNames.get(spec.getName());
        } finally {
            this.releaseLock2();
        }
        if (services == null) {
            // The factory is fetched before taking the write lock. The remote calls below still
            // run under it, blocking readers of both maps.
            factory = this.getOSCAFactory(workerName, spec);
            if (this.containsService(ServiceNames.OCA_A_IOCAADMINISTRATOR,
                    spec, workerName)) {
                this.acquireModifyLock();
                try {
                    // second check
                    services = (String[]) this.adminServiceNames.get(spec
                            .getName());
                    if (services == null) {
                        // this logic is similar to getUnmanagedService()
                        String cuid = null;
                        // an APS takes the worker name as the CUID
                        if (spec.getKind().equals("aps")) {
                            cuid = workerName;
                        } else if (spec.getKind().equals("")) {
                            // an empty kind may still name an APS
                            if (spec.getName().endsWith(".aps")) {
                                cuid = workerName;
                            } else {
                                cuid = "";
                            }
                        } else {
                            cuid = "";
                        }
                        com.dranetor.thirdparty.org.omg.CORBA.Object obj = factory.newService(
                                ServiceNames.OCA_A_IOCAADMINISTRATOR, cuid);
                        logger.assertNotNull(obj, "obj");
                        OCAAdministratorOperations admin = OCAAdministratorHelper
                                .narrow(obj);
                        logger.assertNotNull(admin, "admin");
                        services = admin.getServices();
                        // a server offering APSAdmin also offers CMSAdmin
                        int oldSize = services.length;
                        for (int i = 0; i < oldSize; ++i) {
                            if (services[i].equals(ServiceNames.OCA_A_APSADMIN)) {
                                String[] servicesTmp = new String[oldSize + 1];
                                for (int j = 0; j < oldSize; ++j) {
                                    servicesTmp[j] = services[j];
                                }
                                servicesTmp[oldSize] = ServiceNames.OCA_A_CMSADMIN;
                                services = servicesTmp;
                                break;
                            }
                        }
                        // sort the services.
                        java.util.Arrays.sort(services);
                        // Stored sorted; getServiceNames returns it in this order.
                        this.adminServiceNames.put(spec.getName(), services);
                    }
                } catch (connection_failure e2) {
                    throw new OCAFrameworkException.ServiceConnection(
                            ServiceNames.OCA_A_IOCAADMINISTRATOR, spec
                                    .getName(), spec.getAPS(), workerName, e2);
                } catch (oca_abuse e3) {
                    throw new OCAFrameworkException.ServerError(
                            spec.getName(), e3);
                } finally {
                    this.releaseLock2();
                }
            }

        }
    }

    /**
     * Same double-checked pattern as loadAdminServices; factory.getServices() runs under the write
     * lock.
     */
    private void loadServices(ServerSpec spec, String workerName)
            throws OCAFrameworkException {
        OSCAFactoryOperations factory = null;
        String[] services = null;
        this.acquireLock();
        try {
            services = (String[]) this.regularServiceNames.get(spec.getName());
        } finally {
            this.releaseLock2();
        }
        if (services == null) {
            factory = this.getOSCAFactory(workerName, spec);
            this.acquireModifyLock();
            try {
                // 2nd check
                services = (String[]) this.regularServiceNames.get(spec
                        .getName());
                if (services == null) {
                    services = factory.getServices();
                    // Sorted before storing because containsService binary-searches this array.
                    java.util.Arrays.sort(services);
                    this.regularServiceNames.put(spec.getName(), services);
                }
            } catch (connection_failure e) {
                // Nothing is cached on failure, so the next call retries the listing.
                throw new OCAFrameworkException.ServiceListing(spec.getName(),
                        spec.getAPS(), workerName, e);
            } finally {
                this.releaseLock2();
            }
        }
    }

    /**
     * Get the service provider ior
     * 
     * @param spec of the server
     * @return IOR of the service provider
     */
    public String getOSCAFactoryIOR(ServerSpec spec, String workerName)
            throws OCAFrameworkException {
        if (logger.isDebugEnabled()) {
            logger.debug("getOSCAFactoryIOR(): spec=" + spec + ",uri="
                    + workerName);
        }
        return this.serviceLocator.getServerIor(spec, workerName);
    }


    /**
     * Applies the request timeout as a policy override to the object, if a
     * request timeout is set.
     */
    com.dranetor.thirdparty.org.omg.CORBA.Object applyTimeoutPolicy(
            com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        // Returns obj unchanged when no timeout is set. _set_policy_override returns a new
        // reference, so callers must use the return value.
        if (this.requestTimeout > 0) {
            Any serviceTimer = this.orb.create_any();
            serviceTimer
                    .insert_ulong(this.requestTimeout);

            Policy[] pols = new Policy[1];
            try {
                // policy type of the request timeout
                pols[0] = this.orb
                        .create_policy(
                    1330577413,
                                serviceTimer);
                obj = obj._set_policy_override(pols,
                        SetOverrideType.ADD_OVERRIDE);
            } catch (PolicyError e) {
                // On PolicyError the object is returned without the timeout.
                logger.info("(setTimeoutPolicy:716): unlikely to happen", e);
            }
        }
        return obj;
    }
}
