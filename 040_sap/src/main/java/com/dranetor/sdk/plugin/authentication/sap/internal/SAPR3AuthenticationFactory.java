package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The plug-in factory of the secSAPR3 authentication, named in its plug-in registry entry
 * (META-INF/CrystalEnterprise.Plugins/secSAPR3.properties): the logon service asks it for the
 * "auth" plug-in.
 */
public class SAPR3AuthenticationFactory implements IPluginFactory
{
    public Object makePlugin(String pluginID) throws SDKException
    {
        if (pluginID.equals("auth")) {
            return new SAPR3Authentication();
        }
        throw new SDKException.PluginNotFound("secSAPR3." + pluginID);
    }

    /**
     * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
     */
    public String getLocalizedName(Locale locale)
    {
        return null;
    }
}
