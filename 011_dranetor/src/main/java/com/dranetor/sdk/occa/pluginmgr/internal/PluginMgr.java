/*
 * Gives callers plugin metadata and plugin interfaces by querying a remote plugin distribution
 * service through a lazily created stub and caching the answers. Both caches are static, so all
 * instances share them, and every key is a CacheKey that pairs the CMS name with a type number,
 * prog ID, kind or category. A single-plugin lookup first preloads five categories, which fills
 * the cache under every key each plugin is known by; only on a miss does it ask the server for
 * that one plugin. Keys the server rejects are remembered in a separate map so repeat requests
 * fail without a remote call.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.trace.TraceLog;
import com.dranetor.celib.trace.TraceLogFactory;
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
 * This class is an implementation of the IPluginMgr interface It links the
 * client code to the CORBA API of the PluginDistribution server
 */
class PluginMgr implements IPluginMgr {

    private static final TraceLog log = TraceLogFactory.getLog("com.dranetor.sdk.occa.pluginmgr.internal.PluginMgr");

    /**
     * The server, APS and CMS names, URI and service name are only stored by the constructor and
     * passed to the service manager when the stub is first created; the CMS name also namespaces
     * every cache key, so entries from different CMS names never collide.
     */
    private String serverName;

    private String apsName;

    private String cmsName;

    private String uri;

    private String serviceName;

    // the cache that is used across the session for quick plugin lookup
    private final static Map pluginCache = new HashMap();

    // the stub which talks to the server
    private PluginDistributionVerOperations stub;

    // helper factory shared by all plugin stubs
    static final private IManagedService.IHelperFactory helperFactory = new PluginMgrHelperFactory();

    /**
     * Each makeHelper call returns a new StubHelper, which narrows raw CORBA references to the
     * versioned plugin distribution type and frees them on release.
     */
    private static class PluginMgrHelperFactory implements IManagedService.IHelperFactory {

        public IManagedService.IStubHelper makeHelper() {
            return new StubHelper();
        }

        private static class StubHelper extends AbstractStubHelper {

            public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
                return PluginDistributionVerHelper.narrow(obj);
            }

            /**
             * The cast means any object handed to release must be one this helper narrowed, or a
             * ClassCastException follows.
             */
            public void release(Object obj) {
                ((PluginDistributionVerOperations) obj).free();
            }

        }

    }

    // Keys of plugins the server reported as missing
    private static final Map missingPlugins = new HashMap();

    // packages the key for a plugin
    static class CacheKey {

        private String namespace;

        private Object key;

        /**
         * String keys are uppercased so lookups by prog ID or kind ignore case, e.g. "Foo.Bar" and
         * "FOO.BAR" give equal keys; Integer types and category values are kept as they are and
         * compared with their own equals.
         */
        public CacheKey(String namespace, Object key) {
            this.namespace = namespace;
            if (key instanceof String) {
                this.key = key.toString().toUpperCase();
            } else {
                this.key = key;
            }
        }

        public boolean equals(Object obj) {
            if (this == obj) { return true; }
            if (obj instanceof CacheKey) {
                CacheKey other = (CacheKey) obj;
                return namespace.equalsIgnoreCase(other.namespace) && key.equals(other.key);
            }
            return false;
        }

        public int hashCode() {
            // The namespace hash ignores case per character, matching equalsIgnoreCase in equals.
            int h = 0;
            for (int i = 0; i < namespace.length(); i++) {
                // For namespace "Ab" or "aB" the loop gives 31*97+98 = 3105 either way, so keys
                // equal under equals land in the same bucket.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(namespace.charAt(i)));
            }
            // String keys were already uppercased in the constructor, so their hash agrees
            // whenever equals does.
            return h + key.hashCode();
        }

        public String toString() {
            return (namespace + ":" + key);
        }

    }

    /**
     * Constructor stores where to find the PluginDistribution service.
     * 
     * @param svr the name of the server
     * @param aps the aps name
     * @param cms the cms name, also used as namespace of the cache keys
     * @param uri the uri of the service
     * @param serviceName the name of the service
     * @throws SDKException
     */
    public PluginMgr(String svr, String aps, String cms, String uri, String serviceName)
            throws SDKException {

        if (log.isDebugEnabled()) {
            log.debug("PluginMgr(): svr=" + svr + ",aps=" + aps + ",uri=" + uri);
        }

        this.serverName = svr;
        this.apsName = aps;
        this.uri = uri;
        this.serviceName = serviceName;
        this.cmsName = cms;
    }

    /**
     * Cache all plugins by their various methods of referencing<br>
     * We preload in categories because the server has this call and we do not
     * want many calls.
     * 
     * @throws SDKException
     */
    private void preloadPlugins() throws SDKException {

        // The marker entry is stored only after all five category loads return; if any throws, it
        // stays absent and the next lookup retries the whole preload. The meta category is not
        // part of the preload.
        Boolean cacheFilled = (Boolean) pluginCache.get(new CacheKey(cmsName, ""));
        if (cacheFilled == null) {
            getPlugins("desktop");
            getPlugins("auth");
            getPlugins("admin");
            getPlugins("dest");
            getPlugins("unknown");
            // if the cache is filled then we know it
            pluginCache.put(new CacheKey(cmsName, ""), Boolean.TRUE);
        }

    }

    /**
     * Gets the stub, creating it on first use.
     * 
     * @return the stub
     * @throws SDKException
     */
    private PluginDistributionVerOperations getStub2() throws SDKException {

        PluginDistributionVerOperations plugins = null;

        // The field is read under the instance lock so a stub stored by another thread is seen.
        synchronized (this) {
            plugins = stub;
        }

        // Creation runs outside the lock, so two threads may each build a proxy; only the first to
        // reach the inner null check keeps its proxy and the other's is dropped.
        if (plugins == null) { // initialize the plugin server

            log.debug("getStub(): called!");
            try {

                // create the object
                IManagedService handler = ServiceMgrFactory
                        .getServiceMgr()
                        .getManagedService(
                                "NO_ID",
                                "PluginDistribution",
                                new ServerSpec(serverName, "aps", apsName,
                                        cmsName), uri, serviceName, helperFactory);

                log.assertNotNull(handler, "handler");

                // set the stub
                PluginDistributionProxy stub = new PluginDistributionProxy(handler);

                // attempt to set it
                synchronized (this) {
                    if (this.stub == null) {
                        this.stub = stub;
                    }
                }
            } catch (OCAFrameworkException e) {
                log.error("getStub(): failed to initialize plugin manager," + "svr=" + serverName
                        + ", aps=" + apsName + ",uri=" + uri, e);
                // The field stays null on failure, so the next call tries to create the stub
                // again.
                throw SDKException.map(e);
            }
        }
        // This returns the field rather than the local proxy, so a thread that lost the creation
        // race gets the stub the winner stored.
        return stub;
    }

    /************************************************************************\ *
     * IPluginMgr implementation *
     \***********************************************************************/

    public IPluginInfo getPluginInfo(Object key) throws SDKException {

        // The key can be either the plugin type or the plugin prog id
        // validate the key
        if (key == null) { throw new SDKException.InvalidArg("null"); }
        // Empty keys are rejected, which also keeps lookups away from the preload marker key.
        if (key.toString().length() == 0) { throw new SDKException.InvalidArg(key.toString()); }

        CacheKey ckey = new CacheKey(cmsName, key);

        IPluginInfo plugin = null;
        if (log.isDebugEnabled()) {
            log.debug("getPluginInfo(): key=" + key);
        }

        // Preload and lookup share the cache lock; on the first call the preload makes several
        // remote calls while holding it, so other lookups wait until all five categories are
        // cached.
        synchronized (pluginCache) {
            preloadPlugins();
            plugin = (IPluginInfo) pluginCache.get(ckey);
        }
        if (plugin == null) {
            if (log.isDebugEnabled()) {
                log.debug("getPluginInfo(): PluginInfo not found in cache");
            }
            String pluginObj = null;

            // Keys in this map were rejected earlier by the server; nothing in this class removes
            // them, so such keys keep failing here without a remote call.
            synchronized (missingPlugins) {
                if (missingPlugins.get(ckey) == Boolean.TRUE) {
                    if(log.isDebugEnabled())
                    {
                        log.debug("(getPluginInfo:161): plugin found in the non existing map");
                    }
                    throw new SDKException.PluginNotFoundAtCMS(key.toString(), null);
                }
            }
            try {

                // Integer keys are sent as a plugin type narrowed to short; String keys are sent
                // as a prog ID or kind. Both requests pass the same fixed version number and a
                // platform-independent flag.
                if (key instanceof Integer) {
                    pluginObj = getStub2().getPluginInfoByTypeVer(1150,
                            Platform.PLATFORM_INDEPENDENT, ((Integer) key).shortValue());
                } else if (key instanceof String) {
                    String progIDOrKind = (String) key;
                    pluginObj = getStub2().getPluginInfoVer(1150,
                            Platform.PLATFORM_INDEPENDENT, progIDOrKind);
                } else {
                    log.assertTrue(false, "key must be either Integer or String");
                }

            } catch (oca_abuse e) {
                // Only server rejections are remembered here; a failure inside getStub2 is an
                // SDKException and leaves the key unrecorded.
                synchronized (missingPlugins) {
                    missingPlugins.put(ckey, Boolean.TRUE);
                }
                log.error("getPluginInfo(): Failed to get plugin:key=" + ckey, e);
                throw new SDKException.PluginNotFoundAtCMS(key.toString(), e);
            }

            // Parsing runs outside the cache lock so other lookups are not held up.
            IPluginInfo readPlugin = new PluginInfo(pluginObj);
         

            synchronized (pluginCache) {

                // check it again
                plugin = (IPluginInfo) pluginCache.get(ckey);

                // Another thread may have cached the same plugin meanwhile; in that case the
                // existing entry is returned and readPlugin is discarded.
                if (plugin == null) {
                    if(log.isDebugEnabled())
                    {
                        log.debug("getPluginInfo(): PluginInfo still not found in cache");
                    }

                    plugin = readPlugin;
                    // save them in the cache by any key we encounter them
                    int typeKey = plugin.getType();
                    // Storing under type, prog ID and kind lets a later lookup by any of the three
                    // hit the cache; the type is boxed as an Integer so it matches an Integer key
                    // passed to getPluginInfo.
                    pluginCache.put(new CacheKey(cmsName, new Integer(typeKey)), plugin);
                    pluginCache.put(new CacheKey(cmsName, plugin.getProgID()), plugin);
                    pluginCache.put(new CacheKey(cmsName, plugin.getKind()), plugin);
                }
            }

        }
        log.debug("getPluginInfo(): exit");
        return plugin;
    }

    /**
     * Resolves the plugin through getPluginInfo, so the same caching and missing-key rules apply,
     * then asks its factory for the interface named by interfaceID; a plugin without a factory
     * raises PluginNotFound.
     */
    public Object getPluginInterface(Object pluginid, String interfaceID)
            throws com.dranetor.sdk.exception.SDKException {

        if(log.isDebugEnabled())
        {
            log.debug("getPluginProcessingInterface(): key=" + pluginid + ",category="
                    + interfaceID);
        }
        // The cast holds because this class caches only PluginInfo objects.
        PluginInfo pluginInfo = (PluginInfo) getPluginInfo(pluginid);
        IPluginFactory pluginFactory = pluginInfo.getFactory();

        if (pluginFactory != null) {
                return pluginFactory.makePlugin(interfaceID);
        } else {
            throw new SDKException.PluginNotFound(pluginid.toString());
        }
    }

    public IPluginInfo[] getPlugins(String category) throws SDKException {

        if(log.isDebugEnabled())
        {
            log.debug("getPlugins(): category=" + category);
        }

        plugin_category actualCategory;
        try {
            IPluginInfo[] plugins = null;

            // Category names are matched case-sensitively with String.equals; any other name
            // throws PluginCategory before the cache or server is touched.
            if (category.equals("desktop"))
                actualCategory = plugin_category.Desktop;
            else if (category.equals("admin"))
                actualCategory = plugin_category.Admin;
            else if (category.equals("auth"))
                actualCategory = plugin_category.Auth;
            else if (category.equals("dest"))
                actualCategory = plugin_category.Dest;
            else if (category.equals("meta"))
                actualCategory = plugin_category.Meta;
            else if (category.equals("unknown"))
                actualCategory = plugin_category.Unknown;
            else {
                // errors here
                log.warn("Category not recognized:" + category);
                throw new SDKException.PluginCategory(category);
            }

            // The category's array shares the static cache with single plugins, keyed by the
            // category value instead of a string.
            CacheKey key = new CacheKey(cmsName, actualCategory);
            synchronized (pluginCache) {
                plugins = (IPluginInfo[]) pluginCache.get(key);
            }

            if (plugins == null) {
                log.info("Not loaded");
                // Not in the cache load it

                String[] pluginStrings = getStub2()
                        .getPluginInfosVer(1150,
                                Platform.PLATFORM_INDEPENDENT, actualCategory);

                IPluginInfo[] pluginInfos = new IPluginInfo[pluginStrings.length];

                // A string that fails to parse leaves a null slot in the array; that slot is
                // skipped when indexing below but still appears in the array returned to callers.
                for (int i = 0; i < pluginStrings.length; i++) {
                    try {
                        PluginInfo pluginInfoImpl = new PluginInfo(pluginStrings[i]);
                        pluginInfos[i] = pluginInfoImpl;
                    } catch (Exception e) {
                        log.info("(getPlugins:292): unexpected exception", e);
                    }
                }
                synchronized (pluginCache) {
                    plugins = (IPluginInfo[]) pluginCache.get(key);
                    // If another thread cached this category first, its array is returned and this
                    // thread's parsed plugins are not indexed.
                    if (plugins == null) {
                        // save it
                        plugins = pluginInfos;
                        pluginCache.put(key, plugins);

                        // save them in the cache by any key we encounter them
                        for (int j = 0; j < pluginInfos.length; j++) {
                            IPluginInfo j_plugin = pluginInfos[j];
                            if (j_plugin != null) {
                                CacheKey pgIdKey = new CacheKey(cmsName, j_plugin.getProgID());
                                pluginCache.put(pgIdKey, j_plugin);

                                CacheKey kindKey = new CacheKey(cmsName, j_plugin.getKind());
                                pluginCache.put(kindKey, j_plugin);

                                CacheKey typeKey = new CacheKey(cmsName, new Integer(j_plugin
                                        .getType()));
                                pluginCache.put(typeKey, j_plugin);

                                // the CMS admin plugin is also found by the
                                // APS admin prog ids
                                if( j_plugin.getProgID().equals( "CrystalEnterprise.CMSAdmin" ) )
                                {
                                   // The two extra entries make this one plugin reachable by two
                                   // more prog IDs; since keys are uppercased, those aliases also
                                   // match in any case.
                                   pluginCache.put(new CacheKey(cmsName, "CrystalEnterprise.APSAdmin"), j_plugin);
                                   pluginCache.put(new CacheKey(cmsName,
                                                                "APSAdmin"), j_plugin);
                                }
                            }
                        }
                    }
                }// end synchronized

            }// end if

            log.assertNotNull(plugins, "info");
            log.debug("getPlugins(): exit");
            return plugins;

        } catch (oca_abuse e) {
            // Nothing is cached on a server rejection, so the next call for this category goes to
            // the server again.
            log.error("getPlugins(): Failed to load plugins, " + "category=" + category, e);
            throw new SDKException.PluginCategory(category, e);
        }
    }

}
