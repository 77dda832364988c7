/*
 * Resolves server specifications to concrete servers through per-kind IServerHandler objects,
 * filling in the caller's ServerSpec and returning a name or an IOR. A lookup first queries the
 * handler's cache under acquireLock. On a miss it releases that lock, takes the modify lock,
 * queries again, and only then builds information from the directory and queries once more. Each
 * acquire is paired with releaseLock2 in a finally block. Specs that have no cluster are completed
 * from the aps cache handler before the kind's own handler is asked.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.PingerExHelper;
import com.dranetor.enterprise.ocaframework.idl.PingerExOperations;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class ServerLookup
{

    /**
     * Maps a kind string to its handler. It starts with the aps and empty kinds, getHandler adds
     * other kinds, and manageCaches reads a copy of it; both of those synchronize on this.
     */
    private Map handlers;
    /**
     * The aps handler. It completes a spec's cluster or APS before the kind-specific handler runs,
     * and it answers the pinger, server-set and server-name queries.
     */
    private APSServerHandler cache;
    /**
     * Anonymous AbstractServerHandler subclass with no overrides, used for the empty kind and for
     * any kind whose handler cannot be loaded.
     */
    private IServerHandler defaultHandler;
    /**
     * Supplies acquireLock, acquireModifyLock, releaseLock2, and the ORB that pingAps uses.
     */
    private ServiceMgr lock;
    /**
     * Null until setDirectory is called; it is passed to every build call.
     */
    private IDirectory directory;
    private static final Logger log = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.ServerController");
    static final Integer SERVER_NAME_KEY;
    static final Integer SERVER_VALID_KEY;
    static final Integer ZERO_VALUE = new Integer(0);
    static final Integer ONE_VALUE = new Integer(1);
    /**
     * markServerValid stores this under SERVER_VALID_KEY and isServerValid compares against it; a
     * bag holding any other int there counts as not valid.
     */
    static final Integer VALID_VALUE = new Integer(2);

    /**
     * The empty-string kind maps to defaultHandler, so a spec with an empty kind never triggers a
     * resource lookup in getHandler.
     */
    ServerLookup(ServiceMgr servicemgr)
    {
        handlers = new HashMap();
        cache = new APSServerHandler();
        defaultHandler = new AbstractServerHandler() {
        };
        handlers.put("aps", cache);
        handlers.put("", defaultHandler);
        lock = servicemgr;
    }

    void setDirectory(IDirectory idirectory)
    {
        directory = idirectory;
    }

    /**
     * Marks each bag that matches the spec, queried with false, as valid; when nothing matches,
     * nothing changes. The string argument is not read.
     */
    void markServerValid(ServerSpec serverspec, String s)
    {
        IServerHandler iserverhandler = getHandler(serverspec.getKind());
        lock.acquireModifyLock();
        try
        {
            IPropertyBag ipropertybag;
            // The update clause runs setProperty after the body has assigned the next bag, so each
            // returned bag is marked exactly once.
            for(Iterator iterator = iserverhandler.queryServer(serverspec, false).iterator(); iterator.hasNext(); ipropertybag.setProperty(SERVER_VALID_KEY, VALID_VALUE))
                ipropertybag = (IPropertyBag)iterator.next();

        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * Returns the IOR of one selected server and fills serverspec from that server's bag. The
     * string argument only reaches build calls and exceptions. Throws AllServersDown when the APS
     * cannot be found, ServiceConnection when the aps cache has no server for the given cluster,
     * and NotFoundInDirectory when the kind's handler finds nothing even after building.
     */
    String getServerIor(ServerSpec serverspec, String s)
        throws OCAFrameworkException
    {
        String s1 = serverspec.getKind();
        String s2 = serverspec.getAPS();
        String s3 = serverspec.getCluster();
        Object obj = null;
        // Records whether the modify lock is already held, so the later miss path does not release
        // and reacquire a second time.
        boolean flag = false;
        lock.acquireLock();
        try
        {
            // With no cluster, the APS entry is looked up in the aps cache, and built there if
            // needed. fillServerSpec then completes serverspec from that entry before the kind's
            // handler is queried.
            if(s3.equals(""))
            {
                ServerSpec serverspec1 = new ServerSpec(s2, "aps", s2);
                obj = ((Set) (cache.queryServer(serverspec1, false)));
                if(((Set) (obj)).size() == 0)
                {
                    // not cached: switch to the modify lock and look again before building
                    lock.releaseLock2();
                    flag = true;
                    lock.acquireModifyLock();
                    obj = cache.queryServer(serverspec1, false);
                    if(((Set) (obj)).size() == 0)
                    {
                        // Building happens only after a second empty query under the modify lock,
                        // because no lock was held for a moment and the cache may have changed in
                        // that gap.
                        cache.buildServerInfo(serverspec1, s, directory);
                        obj = cache.queryServer(serverspec1, false);
                        if(((Set) (obj)).size() == 0)
                            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.AllServersDown(s2, s3, "cms", serverspec1.getCriteria(), null);
                    }
                }
                // Takes whichever element the set's iterator yields first.
                IPropertyBag ipropertybag1 = (IPropertyBag)((Set) (obj)).iterator().next();
                cache.fillServerSpec(ipropertybag1, serverspec);
            }
            else
            if(s2.equals(""))
            {
                obj = cache.queryCluster(serverspec, false);
                if(((Set) (obj)).size() == 0)
                    throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceConnection("", serverspec.getName(), s2, s);
                IPropertyBag ipropertybag2 = cache.selectServer(((Set) (obj)));
                cache.fillServerSpec(ipropertybag2, serverspec);
            }
            IServerHandler iserverhandler = getHandler(s1);
            // s2 and s3 were read before any fillServerSpec call, so this checks the caller's
            // original spec.
            log.assertTrue(!s2.equals("") || !s3.equals(""), "getOSCAFactoryIOR(): both aps and cluster must be specified at this point");
            obj = iserverhandler.queryServer(serverspec, false);
            if(((Set) (obj)).size() == 0)
            {
                if(!flag)
                {
                    lock.releaseLock2();
                    lock.acquireModifyLock();
                    flag = true;
                    obj = iserverhandler.queryServer(serverspec, false);
                }
                if(((Set) (obj)).size() == 0)
                {
                    iserverhandler.buildServerInfo(serverspec, s, directory);
                    obj = iserverhandler.queryServer(serverspec, false);
                }
            }
            // Retries with a copy set to group mode 0, so the caller's spec keeps group mode 1.
            // This retry only queries and builds nothing.
            if(((Set) (obj)).size() == 0 && serverspec.getGroupMode() == 1)
            {
                ServerSpec serverspec2 = new ServerSpec(serverspec);
                serverspec2.setGroupMode(0);
                obj = iserverhandler.queryServer(serverspec2, false);
            }
            if(((Set) (obj)).size() == 0)
            {
                log.info((new StringBuffer()).append("getOSCAFactoryIOR(): IOR not found, spec=").append(serverspec).toString());
                throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.NotFoundInDirectory(serverspec.getName(), null);
            }
            IPropertyBag ipropertybag3 = iserverhandler.selectServer(((Set) (obj)));
            if(log.isDebugEnabled())
                log.debug((new StringBuffer()).append("getOSCAFactoryIOR(): pick ").append(ipropertybag3).toString());
            iserverhandler.fillServerSpec(ipropertybag3, serverspec);
            // serverspec has already been filled from the chosen bag here, so the caller's spec
            // describes the server this IOR belongs to.
            String s4 = ipropertybag3.getString(ServerInfoKeys.SERVER_IOR);
            return s4;
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * Returns the SERVER_NAME of a matching server in two phases. The first is a query-only pass
     * under acquireLock that returns on any hit; the second is a rebuild pass under the modify
     * lock. For a replaceable spec, a miss on the server falls back to its cluster and then to
     * each spec from serversIterator in turn, stopping at the first non-empty cluster.
     */
    String validateServerName(ServerSpec serverspec, String s)
        throws OCAFrameworkException
    {
        IServerHandler iserverhandler = getHandler(serverspec.getKind());
        lock.acquireLock();
        try
        {
            Set set = iserverhandler.queryServer(serverspec, true);
            if(set.size() == 0 && serverspec.isReplaceable())
            {
                set = iserverhandler.queryCluster(serverspec, true);
                if(set.size() == 0)
                {
                    Iterator iterator = iserverhandler.serversIterator(serverspec, s, directory);
                    while(iterator.hasNext() && set.size() == 0) 
                    {
                        ServerSpec serverspec1 = (ServerSpec)iterator.next();
                        set = iserverhandler.queryCluster(serverspec1, true);
                    }
                }
            }
            // The return sits inside try, so the finally releases the lock before the method
            // returns.
            if(set.size() != 0)
            {
                IPropertyBag ipropertybag = iserverhandler.selectServer(set);
                String s1 = ipropertybag.getString(SERVER_NAME_KEY);
                return s1;
            }
        }
        finally
        {
            lock.releaseLock2();
        }
        // nothing usable in the cache: rebuild it under the modify lock
        lock.acquireModifyLock();
        String s2;
        try
        {
            // Queries are repeated because no lock was held between the two phases.
            Set set1 = iserverhandler.queryServer(serverspec, true);
            if(set1.size() == 0)
            {
                if(serverspec.isReplaceable())
                    set1 = iserverhandler.queryCluster(serverspec, true);
                if(set1.size() == 0)
                {
                    try
                    {
                        // A failure to build the named cluster is only logged; the lookup goes on
                        // with the alternative specs below.
                        iserverhandler.buildClusterInfo(serverspec, s, directory);
                    }
                    catch(OCAFrameworkException _ex)
                    {
                        log.warn((new StringBuffer()).append("validateServer(): exception caugh when building cluster info for spec=").append(serverspec).toString(), _ex);
                    }
                    if(serverspec.isReplaceable())
                    {
                        // For an aps spec with no cluster, fillServerSpec from the first matching
                        // bag supplies the cluster before the cluster query runs.
                        if(serverspec.getKind().equals("aps") && serverspec.getCluster().equalsIgnoreCase(""))
                        {
                            Set set2 = iserverhandler.queryServer(serverspec, true);
                            if(set2.size() != 0)
                                iserverhandler.fillServerSpec((IPropertyBag)set2.iterator().next(), serverspec);
                        }
                        set1 = iserverhandler.queryCluster(serverspec, true);
                        if(set1.size() == 0)
                        {
                            Iterator iterator2 = iserverhandler.serversIterator(serverspec, s, directory);
                            while(iterator2.hasNext() && set1.size() == 0) 
                            {
                                ServerSpec serverspec2 = (ServerSpec)iterator2.next();
                                set1 = iserverhandler.queryCluster(serverspec2, true);
                                if(set1.size() == 0)
                                    try
                                    {
                                        // An alternative spec is built only when its cluster query
                                        // is empty. Framework and CORBA system exceptions are both
                                        // logged, and the loop moves on to the next spec.
                                        iserverhandler.buildClusterInfo(serverspec2, s, directory);
                                        set1 = iserverhandler.queryCluster(serverspec2, true);
                                    }
                                    catch(OCAFrameworkException _ex)
                                    {
                                        log.warn((new StringBuffer()).append("validateServer(): exception caught when validating ").append(serverspec).append(",querySpec=").append(serverspec2).toString(), _ex);
                                    }
                                    catch(SystemException _ex)
                                    {
                                        log.warn((new StringBuffer()).append("validateServer(): exception caught when validating ").append(serverspec).append(",querySpec=").append(serverspec2).toString(), _ex);
                                    }
                            }
                        }
                    } else
                    {
                        // A non-replaceable spec only re-queries itself after the build; clusters
                        // and alternatives are not tried.
                        set1 = iserverhandler.queryServer(serverspec, true);
                    }
                }
                if(set1.size() == 0)
                {
                    String s4 = serverspec.getKind();
                    // The aps kind is reported as cms in the exception, and other kinds are
                    // reported as given. Example: kind aps with APS A gives AllServersDown(A,
                    // cluster, "cms", criteria, null).
                    if("aps".equals(s4))
                        s4 = "cms";
                    throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.AllServersDown(serverspec.getAPS(), serverspec.getCluster(), s4, serverspec.getCriteria(), null);
                }
            }
            IPropertyBag ipropertybag1 = iserverhandler.selectServer(set1);
            iserverhandler.fillServerSpec(ipropertybag1, serverspec);
            String s3 = ipropertybag1.getString(SERVER_NAME_KEY);
            s2 = s3;
        }
        finally
        {
            lock.releaseLock2();
        }
        return s2;
    }

    /**
     * Drops the handler's cached info for the spec under the modify lock, as the other cache
     * changes here do.
     */
    void clearServer(ServerSpec serverspec)
    {
        IServerHandler iserverhandler = getHandler(serverspec.getKind());
        lock.acquireModifyLock();
        try
        {
            iserverhandler.clearServerInfo(serverspec);
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * True when queryServer with true returns at least one bag.
     */
    boolean hasServer(ServerSpec serverspec)
    {
        IServerHandler iserverhandler = getHandler(serverspec.getKind());
        lock.acquireLock();
        boolean flag;
        try
        {
            Set set = iserverhandler.queryServer(serverspec, true);
            flag = set.size() != 0;
        }
        finally
        {
            lock.releaseLock2();
        }
        return flag;
    }

    /**
     * True as soon as one matching bag holds VALID_VALUE (2) under SERVER_VALID_KEY; false when
     * nothing matches or no bag is valid. The returns inside try still release the lock in
     * finally.
     */
    boolean isServerValid(ServerSpec serverspec)
    {
        IServerHandler iserverhandler = getHandler(serverspec.getKind());
        lock.acquireLock();
        try
        {
            Iterator iterator = iserverhandler.queryServer(serverspec, false).iterator();
            IPropertyBag ipropertybag;
            do
            {
                if(!iterator.hasNext())
                    return false;
                ipropertybag = (IPropertyBag)iterator.next();
            } while(ipropertybag.getInt(SERVER_VALID_KEY) != VALID_VALUE.intValue());
            return true;
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * Copies the handler map under the same monitor that getHandler holds, so iterating the copy
     * cannot meet a map that a concurrent getHandler is changing. Each manageCache call runs under
     * the modify lock. A Throwable from one handler is logged, so the remaining handlers still
     * run.
     */
    void manageCaches()
    {
        Collection collection;
        synchronized(this)
        {
            collection = (new HashMap(handlers)).values();
        }
        lock.acquireModifyLock();
        try
        {
            Iterator iterator = collection.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                IServerHandler iserverhandler = (IServerHandler)iterator.next();
                try
                {
                    iserverhandler.manageCache();
                }
                catch(Throwable throwable1)
                {
                    log.warn("manageCache(): unknown exception", throwable1);
                }
            } while(true);
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * The number of bags queryServer returns for the spec; flag is passed through as queryServer's
     * second argument.
     */
    int countServers(ServerSpec serverspec, boolean flag)
    {
        IServerHandler iserverhandler = getHandler(serverspec.getKind());
        lock.acquireLock();
        int i;
        try
        {
            Set set = iserverhandler.queryServer(serverspec, flag);
            i = set.size();
        }
        finally
        {
            lock.releaseLock2();
        }
        return i;
    }

    /**
     * Follows the same lock and build pattern as getServerIor but queries clusters and returns
     * nothing. It resolves on a copy of serverspec, copies only the cluster back when it was
     * empty, and at the end fills serverspec from the selected cluster member. Build failures are
     * logged and rethrown, and an empty result throws AllServersDown with the original kind.
     */
    void redirectServer2(ServerSpec serverspec, String s)
        throws OCAFrameworkException
    {
        // The group-mode fallback below changes only this copy, never the caller's spec.
        ServerSpec serverspec1 = new ServerSpec(serverspec);
        String s1 = serverspec1.getKind();
        String s2 = serverspec1.getAPS();
        String s3 = serverspec1.getCluster();
        Object obj = null;
        boolean flag = false;
        lock.acquireLock();
        try
        {
            if(s3.equals(""))
            {
                ServerSpec serverspec2 = new ServerSpec(s2, "aps", s2);
                obj = ((Set) (cache.queryServer(serverspec2, false)));
                if(((Set) (obj)).size() == 0)
                {
                    lock.releaseLock2();
                    flag = true;
                    lock.acquireModifyLock();
                    obj = cache.queryServer(serverspec2, false);
                    if(((Set) (obj)).size() == 0)
                    {
                        cache.buildServerInfo(serverspec2, s, directory);
                        obj = cache.queryServer(serverspec2, false);
                        if(((Set) (obj)).size() == 0)
                            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.AllServersDown(s2, s3, "cms", serverspec2.getCriteria(), null);
                    }
                }
                IPropertyBag ipropertybag = (IPropertyBag)((Set) (obj)).iterator().next();
                cache.fillServerSpec(ipropertybag, serverspec1);
                // Only the cluster reaches the caller's spec at this stage; the final
                // fillServerSpec sets the rest.
                serverspec.setCluster(serverspec1.getCluster());
            }
            IServerHandler iserverhandler = getHandler(s1);
            log.assertNotNull(iserverhandler, "handler");
            obj = iserverhandler.queryCluster(serverspec1, true);
            if(((Set) (obj)).size() == 0)
            {
                // Switches to the modify lock unless the APS step has already done so.
                if(!flag)
                {
                    lock.releaseLock2();
                    lock.acquireModifyLock();
                    obj = iserverhandler.queryCluster(serverspec1, true);
                }
                if(((Set) (obj)).size() == 0)
                {
                    try
                    {
                        iserverhandler.buildClusterInfo(serverspec1, s, directory);
                    }
                    catch(OCAFrameworkException ocaframeworkexception)
                    {
                        log.warn("redirectServer(): failed to build cluster info", ocaframeworkexception);
                        throw ocaframeworkexception;
                    }
                    obj = iserverhandler.queryCluster(serverspec1, true);
                }
            }
            if(((Set) (obj)).size() == 0 && serverspec1.getGroupMode() == 1)
            {
                serverspec1.setGroupMode(0);
                obj = iserverhandler.queryCluster(serverspec1, true);
            }
            if(((Set) (obj)).size() == 0)
                throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.AllServersDown(s2, s3, s1, serverspec1.getCriteria(), null);
            IPropertyBag ipropertybag1 = iserverhandler.selectServer(((Set) (obj)));
            iserverhandler.fillServerSpec(ipropertybag1, serverspec);
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * Taken straight from the aps cache without the lock.
     */
    Set getServers()
    {
        return cache.getServers().toSet();
    }

    void removeApsInfo(String s)
        throws OCAFrameworkException
    {
        cache.buildBootstrapAPSInfo2(s);
    }

    /**
     * Builds through the aps cache whatever the spec's kind is, and takes no lock.
     */
    void buildServerInfo(ServerSpec serverspec, String s)
        throws OCAFrameworkException
    {
        cache.buildServerInfo(serverspec, s, directory);
    }

    void setCacheDirectory(IDirectory idirectory)
    {
        cache.setDirectory(idirectory);
    }

    /**
     * Applies set to the aps cache only when hasDuplicateServers, checked under acquireLock,
     * reports true; the update itself runs under the modify lock. When the check is false, nothing
     * changes.
     */
    void updateServers(Set set)
    {
        lock.acquireLock();
        try
        {
            if(cache.hasDuplicateServers(set))
            {
                lock.releaseLock2();
                lock.acquireModifyLock();
                cache.updateServers(set);
            }
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    /**
     * Does nothing when either argument is null or the aps cache has no pinger IOR for s. The lock
     * is held only while the IOR is read. Turning the IOR into an object through the ORB and
     * calling PingEx happen after the lock is released, and any exception from those steps is
     * logged.
     */
    void pingAps(String s, String as[])
    {
        if(s != null && as != null)
        {
            PingerExOperations pingerexoperations = null;
            lock.acquireLock();
            String s1;
            try
            {
                s1 = cache.getPingerIOR(s);
            }
            finally
            {
                lock.releaseLock2();
            }
            if(s1 != null)
            {
                try
                {
                    pingerexoperations = PingerExHelper.narrow(lock.getORB().string_to_object(s1));
                    if(pingerexoperations != null)
                        pingerexoperations.PingEx(as);
                }
                catch(Exception exception)
                {
                    log.warn((new StringBuffer()).append("ping(): when pinging, aps=").append(s).toString(), exception);
                }
                return;
            }
        }
    }

    String[] getServerNames(ServerSpec serverspec)
    {
        lock.acquireLock();
        try
        {
            // Queries the aps cache rather than a handler for the spec's kind.
            Set set = cache.queryCluster(serverspec, false);
            // The HashSet drops repeated names, so bags named A, B, A give a two-element array in
            // no fixed order.
            HashSet hashset = new HashSet(set.size());
            IPropertyBag ipropertybag;
            for(Iterator iterator = set.iterator(); iterator.hasNext(); hashset.add(ipropertybag.getString(SERVER_NAME_KEY)))
                ipropertybag = (IPropertyBag)iterator.next();

            return (String[])hashset.toArray(new String[hashset.size()]);
        }
        finally
        {
            lock.releaseLock2();
        }
    }

    // handlers for other kinds come from the factory named in a per-kind properties resource
    private synchronized IServerHandler getHandler(String s)
    {
        // Each kind is resolved once. The handler found is stored under the kind and reused;
        // defaultHandler is stored instead when the resource is missing, has no factory entry, or
        // any step throws. A factory class needs a public static no-argument getFactory that
        // returns an IServerHandlerFactory, and its makeHandler supplies the handler.
        IServerHandler iserverhandler = (IServerHandler)handlers.get(s);
        if(iserverhandler == null)
        {
            try
            {
                // The resource name is a fixed folder path followed by the kind and .properties,
                // so kind xyz loads xyz.properties from that folder.
                InputStream inputstream = ClassLoaderHelper.getResourceAsStream((new StringBuffer()).append("META-INF/CrystalEnterprise.Servers/").append(s).append(".properties").toString());
                if(inputstream != null)
                {
                    Properties properties = new Properties();
                    properties.load(inputstream);
                    inputstream.close();
                    inputstream = null;
                    String s1 = properties.getProperty("factory");
                    if(s1 != null)
                    {
                        Class class1 = ClassLoaderHelper.loadClass(s1);
                        Method method = class1.getMethod("getFactory", null);
                        IServerHandlerFactory iserverhandlerfactory = (IServerHandlerFactory)method.invoke(null, null);
                        class1 = null;
                        method = null;
                        iserverhandler = iserverhandlerfactory.makeHandler();
                    } else
                    {
                        iserverhandler = defaultHandler;
                    }
                } else
                {
                    iserverhandler = defaultHandler;
                }
            }
            catch(Exception _ex)
            {
                iserverhandler = defaultHandler;
            }
            handlers.put(s, iserverhandler);
        }
        return iserverhandler;
    }

    static 
    {
        // Key ids are resolved once at class load through ServerInfoKeys.idFor, before any
        // instance queries bags with them.
        SERVER_NAME_KEY = ServerInfoKeys.idFor("SERVER_NAME");
        SERVER_VALID_KEY = ServerInfoKeys.idFor("SERVER_VALID");
    }
}
