package com.torvevia.sdk.plugin.desktop.flash.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin factory to be used when Flash loading is needed.
 * 
 */
public class FlashFactory implements IPluginFactory
{
    @Override
    public Object makePlugin (String appType) throws SDKException
    {
        // Only "desktop" is supported. Other types throw PluginNotFound naming the full id, e.g.
        // CrystalEnterprise.Flash.web. A null appType throws NullPointerException.
        if (appType.equals("desktop"))
        {
            return new Flash();
        } else
        {
            throw new SDKException.PluginNotFound("CrystalEnterprise.Flash." + appType);
        }
    }

    @Override
    public String getLocalizedName (Locale locale)
    {
        /**
         * Looks up the localized name by its server message resource id.
         */
        return ServerMsgResourcesBundle.getString( Integer.toString(65007), locale );
    }
    
    public String getLocalizedDescription (Locale locale)
    {
        // no description currently
        return ""; 
    }
}
