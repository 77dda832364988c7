/*
 * Caches authentication plug-ins by auth type, fetching each on first use from a plugin manager
 * built for the given APS and cluster with a bypass-security URI. getPlugIn must run before
 * needsParams or setClientParams for the same type, since those two only read the cache and assert
 * that a plug-in is there.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Plug-in loader.
 */
class PlugInLoader
{
    private static final ILogger log = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.PlugInLoader");

    /**
     * A map from auth type to plug-ins.
     */
    private Map pluginCache;

    private String aps;

    PlugInLoader()
    {
        pluginCache = new HashMap();
    }

    /**
     * The cache key is the auth type alone, so aps and clusterSpec matter only on the first
     * request for each type; later calls return the cached plug-in even for another APS.
     */
    public ISecurityPlugIn getPlugIn(
        String aps,
        String clusterSpec,
        String authType) throws SDKException
    {

        this.aps = aps;

        ISecurityPlugIn plugIn = (ISecurityPlugIn) pluginCache.get(authType);

        if (plugIn == null)
        {
            plugIn = (ISecurityPlugIn) PluginMgrFactory.getFactory()
                .makePluginMgr("", aps, clusterSpec, bypassSecurityUri, "")
                .getPluginInterface(authType, "auth");
            pluginCache.put(authType, plugIn);
        }

        log.assertNotNull(plugIn, "plugin");

        return plugIn;
    }

    public String resolveParams(
        String msg,
        int key,
        StringBuffer value,
        property[] params,
        StringBuffer password)
    {
        return null;
    }

    public String getPluginDescription(String authType, int langID, int len)
    {
        return null;
    }

    public boolean needsParams(String authType)
    {
        ISecurityPlugIn plugIn = (ISecurityPlugIn) pluginCache.get(authType);
        log.assertNotNull(plugIn, "plugin");
        return plugIn.needParams();
    }

    /**
     * Passes the server-supplied parameters to the cached plug-in and returns true whenever it
     * does not throw.
     */
    public boolean setClientParams(String authType, property[] params) throws SDKException
    {
        ISecurityPlugIn plugIn = (ISecurityPlugIn) pluginCache.get(authType);
        log.assertNotNull(plugIn, "plugin");
        plugIn.setClientParasSeq(params);
        return true;
    }

	private static final String bypassSecurityUri = "osca:iiop://;BYPASSSEC=true";
}
