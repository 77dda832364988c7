package com.dranetor.sdk.occa.pluginmgr.internal;

/**
 * What the SDK itself reads of a plug-in's information beyond IPluginInfo.
 */
public interface IInternalPluginInfo
{
    /**
     * @return true if the objects of the plug-in are checked against the plug-in's own rights
     *         only, not against the general rights as well
     */
    boolean isUseOnlyOwnRights();
}
