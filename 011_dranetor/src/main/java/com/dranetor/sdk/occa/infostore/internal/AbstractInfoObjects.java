package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

/**
 * Base of the typed collections of a plug-in (folders and the like): an info object collection
 * that knows the plug-in of its objects, so that new objects can be added without naming it.
 */
public abstract class AbstractInfoObjects extends InfoObjects
{
    private final IPluginInfo m_pluginInfo;

    protected AbstractInfoObjects(IPluginInfo pluginInfo)
    {
        m_pluginInfo = pluginInfo;
    }

    /**
     * Adds a new object of the collection's own plug-in kind.
     */
    protected IInfoObject addType() throws SDKException
    {
        return add(m_pluginInfo);
    }
}
