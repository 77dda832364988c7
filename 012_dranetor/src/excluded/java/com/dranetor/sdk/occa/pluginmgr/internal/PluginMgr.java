package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.trace.Logger;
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
 * Caches the plugin information and the stub used to fetch it from the server.
 * Translates IDL exceptions to SDK exceptions.
 */
class PluginMgr implements IPluginMgr
{
  private static final Logger log;
  
  /** name of the server */
  private String serverName;
  
  /** name of the aps */
  private String apsName;
  
  /** CMS name, also the namespace of the cache keys */
  private String cmsName;
  
  /** aps URI reference */
  private String uri;

  private String timeout;

  /** cached plugin information, shared by all instances */
  private static final Map pluginInfoCache;

  private PluginDistributionVerOperations stub;

  /**
   * Manages the actual stub interface access
   */
  private static final IManagedService.IHelperFactory helperFactory;

  static {
    log = LoggerFactory.getLogger("com.dranetor.sdk.occa.pluginmgr.internal.PluginMgr");
    pluginInfoCache = new HashMap();
    helperFactory = new PluginMgrHelperFactory();
    missingPluginKeys = new HashMap();

  }

  /**
   * Stores the connection settings; the stub is created on first use.
   * 
   * @throws SDKException
   */
  public PluginMgr(String serverName, String apsName, String cmsName, String uri, String timeout)
    throws SDKException
  {
    if(log.isDebugEnabled())
      log.debug("PluginMgr(): svr="+ serverName +",aps="+ apsName +",uri="+ uri);

    this.serverName = serverName;
    this.apsName = apsName;
    this.uri = uri;
    this.timeout = timeout;
    this.cmsName = cmsName;
  }

  /**
   * Loads the plugin information of all categories once per CMS.
   * <p>
   * Synchronized with the pluginInfoCache
   * 
   * @throws SDKException
   */
  private void loadAllCategories() throws SDKException
  {
    // The entry under the empty-string key marks that all five categories were loaded for this
    // CMS. It is stored only after every getPlugins call succeeds, so a failure in any category
    // leaves it unset and the next lookup tries again. Callers hold the pluginInfoCache lock.
    final Boolean isLoaded = (Boolean)pluginInfoCache.get(new CacheKey(cmsName, ""));
    if(isLoaded == null)
    {
      this.getPlugins("desktop");
      this.getPlugins("auth");
      this.getPlugins("admin");
      this.getPlugins("dest");
      this.getPlugins("unknown");
      pluginInfoCache.put(new CacheKey(cmsName, ""), Boolean.TRUE);
    }
  }

  /**
   * Factory for the stub
   * 
   * @return the stub
   * @throws SDKException
   */
  private PluginDistributionVerOperations getStub() throws SDKException
  {
    // The stub is checked under the lock but created outside it, so two threads may both build a
    // wrapper. Only the first one stored is kept and returned to everyone; the other wrapper is
    // dropped.
    synchronized (this)
    {
      if(stub != null) return stub;
    }
    log.debug("getStub(): called!");

    try
    {
      IManagedService ps = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID","PluginDistribution",new ServerSpec(serverName,"aps",apsName,cmsName),
        uri,timeout,helperFactory);
      log.dump(ps, "handler");
      PluginDistributionVerStub stubWrapper = new PluginDistributionVerStub(ps);
      synchronized (this)
      {
        if(stub == null) stub = stubWrapper;
      }
      return stub;
    }
    catch(OCAFrameworkException e)
    {
      log.error("getStub(): failed to initialize plugin manager,svr="
        + serverName +", aps="+ apsName +",uri="+ uri, e);
      throw SDKException.map(e);
    }
  }

  /**
   * If there is no plugin information cached, it downloads all the plugin
   * information associated with this CMS. Sets up the mappings from the key to
   * the plugin information.
   * 
   * @param theKey the object used to search for the plugin.
   * @return the plugin information
   * @throws SDKException
   */
  public IPluginInfo getPluginInfo(Object theKey) throws SDKException
  {
    // Null and empty keys are rejected before any cache or server access.
    if(theKey == null) throw new SDKException.InvalidArg("null");
    if(theKey.toString().length() == 0) throw new SDKException.InvalidArg(theKey.toString());

    CacheKey key = new CacheKey(cmsName, theKey);
    String ret = null;
    IPluginInfo pluginInfo;

    if(log.isDebugEnabled())
      log.debug("getPluginInfo(): key=" + theKey);

    // The first lookup for a CMS makes the remote category calls while holding the cache lock, so
    // every other lookup waits until that finishes.
    synchronized (pluginInfoCache)
    {
      loadAllCategories();
      pluginInfo = (IPluginInfo)pluginInfoCache.get(key);
    }

    if(pluginInfo != null)
    {
      log.debug("getPluginInfo(): exit");
      return pluginInfo;
    }

    if(log.isDebugEnabled())
      log.debug("getPluginInfo(): PluginInfo not found in cache");

    // Keys the server already reported as missing fail at once, without a remote call. Entries are
    // never removed from this map, so a key stays missing for the life of the class.
    synchronized (missingPluginKeys)
    {
      if(missingPluginKeys.get(key) == Boolean.TRUE)
      {
        if(log.isDebugEnabled())
          log.debug("(getPluginInfo:161): plugin found in the non existing map");
        throw new SDKException.PluginNotFoundAtCMS(theKey.toString(), null);
      }
    }

    // not found - go get it
    try
    {
      // The Integer key is narrowed to short, so values outside the short range wrap, e.g. 70000
      // becomes 4464.
      if(theKey instanceof Integer)
        ret = getStub().getPluginInfoByTypeVer(1100, Platform.PLATFORM_INDEPENDENT, (short)(((Integer)theKey).intValue()));

      else if(theKey instanceof String)
      {
        String progID = (String)theKey;
        ret = getStub().getPluginInfoVer(1100, Platform.PLATFORM_INDEPENDENT, progID);
      }
      else
        log.assertTrue(false, "key must be either Integer or String");
    }
    catch(oca_abuse e)
    {
      // Only oca_abuse marks a key as missing; other failures are not remembered and will be
      // retried.
      synchronized (missingPluginKeys)
      {
        missingPluginKeys.put(key, Boolean.TRUE);
      }
      log.error("getPluginInfo(): Failed to get plugin:key="+ key, e);
      throw new SDKException.PluginNotFoundAtCMS(theKey.toString(), e);
    }

    IPluginInfo pi = new PluginInfoImpl(ret);
    // Check again because another thread may have cached this key while the remote call ran; the
    // first stored instance wins so all callers share it.
    synchronized (pluginInfoCache)
    {
      pluginInfo = (IPluginInfo)pluginInfoCache.get(key);
      if(pluginInfo != null)
      {
        log.debug("getPluginInfo(): exit");
        return pluginInfo;
      }
      if(log.isDebugEnabled())
        log.debug("getPluginInfo(): PluginInfo still not found in cache");
      pluginInfo = pi;
      // The same instance is stored under its type, progID and kind so a lookup by any of the
      // three finds it.
      pluginInfoCache.put(new CacheKey(cmsName, new Integer(pluginInfo.getType())), pluginInfo);
      pluginInfoCache.put(new CacheKey(cmsName, pluginInfo.getProgID()), pluginInfo);
      pluginInfoCache.put(new CacheKey(cmsName, pluginInfo.getKind()), pluginInfo);
    }
    log.debug("getPluginInfo(): exit");
    return pluginInfo;

  }

  /**
   * Creates the plugin object for the category through the factory of the
   * plugin found by the key.
   * 
   * @param key the search key for the plugin, an Integer type or a String
   * @param category the category passed to the factory
   * @return the object to pass down to the plugin subsystem
   * @throws SDKException
   */
  public Object getPluginInterface(Object key, String category) throws SDKException
  {
    if(log.isDebugEnabled())
      log.debug("getPluginProcessingInterface(): key=" + key + ",category=" + category);

    IPluginInfo info = getPluginInfo(key);
    // Every cached info object is created by this class as PluginInfoImpl, which makes this cast
    // hold.
    IPluginFactory factory = ((PluginInfoImpl)info).getFactory();

    // A plugin without a factory gives PluginNotFound, not PluginNotFoundAtCMS.
    if(factory != null) return factory.makePlugin(category);
    throw new SDKException.PluginNotFound(key.toString());
  }

  /**
   * Gets the plugins of a category
   * 
   * @param category
   * @return the plugins of the category
   * @throws SDKException
   */
  public IPluginInfo[] getPlugins(String category) throws SDKException
  {
    if(log.isDebugEnabled())
      log.debug("getPlugins(): category=" + category);

    try
    {
      plugin_category pc = null;

      // convert between publicly exposed values and internal ones
      if(category.equals("desktop"))
        pc = plugin_category.Desktop;
      else if(category.equals("admin"))
        pc = plugin_category.Admin;
      else if(category.equals("auth"))
        pc = plugin_category.Auth;
      else if(category.equals("dest"))
        pc = plugin_category.Dest;
      else if(category.equals("unknown"))
        pc = plugin_category.Unknown;
      else
      {
        log.warn("Category not recognized:" + category);
        throw new SDKException.PluginCategory(category);
      }

      IPluginInfo[] ret = null;

      // The plugin_category value itself is the key, so it is not uppercased and cannot clash with
      // String keys.
      CacheKey key = new CacheKey(cmsName, pc);
      synchronized (pluginInfoCache)
      {
        ret = (IPluginInfo[])pluginInfoCache.get(key);
      }
      if(ret == null)
      {
        log.info("Not loaded");
        String[] retr = getStub().getPluginInfosVer(1100, Platform.PLATFORM_INDEPENDENT, pc);
        IPluginInfo[] scan = new IPluginInfo[retr.length];
        for(int i = 0; i < retr.length; i++)
        {
          try
          {
            // An entry that fails to parse leaves a null slot in the array, which is cached and
            // returned as is; callers must skip nulls.
            scan[i] = new PluginInfoImpl(retr[i]);
          }
          catch(Exception e)
          {
            log.info("(getPlugins:292): unexpected exception", e);
          }
        }
        synchronized (pluginInfoCache)
        {
          // another thread may have loaded the plugins meanwhile
          ret = (IPluginInfo[])pluginInfoCache.get(key);
          if(ret == null)
          {
            ret = scan;
            pluginInfoCache.put(key, ret);
            // map the instances into their lookup table
            for(int i = 0; i < ret.length; i++)
            {
              IPluginInfo info = ret[i];
              if(info != null)
              {
                // A later put with the same progID, kind or type replaces the earlier entry, so
                // the last plugin in the array wins.
                pluginInfoCache.put(new CacheKey(cmsName, info.getProgID()), info);
                pluginInfoCache.put(new CacheKey(cmsName, info.getKind()), info);
                pluginInfoCache.put(new CacheKey(cmsName, new Integer(info.getType())), info);
                // CMSAdmin is also reachable under both APSAdmin names; matching ignores case
                // because CacheKey uppercases String keys.
                if(info.getProgID().equals("CrystalEnterprise.CMSAdmin"))
                {
                  pluginInfoCache.put(new CacheKey(cmsName, "CrystalEnterprise.APSAdmin"), info);
                  pluginInfoCache.put(new CacheKey(cmsName, "APSAdmin"), info);
                }
              }
            }
          }
        }
      }
      log.dump(ret, "info");
      log.debug("getPlugins(): exit");
      return ret;
    }
    catch(oca_abuse e)
    {
      log.error("getPlugins(): Failed to load plugins, category="+ category, e);
      throw new SDKException.PluginCategory(category, e);
    }
  }

  /** helper class for creating stubs */
  private static class PluginMgrHelperFactory implements
    IManagedService.IHelperFactory
  {

    public com.dranetor.enterprise.ocaframework.IManagedService.IStubHelper makeHelper()
    {
      return new StubHelper();
    }

    private static class StubHelper extends AbstractStubHelper
    {

      public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object ref)
      {
        return PluginDistributionVerHelper.narrow(ref);
      }

      public void release(Object stub)
      {
        PluginDistributionVerOperations mgr = (PluginDistributionVerOperations) stub;
        mgr.free();
      }
    }
  }

  /** Key of the plugin cache: the CMS name and the lookup key */
  static class CacheKey
  {
    private String namespace;

    private Object key;

    public CacheKey(String namespace, Object key)
    {
      this.namespace = namespace;
      // String keys are uppercased so lookups by progID or kind ignore case; other key types are
      // used as given.
      if(key instanceof String)
        this.key = key.toString().toUpperCase();
      else
        this.key = key;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
      if(this == obj)
        return true;
      if(obj instanceof CacheKey)
      {
        CacheKey key = (CacheKey) obj;
        return this.namespace.equalsIgnoreCase(key.namespace)
          && this.key.equals(key.key);
      }
      return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
      // Both namespace and key must be non-null, since equals and hashCode dereference them.
      // The namespace hash ignores case per character, matching equalsIgnoreCase in equals.
      int h = 0;
      for(int i = 0; i < this.namespace.length(); i++)
        h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.namespace.charAt(i)));
      return h + this.key.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      return this.namespace+ ":" +this.key;
    }

  }

  /**
   * Keys of plugins known to be missing at the CMS
   */
  private static final Map missingPluginKeys;

}
