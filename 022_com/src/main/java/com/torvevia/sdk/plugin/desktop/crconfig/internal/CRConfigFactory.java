package com.torvevia.sdk.plugin.desktop.crconfig.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The plug-in factory of the report configuration object, named in its plug-in registry entry
 * (META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.CRConfig.properties).
 */
public class CRConfigFactory implements IPluginFactory
{
    public Object makePlugin( String pluginName ) throws SDKException
    {
        if ( pluginName.equals( "desktop" ) )
        {
            return new CRConfig();
        }
        throw new SDKException.PluginNotFound( "CrystalEnterprise.CRConfig." + pluginName );
    }

    /**
     * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
     */
    public String getLocalizedName( Locale locale )
    {
        return null;
    }
}
