/*
 * Creates plugin managers. A single lazily created factory instance hands out a new PluginMgr on
 * each call, taking connection details from a security session or from explicit arguments.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class PluginMgrFactory implements IOCCAFactory
{
    private static PluginMgrFactory instance;

    /**
     * Synchronized so that concurrent first callers still create only one instance.
     */
    public static synchronized PluginMgrFactory getFactory()
    {
        if (instance == null)
        {
            instance = new PluginMgrFactory();
        }
        return instance;
    }

    /**
     * Each call returns a new manager, but all managers share PluginMgr's static cache.
     */
    public Object makeOCCA(String serverName, ISecuritySession session) throws SDKException
    {
        return new PluginMgr(serverName, session.getAPSName(), session.getClusterName(), session.getUserURI(), session.getLogonToken());
    }

    public IPluginMgr makePluginMgr(String serverName, String apsName, String clusterName,String userURI, String logonToken) throws SDKException
    {
        return new PluginMgr(serverName, apsName,clusterName, userURI, logonToken);
    }
}
