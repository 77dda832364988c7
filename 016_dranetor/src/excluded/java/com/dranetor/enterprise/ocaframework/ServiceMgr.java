/*
 * Manages access to the servers' CORBA service factories. It configures and starts the ORB, caches
 * each server's sorted regular and administrative service names, and hands out either unmanaged
 * CORBA objects or managed services through ManagedSessions. Server locations and IORs come from
 * the ServerController, to which most maintenance methods delegate. The two name caches are read
 * under lock2 and filled under lockForModify, with a second check once the modify lock is held, so
 * concurrent loaders fill each entry once. Serialization writes the SerializableServiceMgr built
 * at construction in place of this object.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.locking.ILock;
import com.dranetor.celib.locking.LockException;
import com.dranetor.celib.locking.ReadWriteLock;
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
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The implementation of ServiceMgr.
 * 
 * It owns the ORB, caches the service lists of each server and hands out managed and unmanaged services.
 */
class ServiceMgr implements IServiceMgr, Serializable {

    private static final ILogger logger = LoggerManager.getLogger(
            "com.dranetor.enterprise.ocaframework.ServiceMgr");

    private ORB orb; // CORBA object broker

    /**
     * Keyed by ServerSpec name alone, so specs with the same name but a different APS or cluster
     * share one list. Arrays are sorted before they are stored, so hasService can use binary
     * search.
     */
    private Map regularServices; // server name -> sorted String[]

    /**
     * Keyed like regularServices. A server gets an entry only after its OCAAdministrator service
     * has been queried, and getServiceNames treats a missing entry as an empty list.
     */
    private Map adminServices; // server name -> sorted String[]

    private ManagedSessions managedServices;

    /**
     * Guards both name maps: lock2 takes it for reads, lockForModify for writes, and releaseLock2
     * releases either.
     */
    private ILock lock; // multiple-reader, single writer

    /**
     * Built once in the constructor from the controller's servers and returned by writeReplace.
     */
    private Object serialForm;

    /**
     * Number of refresh-and-retry rounds getUnmanagedService runs after a TRANSIENT failure before
     * giving up.
     */
    private static final int MAX_ATTEMPTS = 2;

    private ServerController connector;

    /**
     * Construct default instance of this class.
     */
    ServiceMgr() {
        logger.debug("enter: ServiceMgr()");

        // Put the related property value to pass to ORB
        Properties props = System.getProperties();
        // System.getProperties returns the live JVM properties, so these settings are seen by the
        // whole process, not only by this ORB.
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORB");
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");
        props.put("ooc.iiop.numeric", "true");

        // this is a default
        if (props.getProperty("crystal.enterprise.orb.threadmodel", "threaded").equalsIgnoreCase("threaded")) {
            // The model is "threaded" when crystal.enterprise.orb.threadmodel is absent or equals
            // "threaded" (case ignored); any other value selects "blocking".
            props.put("ooc.orb.conc_model", "threaded");
        } else {
            props.put("ooc.orb.conc_model", "blocking");
        }
        props.put("ooc.orb.oa.conc_model", "thread_per_request");
        props.put("ooc.orb.default_wcs", "ISO/IEC 10646-1");
        // The IIOP port is overridden only when crystal.enterprise.orb.port is set.
        if (props.getProperty("crystal.enterprise.orb.port") != null) {
            props.setProperty("ooc.iiop.port", props.getProperty("crystal.enterprise.orb.port"));
        }

        try {
            orb = ORBHelper.init(new String[0], props);
        } catch (Exception e) {
            logger.fatal("Failed to initiaize ORB, program terminates! "
                    + "This is most likely caused by the class path or class loader problem.", e);
            throw new RuntimeException(e.getMessage());
        }

        // Created only after the ORB is up; ManagedSessions and ServerController both receive this
        // instance.
        regularServices = new HashMap();
        adminServices = new HashMap();
        managedServices = new ManagedSessions(this);
        lock = new ReadWriteLock();
        connector = new ServerController(this);
        serialForm = new SerializableServiceMgr(connector.getServers());

        logger.debug("exit: ServiceMgr()");
    }

    /**
     * {@inheritDoc}
     */
    public void flushServer(ServerSpec s) {
        connector.clearServerInfo(s);
    }

    /**
     * {@inheritDoc}
     */
    public IManagedService getManagedService(String svc, String sessionKey, ServerSpec s, String uri, String failoverKey,
            IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException {
        // Only delegates; the failover key and helper factory go unchanged to ManagedSessions.
        return managedServices.getService(svc, sessionKey, s, uri, failoverKey, helperFactory);
    }

    /**
     * {@inheritDoc}
     */
    public void removeManagedService(String svc, String sessionKey, ServerSpec spec, String uri) throws OCAFrameworkException {
        managedServices.removeService(svc, sessionKey, spec, uri);
    }

    /**
     * @see IServiceMgr#getORB()
     */
    public ORB getORB() {
        return orb;
    }

    /**
     * @see IServiceMgr#getOSCAFactory(String, ServerSpec)
     */
    public OSCAFactory getOSCAFactory(String uri, ServerSpec spec) throws OCAFrameworkException {
        // Turns the IOR string from the controller into a CORBA reference and narrows it to the
        // factory interface.
        return OSCAFactoryHelper.narrow(orb.string_to_object(getOSCAFactoryIOR(spec, uri)));
    }

    public String getOSCAFactoryIOR(ServerSpec spec, String uri) throws OCAFrameworkException {
        if (logger.isDebugEnabled()) {
            logger.debug("getOSCAFactoryIOR(): spec=" + spec + ",uri=" + uri);
        }

        return connector.getServerIor(spec, uri);
    }

    /**
     * @see IServiceMgr#getServiceNames(ServerSpec, String, boolean)
     */
    public String[] getServiceNames(ServerSpec s, String uri, boolean administrativeOnly) throws OCAFrameworkException {
        // Even with administrativeOnly set, the regular list can still be loaded, because
        // loadAdminServices calls hasService before it queries OCAAdministrator.
        if (!administrativeOnly) {
            loadRegularServices(s, uri);
        }
        loadAdminServices(s, uri);

        lock2();

        try {
            // Regular names come first, then admin names: regular {"Batch","Logon"} and admin
            // {"APSAdmin"} give {"Batch","Logon","APSAdmin"}. With administrativeOnly set, only
            // the admin names remain.
            String[] exportedServicesList = new String[0];
            if (!administrativeOnly) {
                exportedServicesList = (String[]) regularServices.get(s.getName());
                logger.assertNotNull(exportedServicesList, "regular");
            }
            String[] adminServicesList = (String[]) adminServices.get(s.getName());
            // A server that does not offer OCAAdministrator never gets an admin entry, so a
            // missing entry stands for an empty list.
            if (adminServicesList == null) {
                adminServicesList = new String[0];
            }
            logger.assertNotNull(adminServicesList, "admin");
            String[] allServices = new String[exportedServicesList.length + adminServicesList.length];
            System.arraycopy(exportedServicesList, 0, allServices, 0, exportedServicesList.length);
            System.arraycopy(adminServicesList, 0, allServices, exportedServicesList.length, adminServicesList.length);
            return allServices;
        } finally {
            releaseLock2();
        }
    }

    /**
     * @see IServiceMgr#getUnmanagedService(String, ServerSpec, String)
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getUnmanagedService(String svc, ServerSpec s, String uri)
            throws OCAFrameworkException {
        if (logger.isDebugEnabled()) {
            logger.debug("getUnmanagedService(): svc=" + svc + ",spec=" + s + ",uri=" + uri);
        }
        com.dranetor.thirdparty.org.omg.CORBA.Object result = null;

        // Set again in the TRANSIENT handler, where it drives the retry loop.
        boolean transientRetry = false;

        // Services of an APS get the uri as session id, other servers get an empty one.
        String sessionID = null;
        if (s.getKind().equals("aps")) {
            sessionID = uri;
        } else {
            sessionID = "";
        }

        try {
            // The factory is resolved before the service check. If svc is not in the server's
            // regular list, no service is created: a warning is logged and null is returned.
            OSCAFactoryOperations of = getOSCAFactory(uri, s);
            if (hasService(svc, s, uri)) {
                if (of != null) {
                    result = of.newService(svc, sessionID);
                }
            } else {
                logger.warn("getUnmanagedService(): service not found, svc=" + svc + ",spec=" + s + ",session=" + sessionID);
            }
        } catch (connection_failure e) {
            logger.warn("getUnmanagedService(): svc=" + svc + ",spec=" + s + ",uri=" + uri, e);
            invalidateServer(s, uri);
            throw new OCAFrameworkException.ServiceConnection(svc, s.getName(), s.getAPS(), uri, e);
        } catch (TRANSIENT e) {
            logger.warn("getUnmanagedService(): svc=" + svc + ",spec=" + s + ",uri=" + uri, e);
            transientRetry = true;
            int retrycount = 0;
            // On TRANSIENT the server info is refreshed and the connection retried up to MAX_ATTEMPTS times.
            // If it keeps failing, we invalidate the cached spec and throw an exception to force the client re-try.
            OSCAFactoryOperations of;

            // With MAX_ATTEMPTS 2, a TRANSIENT on the first call starts round 1. If newService
            // throws TRANSIENT again, round 2 runs. A third TRANSIENT ends the loop at retrycount
            // 2, after which the server is invalidated and an exception is thrown.
            while (transientRetry && retrycount < MAX_ATTEMPTS) {
                transientRetry = false;
                retrycount++;

                // Refresh the server info under the modify lock
                lockForModify();
                try {
                    if ("aps".equals(s.getKind())) {
                        // For an APS spec in the bootstrap cluster, the controller's APS cache
                        // entry is cleared. Other APS specs have their server info rebuilt from
                        // the uri.
                        if ("@____BOOTSTRAPCLUSTER".equals(s.getCluster())) {
                            connector.clearApsCache(s.getAPS());
                        } else {
                            connector.buildServerInfo(s, uri);
                        }
                    } else {
                        // A non-APS server is invalidated and then resolved again through the
                        // controller before a new factory is fetched.
                        invalidateServer(s, uri);
                        resolveServer(s, uri);
                    }
                    of = getOSCAFactory(uri, s);
                } finally {
                    // releaseLock2 also releases the modify lock, so the newService call below
                    // runs without it.
                    releaseLock2();
                }
                logger.assertNotNull(of, "factory");
                try {
                    result = of.newService(svc, sessionID);
                    return result;
                } catch (connection_failure e2) {
                    logger.warn("getUnmanagedService(): svc=" + svc + ",spec=" + s + ",uri=" + uri, e2);
                    invalidateServer(s, uri);
                    throw new OCAFrameworkException.ServiceConnection(svc, s.getName(), s.getAPS(), uri, e2);
                } catch (TRANSIENT e3) {
                    logger.warn("getUnmanagedService(): svc=" + svc + ",spec=" + s + ",uri=" + uri, e3);
                    transientRetry = true;
                }
            }
            // Reached only when every round ended in TRANSIENT. The exception thrown wraps the
            // first TRANSIENT, e, not the last one.
            invalidateServer(s, uri);
            throw new OCAFrameworkException.ServiceConnection(svc, s.getName(), s.getAPS(), uri, e);
        }
        // Null here means svc was not listed by the server, or the factory or newService gave
        // null.
        if (result == null) {
            logger.warn("getUnmanagedService(): stub is null!, svc=" + svc + ",spec=" + s + ",uri=" + uri);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void expireSession(String sKey, ServerSpec spec) {
        // Only delegates: ManagedSessions marks the session with this key as failed over for the
        // spec.
        managedServices.markSessionFailedOver(sKey, spec);
    }

    /**
     * {@inheritDoc}
     */
    public void setBootstrapDirectory(IDirectory directory) {
        connector.setCacheDirectory(directory);
    }

    /**
     * {@inheritDoc}
     */
    public void setDirectory(IDirectory directory) {
        connector.setDirectory(directory);
    }

    /**
     * Serializable Support.
     */
    public Object writeReplace() throws ObjectStreamException {
        // Java serialization calls writeReplace, so the stream holds serialForm instead of the ORB
        // and the caches.
        return serialForm;
    }

    /**
     * Passes the given set of servers on to the server controller.
     */
    void setLockedServers(Set servers) {
        connector.updateServers(servers);
    }

    void invalidateServer(ServerSpec s, String uri) {
        connector.invalidateServer(s, uri);
    }

    /**
     * A LockException is only logged; the caller then goes on as if it held the lock.
     */
    void lock2() {
        try {
            lock.lock();
        } catch (LockException e) {
            logger.error("lock(): this should never happen", e);
        }
    }

    /**
     * Handled like lock2. Each call must be paired with releaseLock2, as the try/finally blocks in
     * this class do.
     */
    void lockForModify() {
        try {
            lock.lockModify();
        } catch (LockException e) {
            logger.error("lockModify(): this should never happen", e);
        }
    }

    /**
     * Only forwards the uri and list to connector.pingAps; neither name map is touched.
     */
    void cacheServices(String uri, String[] cachedServices) {
        connector.pingAps(uri, cachedServices);
    }

    /**
     * Delegates cache upkeep to the controller; the service-name maps are not cleared here.
     */
    void clearCache() {
        connector.manageCaches();
    }

    boolean isServerCached(ServerSpec spec) {
        return connector.hasServer(spec);
    }

    void refreshServer(ServerSpec s, String bootstrapHost) throws OCAFrameworkException {
        connector.redirectServer2(s, bootstrapHost);
    }

    /**
     * Delegates session upkeep to ManagedSessions.
     */
    void clearManagedServices() {
        managedServices.performMaintenance();

    }

    void releaseLock2() {
        try {
            lock.releaseLock();
        } catch (LockException e) {
            logger.error("releaseLock(): this should never happen", e);
        }
    }

    /**
     * Returns the controller's validateServer2 result. getUnmanagedService calls this after
     * invalidating a non-APS server.
     */
    String resolveServer(ServerSpec s, String bootstrapHost) throws OCAFrameworkException {
        return connector.validateServer2(s, bootstrapHost);
    }

    /**
     * Loads the regular list first, so the map has an entry for the spec's name here unless
     * loading threw.
     */
    private boolean hasService(String svc, ServerSpec s, String uri) throws OCAFrameworkException {
        loadRegularServices(s, uri);
        String[] exportedServicesList;
        lock2();
        try {
            exportedServicesList = (String[]) regularServices.get(s.getName());
        } finally {
            releaseLock2();
        }
        // Relies on the sorted order set by loadRegularServices. Searching "Logon" in
        // {"Batch","Logon","Session"} returns 1, a hit; an absent name gives a negative result.
        return Arrays.binarySearch(exportedServicesList, svc) >= 0;
    }

    /**
     * Fills the admin list by asking the server's OCAAdministrator service for its names. A server
     * whose regular list lacks OCAAdministrator gets no entry.
     */
    private void loadAdminServices(ServerSpec s, String uri) throws OCAFrameworkException {
        OSCAFactoryOperations of = null;
        String[] adminServicesList;
        lock2();
        try {
            adminServicesList = (String[]) adminServices.get(s.getName());
        } finally {
            releaseLock2();
        }
        if (adminServicesList == null) // if not found, try again
        {
            // Fetched outside the modify lock, before the regular-list check.
            of = getOSCAFactory(uri, s);
            if (hasService("OCAAdministrator", s, uri)) {
                String sessionID;
                // We will grab the lock because we've verified the server offers the administrator service
                lockForModify();
                try {
                    // Another thread may have filled in the admin services while we waited for the lock.
                    if ((String[]) adminServices.get(s.getName()) == null) {
                        // Picks the session id. An "aps" kind uses the uri. An empty kind uses the
                        // uri only when the name ends in ".aps", so "host.aps" gets the uri and
                        // "host" gets "". Any other kind gets "".
                        if (s.getKind().equals("aps")) // Connecting directly to APS
                        {
                            sessionID = uri;
                        } else if (s.getKind().equals("")) // Caller may have directly constructed the ServerSpec
                        {
                            String apsName = s.getName();
                            if (apsName.endsWith(".aps")) {
                                sessionID = uri;
                            } else {
                                sessionID = "";
                            }

                        } else {
                            sessionID = "";
                        }
                        com.dranetor.thirdparty.org.omg.CORBA.Object objectTmp = of.newService("OCAAdministrator", sessionID);
                        logger.assertNotNull(objectTmp, "obj");
                        OCAAdministratorOperations adminObject = OCAAdministratorHelper.narrow(objectTmp);
                        logger.assertNotNull(adminObject, "admin");
                        // Sorted before caching, like the regular list.
                        String[] services = adminObject.getServices();
                        Arrays.sort(services);
                        adminServices.put(s.getName(), services);
                    }
                } catch (connection_failure e) {
                    // Both failures leave the map without an entry, so the next call queries the
                    // server again.
                    throw new OCAFrameworkException.ServiceConnection("OCAAdministrator", s.getName(), s.getAPS(), uri, e);
                } catch (oca_abuse e) {
                    // An oca_abuse from the administrator calls is reported as a server error
                    // under the spec's name.
                    throw new OCAFrameworkException.ServerError(s.getName(), e);
                } finally {
                    // Always remember to release the lock for modify
                    releaseLock2();
                }
            }
        }
    }

    /**
     * Follows the same pattern as loadAdminServices: a read under lock2, then the remote
     * getServices call only if the entry is still missing once the modify lock is held.
     */
    private void loadRegularServices(ServerSpec s, String uri) throws OCAFrameworkException {
        OSCAFactoryOperations of = null;

        String[] exportedServicesList;
        lock2();
        try {
            exportedServicesList = (String[]) regularServices.get(s.getName());
        } finally {
            releaseLock2();
        }
        if (exportedServicesList == null) {
            // Resolve the server's factory before taking the modify lock.
            of = getOSCAFactory(uri, s);
            // Acquire a lockModify to modify the regularServices array
            lockForModify();
            try {
                // If another thread was already modifying the regular services, by the time
                // the lockModify is acquired, the services list will be non-null.
                if ((String[]) regularServices.get(s.getName()) == null) {
                    String[] services = of.getServices();
                    Arrays.sort(services);
                    regularServices.put(s.getName(), services);
                }
            } catch (connection_failure e) {
                // A failed listing leaves no entry, so a later call tries again.
                throw new OCAFrameworkException.ServiceListing(s.getName(), s.getAPS(), uri, e);
            } finally {
                releaseLock2();
            }
        }
    }

    private void randomTransientFailure() {
        if (Math.random() > .9) {
            throw new TRANSIENT();
        }
    }

}
