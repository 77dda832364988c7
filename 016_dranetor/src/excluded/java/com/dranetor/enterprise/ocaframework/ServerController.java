/*
 * Caches what is known about servers for each kind and answers lookups from that cache, building
 * missing entries through an IDirectory. Each kind maps to an IServerHandler. "aps" goes to a
 * shared APSServerHandler, which also resolves a spec's cluster from its APS, and kinds without a
 * handler fall back to a default one. Lookups start under serviceMgr.lock2. When the cache lacks
 * an entry, they release that lock, take lockForModify and query again before building, so an
 * entry another caller built in the gap is reused. Every method that locks releases through
 * releaseLock2 in a finally, whichever of the two locks it holds.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.enterprise.ocaframework.idl.PingerExHelper;
import com.dranetor.enterprise.ocaframework.idl.PingerExOperations;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Encapsulate all the logic for dealing with caching knowledge of servers.
 * 
 * 
 */
class ServerController
{
    /**
     * Property ID that validateServer2 reads as the chosen server's name.
     */
    static final Integer serverNameKey = PropertyIDs.getID("SERVER_NAME");
    /**
     * Property ID that invalidateServer sets to MODE_SECOND on each cached entry matching a spec.
     */
    static final Integer serverValidKey = PropertyIDs.getID("SERVER_VALID");

    static final Integer MODE_NONE = new Integer(0);
    static final Integer MODE_FIRST = new Integer(1);
    static final Integer MODE_SECOND = new Integer(2);
   /**
     * @param serviceMgr
     */
    ServerController(ServiceMgr serviceMgr)
    {
        // Kinds "aps" and "" are registered up front, so getHandler never looks up a resource file
        // for them.
        handlers.put("aps", infoCache);
        handlers.put("", defaultHandler);
        this.serviceMgr = serviceMgr;
    }

    
    /**
     * Set the directory implementation to be passed back to handlers for building server
     * info.
     * 
     * @param directory
     */
    void setDirectory(IDirectory directory)
    {
        // Stored and passed to every buildServerInfo, buildClusterInfo and serversIterator call
        // made here. infoCache keeps its own directory, which is set through setCacheDirectory.
        this.directory = directory;
    }

    /**
     * Invalidate a spec.
     * 
     * @param spec
     * @param sessionId
     */
    void invalidateServer(ServerSpec spec, String sessionId)
    {
        IServerHandler handler = getHandler(spec.getKind());
        serviceMgr.lockForModify();
        try
        {
            // Marks every entry the handler returns for the spec, under lockForModify. An empty
            // result changes nothing.
            Set info = handler.queryServer(spec, false);
            Iterator i = info.iterator();
            while (i.hasNext())
            {
                IPropertyBag pb = (IPropertyBag) i.next();
                pb.setProperty(serverValidKey, MODE_SECOND);
            }
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
    }

    /**
     * @param spec
     * @param sessionId
     * @return
     * @throws OCAFrameworkException
     */
    String getServerIor(ServerSpec spec, String sessionId) throws OCAFrameworkException
    {
        String kind = spec.getKind();
        String aps = spec.getAPS();
        String cluster = spec.getCluster();
        boolean initialWriteLock = false;

        serviceMgr.lock2();
        try
        {
            // if the cluster is unknown, we need to find it
            if (cluster.equals(""))
            {
                ServerSpec apsEntry = new ServerSpec(aps, "aps", aps);
                Set info = infoCache.queryServer(apsEntry, false);
                if (info.size() == 0)
                {
                    // Swaps to lockForModify and queries again before building, since another
                    // caller may have built the entry while no lock was held. initialWriteLock
                    // records the swap so it is not repeated further down.
                    serviceMgr.releaseLock2();
                    serviceMgr.lockForModify();
                    initialWriteLock = true;
                    info = infoCache.queryServer(apsEntry, false);
                    if (info.size() == 0)
                    {
                        infoCache.buildServerInfo(apsEntry, sessionId, directory);
                        info = infoCache.queryServer(apsEntry, false);
                    }
                }
                // If buildServerInfo registered nothing for the APS, the set is still empty and
                // this fails with AllServersDown for "cms".
                if (info.size() == 0)
                {
                    throw new OCAFrameworkException.AllServersDown(aps, cluster, "cms", null);
                }
                IPropertyBag pb = (IPropertyBag) info.iterator().next();
                infoCache.fillServerSpec(pb, spec);
            }
            else if (aps.equals(""))
            {
                Set info = infoCache.queryCluster(spec, false);
                if (info.size() == 0)
                {
                    throw new OCAFrameworkException.ServiceConnection("", spec.getName(), aps, sessionId);
                }
                IPropertyBag pb = infoCache.selectServer(info);
                infoCache.fillServerSpec(pb, spec);
            }
            IServerHandler handler = getHandler(kind);
            log.assertTrue(!(aps.equals("") && cluster.equals("")), "getOSCAFactoryIOR(): both aps and cluster must be specified at this point");
            Set info = handler.queryServer(spec, false);
            // Same upgrade and recheck as above. The upgrade is skipped when the write lock is
            // already held, but the build still runs if nothing was found.
            if (info.size() == 0)
            {
                if (!initialWriteLock)
                {
                    serviceMgr.releaseLock2();
                    serviceMgr.lockForModify();
                    boolean writeLock = true;
                    info = handler.queryServer(spec, false);
                }

                if (info.size() == 0)
                {
                    handler.buildServerInfo(spec, sessionId, directory);
                    info = handler.queryServer(spec, false);
                }
            }

            // With group mode 1 and still no match, a copy of spec with group mode 0 is queried,
            // leaving the caller's spec unchanged. Nothing is built for that copy.
            if (info.size() == 0 && spec.getGroupMode() == 1)
            {
                ServerSpec newSpec = new ServerSpec(spec);
                newSpec.setGroupMode(0);
                info = handler.queryServer(newSpec, false);
            }

            if (info.size() == 0)
            {
                log.info("getOSCAFactoryIOR(): IOR not found, spec=" + spec);
                throw new OCAFrameworkException.NotFoundInDirectory(spec.getName(), null);
            }
            // selectServer picks one entry from the set, fillServerSpec copies it into the
            // caller's spec, and the returned IOR string is read from that same entry.
            IPropertyBag pb = handler.selectServer(info);
            if (log.isDebugEnabled())
            {
                log.debug("getOSCAFactoryIOR(): pick " + pb);
            }
            handler.fillServerSpec(pb, spec);
            return pb.getString(ServerPropertyKeys.serverIor);
        }
        finally
        {
            // Releases whichever lock is held at this point, lock2 or lockForModify.
            serviceMgr.releaseLock2();
        }
    }

    /**
     * @param spec
     * @param sessionId
     * @return
     * @throws OCAFrameworkException
     */
    String validateServer2(ServerSpec spec, String sessionId) throws OCAFrameworkException
    {
        // Runs two passes. The first reads the cache under lock2 and returns a server name as soon
        // as one is found. If none is found, the second repeats the lookup under lockForModify and
        // builds cluster info where it is missing. Each pass asks first for the exact server, then
        // for its cluster, then for the cluster of each spec from serversIterator in turn.
        IServerHandler handler = getHandler(spec.getKind());
        serviceMgr.lock2();
        try
        {
            Set info = handler.queryServer(spec, true);
            if (info.size() == 0)
            {
                info = handler.queryCluster(spec, true);
                if (info.size() == 0)
                {
                    //	the spec may not have a cluster. In this case we need to find the aps.
                    Iterator i = handler.serversIterator(spec, sessionId, directory);
                    // Stops at the first candidate spec whose cluster has entries.
                    while (i.hasNext() && info.size() == 0)
                    {
                        ServerSpec nextSpec = (ServerSpec) i.next();
                        info = handler.queryCluster(nextSpec, true);
                    }
                }
            }

            if (info.size() != 0)
            {
                return handler.selectServer(info).getString(serverNameKey);
            }
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
        // The first lock is released before this one is taken, so the second pass repeats every
        // lookup instead of trusting the first.
        serviceMgr.lockForModify();
        try
        {
            Set info = handler.queryServer(spec, true);
            if (info.size() == 0)
            {
                info = handler.queryCluster(spec, true);
                if (info.size() == 0)
                {
                    try
                    {
                        // A failed build is only logged. The query after it decides whether to go
                        // on to the candidate specs.
                        handler.buildClusterInfo(spec, sessionId, directory);
                    }
                    catch (OCAFrameworkException e)
                    {
                        log.warn("validateServer(): exception caugh when building cluster info for spec=" + spec, e);
                    }
                    info = handler.queryCluster(spec, true);
                    if (info.size() == 0)
                    {
                        //	the spec may not have a cluster. In this case we need to find the aps.
                        Iterator i = handler.serversIterator(spec, sessionId, directory);
                        while (i.hasNext() && info.size() == 0)
                        {
                            ServerSpec nextSpec = (ServerSpec) i.next();
                            info = handler.queryCluster(nextSpec, true);
                            if (info.size() == 0)
                            {
                                try
                                {
                                    handler.buildClusterInfo(nextSpec, sessionId, directory);
                                    info = handler.queryCluster(nextSpec, true);
                                }
                                catch (OCAFrameworkException e)
                                {
                                    log.warn("validateServer(): exception caught when validating " + spec + ",querySpec=" + nextSpec, e);
                                }
                                catch (SystemException se)
                                {
                                    log.warn("validateServer(): exception caught when validating " + spec + ",querySpec=" + nextSpec, se);
                                }
                            }
                        }
                        if (info.size() == 0)
                        {
                            // The error names "cms" in place of "aps". For example, a spec of kind
                            // "aps" whose candidates all fail reports service "cms", matching
                            // getServerIor.
                            String svc = spec.getKind();
                            if ("aps".equals(svc))
                            {
                                svc = "cms";
                            }
                            throw new OCAFrameworkException.AllServersDown(spec.getAPS(), spec.getCluster(), svc, null);
                        }
                    }
                }
            }
            // By this line every branch has either found entries or thrown, so selectServer always
            // receives a non-empty set.
            return handler.selectServer(info).getString(serverNameKey);
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
    }

    /**
     * Clear data for a server from our caches.
     * <p>
     * 
     * @param spec
     */
    void clearServerInfo(ServerSpec spec)
    {
        // The handler clears its entries under lockForModify.
        IServerHandler handler = getHandler(spec.getKind());
        serviceMgr.lockForModify();
        try
        {
            handler.clearServerInfo(spec);
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
    }

    /**
     * Determines whether or not a server is in the cache tree.
     * 
     * @param spec
     * @return true if the server is in the cache tree.
     */
    boolean hasServer(ServerSpec spec)
    {
        boolean hasServer = false;
        IServerHandler handler = getHandler(spec.getKind());
        serviceMgr.lock2();
        try
        {
            hasServer = handler.queryServer(spec, true).size() != 0;
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
        return hasServer;
    }
    /**
     * Manage the server caches. Handlers can store intermediate information about the servers
     * and determine when to remove it.
     */
    void manageCaches()
    {
        Collection col = null;
        // create a copy of our current handlers
        synchronized (this)
        {
            // handlers is copied under the same monitor that getHandler holds while adding kinds.
            // The loop below therefore iterates a snapshot that concurrent lookups cannot modify.
            col = new HashMap(handlers).values();
        }
        serviceMgr.lockForModify();
        try
        {
            Iterator i = col.iterator();
            while (i.hasNext())
            {
                IServerHandler handler = (IServerHandler) i.next();
                // A failure in one handler, Errors included, is logged and the loop goes on, so
                // the other handlers' caches are still managed.
                try
                {
                    // caches has to be exception safe.
                    handler.manageCache();
                }
                catch (Throwable ex)
                {
                    // log and ignore any exception here.
                    log.warn("manageCache(): unknown exception", ex);
                }
            }
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
    }

    void redirectServer2(ServerSpec spec, String sessionId) throws OCAFrameworkException
    {
        // Works on a copy, so group-mode changes and the cluster filled in during the search stay
        // off the caller's spec. Only the cluster is copied back explicitly, and on success the
        // chosen server is filled into spec.
        ServerSpec querySpec = new ServerSpec(spec);
        String kind = querySpec.getKind();
        String aps = querySpec.getAPS();
        String cluster = querySpec.getCluster();
        boolean initialWrite = false;

        serviceMgr.lock2();
        try
        {
            // if the cluster is unknown, we need to find it
            if (cluster.equals(""))
            {
                ServerSpec apsSpec = new ServerSpec(aps, "aps", aps);
                Set info = infoCache.queryServer(apsSpec, false);
                if (info.size() == 0)
                {
                    serviceMgr.releaseLock2();
                    serviceMgr.lockForModify();
                    initialWrite = true;
                    info = infoCache.queryServer(apsSpec, false);
                    if (info.size() == 0)
                    {
                        infoCache.buildServerInfo(apsSpec, sessionId, directory);
                        info = infoCache.queryServer(apsSpec, false);
                        if (info.size() == 0)
                        {
                            // Here AllServersDown is thrown only right after a build; a non-empty
                            // cached set is used as it is.
                            throw new OCAFrameworkException.AllServersDown(aps, cluster, "cms", null);
                        }
                    }
                }
                IPropertyBag pb = (IPropertyBag) info.iterator().next();
                infoCache.fillServerSpec(pb, querySpec);
                spec.setCluster(querySpec.getCluster());
            }
            IServerHandler handler = getHandler(kind);
            log.assertNotNull(handler, "handler");
            // Queries the cluster, not the single server, so any member of the cluster can be
            // selected.
            Set info = handler.queryCluster(querySpec, true);
            if (info.size() == 0)
            {
                if (!initialWrite)
                {
                    serviceMgr.releaseLock2();
                    serviceMgr.lockForModify();
                    info = handler.queryCluster(querySpec, true);
                }

                if (info.size() == 0)
                {
                    try
                    {
                        handler.buildClusterInfo(querySpec, sessionId, directory);
                    }
                    catch (OCAFrameworkException ocaf)
                    {
                        log.warn("redirectServer(): failed to build cluster info", ocaf);
                        // A failed cluster build returns quietly, leaving spec changed at most in
                        // its cluster. The finally still releases the lock.
                        return;
                    }
                    info = handler.queryCluster(querySpec, true);
                }
            }

            // Unlike getServerIor, this group-mode fallback changes the working copy itself.
            if (info.size() == 0 && querySpec.getGroupMode() == 1)
            {
                querySpec.setGroupMode(0);
                info = handler.queryCluster(querySpec, true);
            }
            // If nothing matched, spec keeps its old values apart from any cluster set above.
            if (info.size() != 0)
            {
                handler.fillServerSpec(handler.selectServer(info), spec);
            }
        }
        finally
        {
            serviceMgr.releaseLock2();
        }

    }

    /**
     * @return
     */
    Set getServers()
    {
        return infoCache.getServers().asSet();
    }

    /**
     * Unilaterally clear our APS cache.
     * <p>
     * 
     * @param aps to clear
     * @throws OCAFrameworkException
     */
    void clearApsCache(String aps) throws OCAFrameworkException
    {
        infoCache.buildBootstrapAPSInfo2(aps);
    }

    void buildServerInfo(ServerSpec spec, String sessionId) throws OCAFrameworkException
    {
        // Always builds into the APS cache, using the directory from setDirectory, whatever the
        // spec's kind.
        infoCache.buildServerInfo(spec, sessionId, directory);
    }

    /**
     * Set the directory of the caches. 
     *  
     * @param directory
     */
    void setCacheDirectory(IDirectory directory)
    {
        infoCache.setDirectory(directory);
    }

    /**
     * Update or create servers.
     * 
     * @param servers
     */
    void updateServers(Set servers)
    {
        // lockForModify is taken only when infoCache reports that servers needs an update, so an
        // unchanged set costs only lock2.
        serviceMgr.lock2();

        try
        {

            if (infoCache.needsUpdate(servers))
            {
                serviceMgr.releaseLock2();
                serviceMgr.lockForModify();
                infoCache.updateServers(servers);
            }
        }
        finally
        {
            serviceMgr.releaseLock2();
        }
    }

    /**
     * Cause the specified APS to ping
     * 
     * @param aps the APS to ping
     * @param arguments the pinger arguments
     */
    void pingAps(String aps, String[] arguments)
    {
        // A null aps or null arguments makes this a no-op.
        if (aps == null || arguments == null)
        {
            return;
        }

        String pingerIor = null;

        // take the read lock while looking at the aps contents.
        serviceMgr.lock2();
        try
        {
            // Only the IOR lookup happens under the lock. The remote PingEx call below runs after
            // the lock is released, so a slow call does not hold it.
            pingerIor = infoCache.getPingerIOR(aps);
        }
        finally
        {
            serviceMgr.releaseLock2();
        }

        if (pingerIor != null)
        {
            try
            {
                ORB orb = serviceMgr.getORB();
                com.dranetor.thirdparty.org.omg.CORBA.Object obj = orb.string_to_object(pingerIor);
                PingerExOperations pinger = PingerExHelper.narrow(obj);
                // Any failure in resolving, narrowing or pinging is logged and swallowed; the
                // caller gets no sign of it.
                if (pinger != null)
                {
                    pinger.PingEx(arguments);
                }
            }
            catch (Exception ex)
            {
                log.warn("ping(): when pinging, aps=" + aps, ex);
            }
        }
    }

    /**
     * Get the handler for the kind. If the kind cannot be associated with a handler, then
     * the default handler is used.
     * 
     * @param kind
     * @return
     */
    private synchronized IServerHandler getHandler(String kind)
    {
        // Synchronized so that two lookups for a new kind cannot both load and register a handler.
        // Each kind is resolved once: the result, including a fallback to defaultHandler, is
        // stored under the kind, so later calls skip the resource lookup.
        IServerHandler handler = (IServerHandler) handlers.get(kind);
        if (handler == null)
        {
            try
            {
                // For a kind "k" this reads META-INF/CrystalEnterprise.Servers/k.properties. Its
                // "factory" entry names a class whose no-argument getFactory returns the
                // IServerHandlerFactory that makes the handler.
                InputStream in = ClassLoaderHelper.getResourceAsStream("META-INF/CrystalEnterprise.Servers/" + kind + ".properties");
                if (in != null)
                {
                    Properties handlerProps = new Properties();
                    handlerProps.load(in);
                    in.close();
                    in = null;
                    String name = handlerProps.getProperty("factory");
                    if (name != null)
                    {
                        Class factoryClass = ClassLoaderHelper.loadClass(name);
                        // Null argument types select the no-parameter getFactory, and invoking it
                        // with a null target requires that method to be static.
                        Method method = factoryClass.getMethod("getFactory", null);
                        IServerHandlerFactory factoryImpl = (IServerHandlerFactory) method.invoke(null, null);
                        handler = factoryImpl.makeHandler();
                    }
                    else
                    {
                        // If the property file names no factory use the default handler
                        handler = defaultHandler;
                    }
                }
                else
                {
                    // If there isn't a property file for the type use the default handler
                    handler = defaultHandler;
                }
            }
            catch (Exception ex)
            {
                // If the handler cannot be created use the default handler
                handler = defaultHandler;
            }
            // A kind that fell back to the default handler is cached too, so its factory is not
            // retried on later calls.
            handlers.put(kind, handler);
        }
        return handler;
    }
    

    private static final ITrace log = TraceFactory.getTrace("com.dranetor.enterprise.ocaframework.ServerController");

    /**
     * Default server handler that is used when the kind used can not be attached to a
     * handler.
     * 
     */
    private static class DefaultHandler extends AbstractServerHandler
    {

    }

    /**
     * Supplies the ORB and the lock2/lockForModify pair that every locking method here goes
     * through.
     */
    private ServiceMgr serviceMgr;

    private IDirectory directory;

    /**
     * Map associating kinds with handlers.
     */
    private Map handlers = new HashMap();

    /**
     * Cache for APS registrations.
     */
    private APSServerHandler infoCache = new APSServerHandler();

    /**
     * DefaultHandler adds nothing to AbstractServerHandler, so kinds without their own handler get
     * that class's behaviour.
     */
    private IServerHandler defaultHandler = new DefaultHandler();
}
