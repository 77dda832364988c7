package com.dranetor.sdk.framework.internal;

import java.util.Map;

/**
 * Contributes security (authentication) plugins to the installed authentications of the session
 * manager; set with SessionMgr.setSecurityPluginResolver.
 */
public interface ISecurityPluginResolver
{
    /**
     * Puts the ProgID and name of each security plugin it knows into <code>installedAuth</code>.
     */
    void loadSecurityPluginsInfo(Map<String, String> installedAuth);
}
