/*
 * Fetches plugin descriptions from a remote plugin distribution service and caches them. Each
 * manager keeps its connection details and creates one service proxy lazily on first need.
 * getPluginInfo and getPlugins look first in a static cache shared by every manager, keyed by
 * cluster name plus a type number, ProgID or category, and call the service only on a miss.
 * Fetched plugins are indexed under both type and ProgID, so a later lookup by either key hits.
 * getPluginInterface builds on getPluginInfo and asks the plugin's factory for the requested
 * interface.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations;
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

class PluginMgr implements IPluginMgr
{

    private static final Logger log = TraceFactory.getLogger(PluginMgr.class.getName());

    /**
     * Server, APS and cluster names are combined into the ServerSpec used to reach the service.
     */
    private String serverName;

    private String apsName;

    private String userUri;

    private String clusterName;

    private String logonToken;

    /**
     * Static, so every manager in the process shares it. Every read and write holds its monitor.
     * Values are IPluginInfo for type and ProgID keys and IPluginInfo[] for category keys, and
     * nothing in this class removes entries.
     */
    private static final Map pluginCache = new HashMap();

    /**
     * Written only inside synchronized (this) in getStub, and only while still null.
     */
    private PluginDistributionVerOperations stub;

    private static final IManagedService.IHelperFactory helperFactory = new PluginMgrHelperFactory();

    /**
     * Creates the plugin manager.
     * <p>
     *
     * @param serverName
     * @param apsName
     * @param clusterName
     * @param userUri
     * @param logonToken
     * @throws SDKException
     */
    public PluginMgr (String serverName, String apsName, String clusterName, String userUri, String logonToken) throws SDKException
    {
        if (log.isDebugEnabled())
        {
            log.debug(new StringBuffer("PluginMgr(): svr=").append(serverName).append(",aps=").append(apsName).append(",uri=").append(userUri).toString());
        }

        this.serverName = serverName;
        this.apsName = apsName;
        this.userUri = userUri;
        this.logonToken = logonToken;
        this.clusterName = clusterName;
    }

    /**
     * The remote lookup runs outside the lock so the monitor is not held during it. Afterwards the
     * proxy is stored only if the field is still null, so a proxy built by a slower concurrent
     * caller is dropped. On OCAFrameworkException the field stays null, so the next call tries
     * again.
     */
    private PluginDistributionVerOperations getStub() throws SDKException
    {
        PluginDistributionVerOperations temp;
        synchronized (this)
        {
            temp = stub;
        }

        if (temp == null)
        {
            log.debug("getStub(): called!");
            try
            {
                IManagedService stubHandler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID",
                        "PluginDistribution", new ServerSpec(this.serverName, "aps",
                                this.apsName, this.clusterName), this.userUri, this.logonToken, helperFactory);
                log.debug(stubHandler, "handler");
                temp = new PluginDistributionProxy(stubHandler);
                synchronized (this)
                {
                    if (stub == null)
                    {
                        this.stub = temp;
                    }
                }
            }
            catch (OCAFrameworkException e)
            {
                log.error("getStub(): failed to initialize plugin manager,svr=" + this.serverName + ", aps=" + this.apsName + ",uri="
                        + this.userUri, e);

                throw SDKException.map(e);
            }
        }

        // Returns the field rather than temp, so every caller receives the one stored proxy.
        return stub;
    }

    /**
     * 1st tries to load the plugin info from cache, if that fails it will call
     * OCA to load it, it then puts it in the cache for later.
     *
     * @param key
     *            name or id
     * @return IPluginInfo
     *
     * @throws SDKException
     */
    public IPluginInfo getPluginInfo(Object key) throws SDKException
    {
        try
        {

            // create cache key

            if (log.isDebugEnabled())
            {
                log.debug("getPluginInfo(): key=" + key);
            }
            // Scoping keys by cluster keeps managers for different clusters apart in the shared
            // cache. For example, ("c1", Integer 5) matches another ("c1", Integer 5) but not
            // ("c1", "5").
            CacheKey cacheKey = new CacheKey(this.clusterName, key);
            IPluginInfo info = null;
            // The lock covers only the lookup. Two threads missing at the same time may both call
            // the service, and the recheck further down settles which result is kept.
            synchronized (pluginCache)
            {
                info = (IPluginInfo) pluginCache.get(cacheKey);
            }
            if (info == null)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("getPluginInfo(): PluginInfo not found in cache");
                }

                // call OCA to get the plugin info
                String propertyBag = null;
                if (key instanceof Integer)
                {
                	// The type is narrowed to short before sending, so values outside that range
                	// wrap; for example, 70000 is sent as 4464.
                	propertyBag = getStub().getPluginInfoByTypeVer(1000, Platform.PLATFORM_INDEPENDENT, (short) ((Integer) key).intValue() );
                }
                else if (key instanceof String)
                {
                    // Map the old APSAdmin prog ID to CMSAdmin
                    String keyString = (String) key;
                    if (keyString.endsWith("APSAdmin"))
                    {
                        // Only that exact name is rewritten; other keys ending in APSAdmin are
                        // sent unchanged.
                        if ("CrystalEnterprise.APSAdmin".equals(key))
                        {
                            keyString = "CrystalEnterprise.CMSAdmin";
                        }
                    }

					propertyBag = getStub().getPluginInfoVer( 1000, Platform.PLATFORM_INDEPENDENT, keyString );

                }
                else
                {
                    log.assertTrue(false, "key must be either Integer or String");
                }

                // Unpacking and factory loading happen here, before the entry can reach the cache.
                IPluginInfo tmp = new PluginInfo(propertyBag);

                // put it in the cache
                synchronized (pluginCache)
                {
                    // If another thread stored an entry meanwhile, tmp is discarded and all
                    // callers share the stored instance.
                    info = (IPluginInfo) pluginCache.get(cacheKey);
                    if (info == null)
                    {
                        if (log.isDebugEnabled())
                        {
                            log.debug("getPluginInfo(): PluginInfo still not found in cache");
                        }
                        info = tmp;
                        // we cache the plugin based on type and name
                        pluginCache.put(new CacheKey(this.clusterName, new Integer(info.getType())), info);
                        pluginCache.put(new CacheKey(this.clusterName, info.getProgID()), info);
                    }
                }
            }

            log.debug("getPluginInfo(): exit");
            return info;
        }
        catch (oca_abuse e)
        {
            log.error("getPluginInfo(): Failed to get plugin:key=" + key, e);
            // A service-side oca_abuse becomes PluginNotFoundAtCMS, carrying the key text and the
            // cause.
            throw new SDKException.PluginNotFoundAtCMS(key.toString(), e);
        }

    }

    /**
     *
     * @param interfaceName
     * @param key name or id
     * @return the plugin interface
     * @throws SDKException
     */
    public Object getPluginInterface(Object key, String interfaceName) throws SDKException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getPluginInterface(): key=" + key + ",category=" + interfaceName);
        }

        // The cast holds because cache values under type and ProgID keys are created only as
        // PluginInfo in this class.
        PluginInfo info = (PluginInfo) this.getPluginInfo(key);
        IPluginFactory factory = info.getFactory();
        // A plugin whose factory failed to load, or that has no factory resource, ends in
        // PluginNotFound.
        if (factory != null)
        {
            return factory.makePlugin(interfaceName);
        }

        throw new SDKException.PluginNotFound(key.toString());
    }

    /**
     *
     * @param category -
     *            this is the plugin category: admin, dest, desktop.
     */
    public IPluginInfo[] getPlugins(String category) throws SDKException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getPlugins(): category=" + category);
        }

        try
        {
        	plugin_category cat = null;
            // "unknown" is accepted here even though Category has no constant for it, matching
            // what PluginInfo.getCategory returns for unrecognized codes.
            if (category.equals(Category.DESKTOP))
                cat = plugin_category.Desktop;
            else if (category.equals(Category.ADMIN))
                cat = plugin_category.Admin;
            else if (category.equals(Category.AUTH))
                cat = plugin_category.Auth;
            else if (category.equals(Category.DEST))
                cat = plugin_category.Dest;
            else if (category.equals("unknown"))
                cat = plugin_category.Unknown;
            else
            {
                log.warn("Category not recognized:" + category);
                throw new SDKException.PluginCategory(category);
            }

            IPluginInfo[] info = null;
            CacheKey cacheKey = null;
            // The category array is cached under the plugin_category value itself.
            cacheKey = new CacheKey(this.clusterName, cat);
            synchronized (pluginCache)
            {
                info = (IPluginInfo[]) pluginCache.get(cacheKey);
            }

            if (info == null)
            {
                log.info("Not loaded");
                IPluginInfo[] tmp = null;
                // call OCA to get the plugin info array

                String propertyBagStrings[] = ((PluginDistributionOperations) getStub()).getPluginInfos(cat);
                // A zero-length reply gives an empty array, which is cached like any other, so
                // later calls for that category skip the service.
                tmp = new IPluginInfo[propertyBagStrings.length];

                for (int i = 0; i < propertyBagStrings.length; i++)
                {
                    tmp[i] = new PluginInfo(propertyBagStrings[i]);
                }

                // put it in the cache
                synchronized (pluginCache)
                {
                    // Same recheck as in getPluginInfo: the first stored array wins and tmp is
                    // dropped.
                    info = (IPluginInfo[]) pluginCache.get(cacheKey);
                    if (info == null)
                    {
                        info = tmp;
                        pluginCache.put(cacheKey, info);

                        // update the other caches
                        for (int i = 0; i < tmp.length; i++)
                        {
                            IPluginInfo pluginInfo = tmp[i];
                            // HashMap.put replaces earlier entries, so ProgID and type keys stored
                            // by getPluginInfo now point at the instances in this array.
                            pluginCache.put(new CacheKey(this.clusterName, pluginInfo.getProgID()), pluginInfo);
                            pluginCache.put(new CacheKey(this.clusterName, new Integer(pluginInfo.getType())), pluginInfo);
                        }
                    }
                }
            }

            log.debug(info, "info");
            log.debug("getPlugins(): exit");
            return info;
        }
        catch (oca_abuse e)
        {
            log.error("getPlugins(): Failed to load plugins, category=" + category, e);
            // A service-side oca_abuse becomes PluginCategory carrying the cause.
            throw new SDKException.PluginCategory(category, e);
        }
    }

    /**
     * Given to the managed service so it can turn a CORBA reference into a typed stub and free
     * that stub afterwards.
     */
    private static class PluginMgrHelperFactory implements IManagedService.IHelperFactory
    {
        public IManagedService.IStubHelper makeHelper()
        {
            return new StubHelper();
        }

        private static class StubHelper extends AbstractStubHelper
        {
            public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object)
            {
                return PluginDistributionVerHelper.narrow(object);
            }

            /**
             * obj must be a stub produced by narrow above; any other type fails the cast.
             */
            public void release(Object obj)
            {
                ((PluginDistributionVerOperations)obj).free();
                return;
            }
        }
    }

    /**
     * Map key pairing the cluster name with a lookup key.
     */
    static class CacheKey
    {
        private String namespace;

        private Object key;

        public CacheKey (String pulginKey, Object key)
        {
            this.namespace = pulginKey;
            this.key = key;
        }

        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj instanceof CacheKey)
            {
                CacheKey other = (CacheKey) obj;
                // Both fields must be non-null, since equals and hashCode call methods on them.
                return (this.namespace.equals(other.namespace) && this.key.equals(other.key));
            }
            return false;
        }

        public int hashCode()
        {
            // Equal keys give equal sums, as HashMap requires.
            return this.namespace.hashCode() + this.key.hashCode();
        }

        public String toString()
        {
            // Renders as "cluster:key" for log output.
            StringBuffer buff = new StringBuffer();
            buff.append(this.namespace);
            buff.append(":");
            buff.append(this.key);
            return buff.toString();
        }
    }
}
