package com.dranetor.sdk.occa.pluginmgr.internal;

/**
 * What the SDK itself does with a plug-in's security information beyond IPluginSecurityInfo.
 */
public interface IInternalPluginSecurityInfo
{
    /**
     * Updates the roles with the rights that the plug-in requires.
     */
    void updateRoles();
}
