package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * The top level communication class of the plugin manager classes.
 *
 *
 * @see IPluginMgr
 **/
class PluginMgr implements IPluginMgr
{

    //
    // Private data.
    //
    //logger
    /**
     * Our diagnostic logging module.
     **/
    private static final Logger2 logger =
        LoggerFactory
            .getLogger("com.dranetor.sdk.occa.pluginmgr.internal.PluginMgr");

    //our members
    /**
     * The name of the server running the APS hosting the plugin manager.
     **/
    private String server;
    /**
     * The name of the APS hosting the plugin manager.
     **/
    private String aps;
    /**
     * CORBA URI passed to the service manager when the stub is first built. Otherwise it only
     * appears in log messages.
     */
    private String uri;
    /**
     * The CMS logical name, used for scoping cached IPluginInfo data.
     **/
    private String cmsName;
    /**
     * Cluster id passed through to the service manager when the stub is first built.
     */
    private String clusterId;

    /**
     * The cache of plugins:
     * <pre>
     * - key is a CacheKey whose namespace is the CMS logical name and key is one of:
     *           - String (plugin progID)
     *           - Integer (plugin type)
     *           - plugin_category (plugin category)
     * - data is 
     *           - IPluginInfo for the key types above except plugin_category
     *           - an array of IPluginInfos for the key type plugin_category.
     * </pre>
     **/
    private static final Map pluginCache = new HashMap();
    /**
     * Built lazily by getStub2 and never replaced once set. It stays null until the first remote
     * call succeeds.
     */
    private PluginDistributionVerOperations stub;
    /**
     * Shared by every instance; it only hands out helpers and keeps no state of its own.
     */
    private static final IManagedService.IHelperFactory helperFactory =
        new PluginMgrHelperFactory();

    /**
     * Constructs an object to manage the plugins.
     * 
     * @param server
     *            the name of the server
     * @param aps
     *            the name of the aps
     * @param cmsName
     *            the CMS logical name, used for scoping cached IPluginInfo
     *            data.
     * @param uri
     *            a CORBA URI
     * @param clusterId
     *            the cluster id
     **/
    public PluginMgr(String server, String aps, String cmsName, String uri,
        String clusterId) throws SDKException
    {
        if (logger.isDebugEnabled())
            logger.debug("PluginMgr(): svr=" + server + ",aps=" + aps + ",uri="
                + uri);
        this.server = server;
        this.aps = aps;
        this.uri = uri;
        this.clusterId = clusterId;
        this.cmsName = cmsName;
    }

    /**
     * Returns the corbaobject and initializes it on the first call.
     **/
    private PluginDistributionVerOperations getStub2() throws SDKException
    {
        // Fast path: once a stub exists, callers return it without going to the service manager
        // again.
        synchronized (this)
        {
            if (stub != null)
                return stub;
        }

        // outside sync block because could take awhile. Potential race, which is
        // OK.
        logger.debug("getStub(): called!");
        try
        {
            // Runs without the lock, so two threads can each build a proxy. The spec is always the
            // "aps" kind, built from this instance's server, APS and CMS name.
            IManagedService handler =
                ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
                    "PluginDistribution",
                    new ServerSpec(server, "aps", aps, cmsName), uri,
                    clusterId, helperFactory);
            logger.assertNotNull(handler, "handler");
            PluginDistributionVerOperations temp =
                new PluginDistributionProxy(handler);
            // Only the first proxy to get here is stored. A later one is dropped, and every caller
            // returns the stored stub.
            synchronized (this)
            {
                if (stub == null)
                {
                    stub = temp;
                }
            }
        }
        catch (OCAFrameworkException e)
        {
            logger.error("getStub(): failed to initialize plugin manager,svr="
                + server + ", aps=" + aps + ",uri=" + uri, e);
            // Framework failures surface as SDKException. The stub stays null, so the next call
            // tries again.
            throw SDKException.map(e);
        }

        return stub;
    }

    //
    // IPluginMgr implementation.
    //

    /**
     * Returns information about a plugin.
     **/
    public IPluginInfo getPluginInfo(Object key) throws SDKException
    {
        IPluginInfo info = null;
        try
        {
            if (logger.isDebugEnabled())
                logger.debug("getPluginInfo(): key=" + key);
            // The cache is static and shared by every PluginMgr, so entries are scoped by CMS
            // name. A null cmsName would fail inside CacheKey.hashCode.
            CacheKey cacheKey = new CacheKey(this.cmsName, key);
            synchronized (PluginMgr.pluginCache)
            {
                info = (IPluginInfo) PluginMgr.pluginCache.get(cacheKey);
            }
            // On a miss the remote call runs outside the cache lock, so a slow APS call does not
            // block other lookups. Two threads may both fetch the same plugin.
            if (info == null)
            {
                if (logger.isDebugEnabled())
                    logger.debug("getPluginInfo(): PluginInfo not found in cache");
                //call the APS AND wait, don't hold sync lock
                String xrl = null;
                // Integer keys are narrowed to short for the remote call, so values outside the
                // short range wrap; for example, 70000 becomes 4464.
                if (key instanceof Integer)
                    xrl =
                        this.getStub2().getPluginInfoByTypeVer(1000,
                            Platform.PLATFORM_INDEPENDENT,
                            ((Integer) key).shortValue());
                else if (key instanceof String)
                {
                    String progID = (String) key;
                    // Only "CrystalEnterprise.APSAdmin" is fetched under the CMS admin progID.
                    // Other names ending in "APSAdmin" go through unchanged.
                    if (progID.endsWith("APSAdmin"))
                    {
                        // the APS admin plugin is requested under the CMS
                        // admin name
                        if (progID.equals("CrystalEnterprise.APSAdmin"))
                        {
                            progID = "CrystalEnterprise.CMSAdmin";
                        }
                    }
                    xrl =
                        this.getStub2().getPluginInfoVer(1000,
                            Platform.PLATFORM_INDEPENDENT, progID);
                }
                else
                {
                    logger
                        .assertTrue(false, "key must be either Integer or String");
                }
                // Parsing and factory loading happen here, before the lock is taken.
                PluginInfo tempInfo = new PluginInfo(xrl);
                synchronized (PluginMgr.pluginCache)
                {
                    // Re-check under the lock. If another thread cached this key in the meantime,
                    // its instance wins and tempInfo is discarded, so callers share one PluginInfo
                    // per key.
                    info = (IPluginInfo) PluginMgr.pluginCache.get(cacheKey);
                    if (info == null)
                    {
                        if (logger.isDebugEnabled())
                            logger
                                .debug("getPluginInfo(): PluginInfo still not found in cache");
                        info = tempInfo;
                        // The entry is stored under the type and progID that the returned info
                        // reports, not under the caller's key. A later lookup hits only if its key
                        // equals one of these.
                        cacheKey =
                            new CacheKey(this.cmsName, new Integer(info
                                .getType()));
                        PluginMgr.pluginCache.put(cacheKey, info);
                        cacheKey = new CacheKey(this.cmsName, info.getProgID());
                        PluginMgr.pluginCache.put(cacheKey, info);
                    }
                }
            }
            logger.debug("getPluginInfo(): exit");
        }
        catch (oca_abuse ex)
        {
            logger.error("getPluginInfo(): Failed to get plugin:key=" + key, ex);
            // A remote lookup failure becomes PluginNotFoundAtCMS, naming the requested key.
            throw new SDKException.PluginNotFoundAtCMS(key.toString(), ex);
        }
        return info;
    }

    /**
     * Returns a plugin of some category.
     **/
    public Object getPluginInterface(Object key, String category)
        throws SDKException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("getPluginInterface(): key=" + key + ",category="
                + category);
        }
        // The cache only ever holds PluginInfo objects, so this cast holds for whatever
        // getPluginInfo returns.
        PluginInfo info = (PluginInfo) getPluginInfo(key);
        IPluginFactory factory = info.getFactory();
        // A plugin without a loaded factory (no properties resource, or a class that failed to
        // load) ends in PluginNotFound.
        if (factory != null)
        {
            return factory.makePlugin(category);
        }
        throw new SDKException.PluginNotFound(key.toString());
    }

    /**
     * Returns information about the plugins in the given category.
     **/
    public IPluginInfo[] getPlugins(String category) throws SDKException
    {
        IPluginInfo[] infos = null;
        if (logger.isDebugEnabled())
            logger.debug("getPlugins(): category=" + category);
        try
        {
            plugin_category cat = null;
            // Only these five lower-case names are accepted. Any other string, including a
            // different case, throws PluginCategory, and a null category throws
            // NullPointerException here.
            if (category.equals("desktop"))
                cat = plugin_category.Desktop;
            else if (category.equals("admin"))
                cat = plugin_category.Admin;
            else if (category.equals("auth"))
                cat = plugin_category.Auth;
            else if (category.equals("dest"))
                cat = plugin_category.Dest;
            else if (category.equals("unknown"))
                cat = plugin_category.Unknown;
            else
            {
                logger.warn("Category not recognized:" + category);
                throw new SDKException.PluginCategory(category);
            }
            //check cache first
            String[] xrls = null;
            // Category lists share the static cache with single entries, keyed by the
            // plugin_category object itself.
            CacheKey cacheKey = new CacheKey(this.cmsName, cat);
            synchronized (PluginMgr.pluginCache)
            {
                infos = (IPluginInfo[]) PluginMgr.pluginCache.get(cacheKey);
            }
            if (infos == null)
            {
                logger.info("Not loaded");
                //load it, don't hold sync lock
                xrls = this.getStub2().getPluginInfos(cat);
                IPluginInfo[] tempInfos = new IPluginInfo[xrls.length];
                for (int i = 0; i < xrls.length; i++)
                {
                    tempInfos[i] = new PluginInfo(xrls[i]);
                }
                //cache the plugins
                synchronized (PluginMgr.pluginCache)
                {
                    // Another thread may have cached this category while we were fetching; if so,
                    // its array wins.
                    infos = (IPluginInfo[]) PluginMgr.pluginCache.get(cacheKey);
                    if (infos == null)
                    {
                        infos = tempInfos;
                        PluginMgr.pluginCache.put(cacheKey, infos);
                        IPluginInfo info = null;
                        CacheKey key2 = null;
                        // Each plugin in the list is also cached by progID and by type, replacing
                        // any single entry already there. Later getPluginInfo calls for these
                        // plugins then hit without a remote call.
                        for (int i = 0; i < tempInfos.length; i++)
                        {
                            info = tempInfos[i];
                            CacheKey key = new CacheKey(this.cmsName, info.getProgID());
                            PluginMgr.pluginCache.put(key, info);
                            key2 =
                                new CacheKey(this.cmsName, new Integer(info.getType()));
                            PluginMgr.pluginCache.put(key2, info);
                        }
                    }
                }
            }
            logger.assertNotNull(infos, "info");
            logger.debug("getPlugins(): exit");
        }
        catch (oca_abuse ex)
        {
            logger.error(
                "getPlugins(): Failed to load plugins, category=" + category,
                ex);
            throw new SDKException.PluginCategory(category, ex);
        }
        return infos;
    }

    /**
     * A helper class for cache keys. We need to scope the plugins we have
     * cached.
     **/
    static class CacheKey
    {
        /**
         * Both fields feed equals and hashCode, and neither may be null. Keys match only when both
         * parts are equal, so Integer 5 and String "5" are separate entries.
         */
        private String namespace;
        private Object key;
        
        /**
         * The both required args are used in hashCode and equals.
         * @param namespace        must not be null
         * @param key              must not be null
         **/
        public CacheKey(String namespace, Object key)
        {
            super();
            this.namespace = namespace;
            this.key = key;
        }

        /**
         * {@inheritDoc}
         **/
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true; //same pointers
            }
            else if (obj instanceof CacheKey)
            {
                CacheKey other = (CacheKey) obj;
                return namespace.equals(other.namespace)
                    && key.equals(other.key);
            }
            return false;
        }

        /**
         * {@inheritDoc}
         * 
         * Simple because we know our data.
         **/
        public int hashCode()
        {
            // Sum of the two hashes. A collision across namespaces only costs a bucket walk,
            // because equals still decides.
            return namespace.hashCode() + key.hashCode();
        }

        /**
         * Helpful for logging.
         **/
        public String toString()
        {
            return namespace + ":" + key;
        }

    } //class CacheKey

    /**
     * A helper factory that creates the stub helpers for the plugin
     * distribution service. It is stateless.
     * 
     **/
    private static class PluginMgrHelperFactory
        implements
            IManagedService.IHelperFactory
    {
        /**
         * Returns a new helper on each call.
         */
        public IManagedService.IStubHelper makeHelper()
        {
            return new StubHelper();
        }

        private static class StubHelper extends AbstractStubHelper
        {
            public Object narrow(
                com.dranetor.thirdparty.org.omg.CORBA.Object obj)
            {
                return com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerHelper
                    .narrow(obj);
            }

            /**
             * Frees the remote reference when the framework releases the stub. The object must be
             * a PluginDistributionVerOperations.
             */
            public void release(Object stub)
            {
                ((PluginDistributionVerOperations) stub).free();
            }
        }
    }
}
