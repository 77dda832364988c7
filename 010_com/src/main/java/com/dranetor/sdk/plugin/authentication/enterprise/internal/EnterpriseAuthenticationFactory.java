package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The plug-in factory of the secEnterprise authentication, named in its plug-in registry entry
 * (META-INF/CrystalEnterprise.Plugins/secEnterprise.properties), in the form of the LDAP one: the
 * logon service asks it for the "auth" plug-in, the repository for the "desktop" one.
 */
public class EnterpriseAuthenticationFactory implements IPluginFactory
{
    public Object makePlugin(String pluginID) throws SDKException
    {
        if (pluginID.equals("auth")) {
            return new EnterpriseAuthentication();
        }
        if (pluginID.equals("desktop")) {
            return new EnterpriseDesktop();
        }
        throw new SDKException.PluginNotFound("secEnterprise." + pluginID);
    }

    /**
     * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
     */
    public String getLocalizedName(Locale locale)
    {
        return null;
    }
}
