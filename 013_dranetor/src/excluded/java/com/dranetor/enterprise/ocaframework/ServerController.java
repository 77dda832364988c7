/*
 * Keeps a registry of server handlers by server kind and answers server lookups against their
 * caches. When a lookup comes back empty, the entry is built from the directory. Lookups start
 * under the service manager's read lock. On a cache miss that needs building, the read lock is
 * released, the write lock is taken and the query is repeated before building, since another
 * thread may fill the entry in between. The APS handler first supplies the cluster or APS that a
 * spec lacks, and then the kind-specific handler is asked. Handlers for other kinds are loaded on
 * demand from a factory named in a classpath properties resource, and then cached.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.PingerExHelper;
import com.dranetor.enterprise.ocaframework.idl.PingerExOperations;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class ServerController {

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ServerController");

    static final Integer SERVER_NAME = PropertyIDs.makeID("SERVER_NAME");

    /**
     * Id under which markServerValid stores VALID on each matching server bag; the three values
     * below are the states it can hold.
     */
    static final Integer SERVER_VALID = PropertyIDs.makeID("SERVER_VALID");

    static final Integer NOT_CHECKED = new Integer(0);

    static final Integer INVALID = new Integer(1);

    static final Integer VALID = new Integer(2);

    /**
     * Handlers by server kind, seeded with "aps" and the empty kind. getHandler adds an entry for
     * each other kind on first use, defaultHandler included, so a failed load is not retried. Both
     * getHandler and manageCaches reach the map while holding this object's monitor.
     */
    private Map handlers = new HashMap();

    private ApsServerHandler apsHandler = new ApsServerHandler();

    /**
     * An AbstractServerHandler with nothing overridden, used for the empty kind and for every kind
     * whose factory cannot be loaded.
     */
    private IServerHandler defaultHandler;

    /**
     * Source of the read/write lock that every lookup runs under, and of the ORB used by ping2;
     * releaseLock2 is called to drop either lock.
     */
    private ServiceMgr serviceMgr;

    private IDirectory directory;

    ServerController(ServiceMgr serviceMgr) {
        this.defaultHandler = new AbstractServerHandler() {
        };
        this.handlers.put("aps", this.apsHandler);
        this.handlers.put("", this.defaultHandler);
        this.serviceMgr = serviceMgr;
    }

    void setDirectory(IDirectory directory) {
        this.directory = directory;
    }

    /**
     * Sets SERVER_VALID to VALID on every bag the spec's handler returns for the spec. It takes
     * the write lock because the bags are changed in place.
     */
    void markServerValid(ServerSpec serverSpec, String objectName) {
        IServerHandler handler = getHandler(serverSpec.getKind());
        this.serviceMgr.acquireWriteLock();
        try {
            Iterator iterator = handler.queryServer(serverSpec, false).iterator();
            while (iterator.hasNext()) {
                ((IPropertyBag) iterator.next()).setProperty(SERVER_VALID, VALID);
            }
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    /**
     * Returns the IOR string of a server matching the spec and fills the caller's spec from the
     * chosen bag. A spec with no cluster is first completed from the APS server bag, and one with
     * no APS from a cluster the APS handler picks. The kind handler is then queried, built from
     * the directory on a miss, and retried ungrouped when group mode is 1.
     */
    String resolveServerIor(ServerSpec serverSpec, String objectName) throws OCAFrameworkException {
        String kind = serverSpec.getKind();
        String aps = serverSpec.getAPS();
        String cluster = serverSpec.getCluster();
        boolean lockUpgraded = false;
        this.serviceMgr.acquireReadLock();
        try {
            if (cluster.equals("")) {
                ServerSpec apsSpec = new ServerSpec(aps, "aps", aps);
                Set apsServers = this.apsHandler.queryServer(apsSpec, false);
                if (apsServers.size() == 0) {
                    // switch to the write lock before filling the cache
                    this.serviceMgr.releaseLock2();
                    this.serviceMgr.acquireWriteLock();
                    lockUpgraded = true;
                    // Repeat the query: between releasing the read lock and getting the write
                    // lock, another thread may have built the entry.
                    apsServers = this.apsHandler.queryServer(apsSpec, false);
                    if (apsServers.size() == 0) {
                        // Only a second miss builds the APS entry from the directory; if the build
                        // still leaves it empty, AllServersDown is thrown with the literal "cms".
                        this.apsHandler.buildServerInfo(apsSpec, objectName, this.directory);
                        apsServers = this.apsHandler.queryServer(apsSpec, false);
                        if (apsServers.size() == 0) {
                            throw new OCAFrameworkException.AllServersDown(aps, cluster, "cms", null);
                        }
                    }
                }
                this.apsHandler.fillServerSpec((IPropertyBag) apsServers.iterator().next(), serverSpec);
            } else if (aps.equals("")) {
                // Reached only with a non-empty cluster and an empty APS: the APS handler's
                // cluster entries supply the APS, chosen by its selectServer, or ServiceConnection
                // is thrown when there are none.
                Set clusterServers = this.apsHandler.queryCluster(serverSpec, false);
                if (clusterServers.size() == 0) {
                    throw new OCAFrameworkException.ServiceConnection("", serverSpec.getName(), aps, objectName);
                }
                this.apsHandler.fillServerSpec(this.apsHandler.selectServer(clusterServers), serverSpec);
            }
            IServerHandler handler = getHandler(kind);
            // Checks the caller's original values, which were read before either branch filled the
            // spec. It holds when at least one of APS and cluster was non-empty.
            logger.assertTrue(!aps.equals("") || !cluster.equals(""), "getOSCAFactoryIOR(): both aps and cluster must be specified at this point");
            Set servers = handler.queryServer(serverSpec, false);
            if (servers.size() == 0) {
                // Upgrade only if the APS stage has not already done so; when it has, the write
                // lock is held and the code goes straight to building.
                if (!lockUpgraded) {
                    this.serviceMgr.releaseLock2();
                    this.serviceMgr.acquireWriteLock();
                    servers = handler.queryServer(serverSpec, false);
                }
                if (servers.size() == 0) {
                    handler.buildServerInfo(serverSpec, objectName, this.directory);
                    servers = handler.queryServer(serverSpec, false);
                }
            }
            // Group mode 1 falls back to a query with group mode 0 on a copy, so the caller's spec
            // keeps mode 1. No build is tried for the ungrouped form.
            if (servers.size() == 0 && serverSpec.getGroupMode() == 1) {
                ServerSpec ungroupedSpec = new ServerSpec(serverSpec);
                ungroupedSpec.setGroupMode(0);
                servers = handler.queryServer(ungroupedSpec, false);
            }
            if (servers.size() == 0) {
                logger.info("getOSCAFactoryIOR(): IOR not found, spec=" + serverSpec);
                throw new OCAFrameworkException.NotFoundInDirectory(serverSpec.getName(), null);
            }
            IPropertyBag server = handler.selectServer(servers);
            if (logger.isDebugEnabled()) {
                logger.debug("getOSCAFactoryIOR(): pick " + server);
            }
            handler.fillServerSpec(server, serverSpec);
            return server.getString(ServerInfoKeys.serverIor);
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    /**
     * Returns the SERVER_NAME of a server for the spec. It tries the spec itself, then its
     * cluster, then each spec from the handler's serversIterator, stopping at the first non-empty
     * result. All of this runs under the read lock first. Only on a total miss is the lock
     * released and the same sequence rerun under the write lock, with cluster info built from the
     * directory.
     */
    String validateServer2(ServerSpec ss, String objectName) throws OCAFrameworkException {
        IServerHandler handler = getHandler(ss.getKind());
        this.serviceMgr.acquireReadLock();
        try {
            Set result = handler.queryServer(ss, true);
            if (result.size() == 0) {
                result = handler.queryCluster(ss, true);
                if (result.size() == 0) {
                    Iterator iterator = handler.serversIterator(ss, objectName, this.directory);
                    while (iterator.hasNext() && result.size() == 0) {
                        result = handler.queryCluster((ServerSpec) iterator.next(), true);
                    }
                }
            }
            if (result.size() != 0) {
                return handler.selectServer(result).getString(SERVER_NAME);
            }
        } finally {
            this.serviceMgr.releaseLock2();
        }
        // nothing cached: retry under the write lock and build the cluster info
        this.serviceMgr.acquireWriteLock();
        try {
            // Start over, as another thread may have built the entries between the two locks.
            Set result = handler.queryServer(ss, true);
            if (result.size() == 0) {
                result = handler.queryCluster(ss, true);
                if (result.size() == 0) {
                    try {
                        handler.buildClusterInfo(ss, objectName, this.directory);
                    } catch (OCAFrameworkException e) {
                        logger.warn("validateServer(): exception caugh when building cluster info for spec=" + ss, e);
                    }
                    result = handler.queryCluster(ss, true);
                    if (result.size() == 0) {
                        Iterator iterator = handler.serversIterator(ss, objectName, this.directory);
                        while (iterator.hasNext() && result.size() == 0) {
                            ServerSpec querySpec = (ServerSpec) iterator.next();
                            result = handler.queryCluster(querySpec, true);
                            if (result.size() == 0) {
                                // Each alternative spec is built once if it is empty, then
                                // re-queried. OCAFrameworkException and SystemException are logged
                                // and the loop moves on to the next spec.
                                try {
                                    handler.buildClusterInfo(querySpec, objectName, this.directory);
                                    result = handler.queryCluster(querySpec, true);
                                } catch (OCAFrameworkException e) {
                                    logger.warn("validateServer(): exception caught when validating " + ss + ",querySpec=" + querySpec, e);
                                } catch (SystemException e) {
                                    logger.warn("validateServer(): exception caught when validating " + ss + ",querySpec=" + querySpec, e);
                                }
                            }
                        }
                        if (result.size() == 0) {
                            String kind = ss.getKind();
                            // An "aps" kind is reported as "cms" in AllServersDown; other kinds
                            // are reported as given.
                            if ("aps".equals(kind)) {
                                kind = "cms";
                            }
                            throw new OCAFrameworkException.AllServersDown(ss.getAPS(), ss.getCluster(), kind, null);
                        }
                    }
                }
            }
            return handler.selectServer(result).getString(SERVER_NAME);
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    void clearServerInfo(ServerSpec serverSpec) {
        IServerHandler handler = getHandler(serverSpec.getKind());
        this.serviceMgr.acquireWriteLock();
        try {
            handler.clearServerInfo(serverSpec);
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    /**
     * True when the handler's query, with the second argument true, yields at least one bag;
     * nothing is built on a miss.
     */
    boolean hasServer(ServerSpec serverSpec) {
        IServerHandler handler = getHandler(serverSpec.getKind());
        this.serviceMgr.acquireReadLock();
        try {
            return handler.queryServer(serverSpec, true).size() != 0;
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    void manageCaches() {
        Iterator iterator;
        synchronized (this) {
            // Copies the map under the monitor, so getHandler can add kinds while the handlers run
            // without disturbing this iteration; a Throwable from one handler is logged and the
            // rest still run.
            iterator = new HashMap(this.handlers).values().iterator();
        }
        this.serviceMgr.acquireWriteLock();
        try {
            while (iterator.hasNext()) {
                IServerHandler handler = (IServerHandler) iterator.next();
                try {
                    handler.manageCache();
                } catch (Throwable th) {
                    logger.warn("manageCache(): unknown exception", th);
                }
            }
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    /**
     * Fills the caller's spec from a cluster entry for its kind, working on a copy so that only
     * chosen values reach the caller. With no cluster, the cluster is first taken from the APS
     * server bag. On a miss the cluster info is built, and group mode 1 falls back to 0 on the
     * copy. A failed build or an empty result returns without error, leaving spec unchanged except
     * for that cluster.
     */
    void redirectServer2(ServerSpec spec, String objectName) throws OCAFrameworkException {
        ServerSpec servSpec = new ServerSpec(spec);
        String kind = servSpec.getKind();
        String aps = servSpec.getAPS();
        String cluster = servSpec.getCluster();
        boolean lockUpgraded = false;
        this.serviceMgr.acquireReadLock();
        try {
            if (cluster.equals("")) {
                ServerSpec apsSpec = new ServerSpec(aps, "aps", aps);
                Set apsServers = this.apsHandler.queryServer(apsSpec, false);
                if (apsServers.size() == 0) {
                    this.serviceMgr.releaseLock2();
                    this.serviceMgr.acquireWriteLock();
                    lockUpgraded = true;
                    apsServers = this.apsHandler.queryServer(apsSpec, false);
                    if (apsServers.size() == 0) {
                        this.apsHandler.buildServerInfo(apsSpec, objectName, this.directory);
                        apsServers = this.apsHandler.queryServer(apsSpec, false);
                        if (apsServers.size() == 0) {
                            throw new OCAFrameworkException.AllServersDown(aps, cluster, "cms", null);
                        }
                    }
                }
                Iterator iterator = apsServers.iterator();
                IPropertyBag apsServer = (IPropertyBag) iterator.next();
                this.apsHandler.fillServerSpec(apsServer, servSpec);
                // Only the cluster is copied back; other values the APS bag put into servSpec stay
                // on the copy.
                spec.setCluster(servSpec.getCluster());
            }
            IServerHandler handler = getHandler(kind);
            logger.assertNotNull(handler, "handler");
            Set queryCluster = handler.queryCluster(servSpec, true);
            if (queryCluster.size() == 0) {
                if (!lockUpgraded) {
                    this.serviceMgr.releaseLock2();
                    this.serviceMgr.acquireWriteLock();
                    queryCluster = handler.queryCluster(servSpec, true);
                }
                if (queryCluster.size() == 0) {
                    try {
                        handler.buildClusterInfo(servSpec, objectName, this.directory);
                    } catch (OCAFrameworkException e) {
                        logger.warn("redirectServer(): failed to build cluster info", e);
                        return;
                    }
                    queryCluster = handler.queryCluster(servSpec, true);
                }
            }
            if (queryCluster.size() == 0 && servSpec.getGroupMode() == 1) {
                servSpec.setGroupMode(0);
                queryCluster = handler.queryCluster(servSpec, true);
            }
            if (queryCluster.size() != 0) {
                handler.fillServerSpec(handler.selectServer(queryCluster), spec);
            }
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    /**
     * This accessor and the three after it go to the APS handler without taking the service
     * manager's lock.
     */
    Set getServers() {
        return this.apsHandler.getServers().toSet();
    }

    void removeAps(String aps) throws OCAFrameworkException {
        this.apsHandler.removeBootstrapServers(aps);
    }

    void buildServerInfo(ServerSpec servSpec, String objectName) throws OCAFrameworkException {
        this.apsHandler.buildServerInfo(servSpec, objectName, this.directory);
    }

    void setApsDirectory(IDirectory directory) {
        this.apsHandler.setDirectory(directory);
    }

    /**
     * Adds the given specs to the APS handler only when hasChanged reports a difference under the
     * read lock; the add itself runs under the write lock.
     */
    void refreshServers(Set serverSpecs) {
        this.serviceMgr.acquireReadLock();
        try {
            if (this.apsHandler.hasChanged(serverSpecs)) {
                this.serviceMgr.releaseLock2();
                this.serviceMgr.acquireWriteLock();
                this.apsHandler.addServers(serverSpecs);
            }
        } finally {
            this.serviceMgr.releaseLock2();
        }
    }

    /**
     * Sends pingerS to the pinger registered for the APS; null arguments or a missing pinger
     * reference do nothing. The reference is read under the read lock, which is released before
     * the remote call.
     */
    void ping2(String apsName, String[] pingerS) {
        String pingerIOR;
        if (apsName == null || pingerS == null) {
            return;
        }
        this.serviceMgr.acquireReadLock();
        try {
            pingerIOR = this.apsHandler.getPingerRef(apsName);
        } finally {
            this.serviceMgr.releaseLock2();
        }
        if (pingerIOR != null) {
            try {
                // The ORB turns the IOR string into an object, which is then narrowed. Any
                // exception on the way, including one from PingEx, is logged and not thrown.
                PingerExOperations pingerExOperations = PingerExHelper.narrow(this.serviceMgr.getORB().string_to_object(pingerIOR));
                if (pingerExOperations != null) {
                    pingerExOperations.PingEx(pingerS);
                }
            } catch (Exception e) {
                logger.warn("ping(): when pinging, aps=" + apsName, e);
            }
        }
    }

    // Looks up the handler for a server kind, loading its factory from META-INF on first use.
    private synchronized IServerHandler getHandler(String kind) {
        IServerHandler aHandler = (IServerHandler) this.handlers.get(kind);
        if (aHandler == null) {
            try {
                InputStream istr = ClassLoaderHelper.getResourceAsStream("META-INF/CrystalEnterprise.Servers/" + kind + ".properties");
                if (istr != null) {
                    Properties handlerProps = new Properties();
                    handlerProps.load(istr);
                    istr.close();
                    String factName = handlerProps.getProperty("factory");
                    if (factName != null) {
                        try {
                            Class factClass = ClassLoaderHelper.loadClass(factName);
                            // getFactory is looked up with no parameters and invoked with a null
                            // target, so it must be a static method that returns an
                            // IServerHandlerFactory.
                            Method getMethod = factClass.getMethod("getFactory", null);
                            IServerHandlerFactory factory = (IServerHandlerFactory) getMethod.invoke(null, null);
                            aHandler = factory.makeHandler();
                        } catch (Exception exClass) {
                            // Each failure path yields defaultHandler: a class or reflection
                            // error, a read error, a missing resource or a missing factory key.
                            aHandler = this.defaultHandler;
                        }
                    } else {
                        aHandler = this.defaultHandler;
                    }
                } else {
                    aHandler = this.defaultHandler;
                }
            } catch (Exception e) {
                aHandler = this.defaultHandler;
            }
            this.handlers.put(kind, aHandler);
        }
        return aHandler;
    }
}
