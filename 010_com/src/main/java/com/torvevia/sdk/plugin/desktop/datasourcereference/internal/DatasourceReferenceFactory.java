/*
 * Plugin factory that builds datasource reference objects for the desktop application type and
 * takes its localized name from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.datasourcereference.internal;

import com.torvevia.sdk.plugin.desktop.datasourcereference.IDatasourceReference;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin factory to be used where datasource reference loading is needed.
 * 
 */
public class DatasourceReferenceFactory implements IPluginFactory
{

    @Override
    public Object makePlugin(String appVersion) throws SDKException
    {
        // Only the exact, case-sensitive "desktop" type is served; any other, such as "web",
        // throws PluginNotFound naming CrystalEnterprise.DatasourceReference.web. A null type
        // throws NullPointerException here.
        if (appVersion.equals("desktop")) {
            return new DatasourceReference();
        } else {
            throw new SDKException.PluginNotFound(IDatasourceReference.PROGID + "." + appVersion);
        }
    }

    @Override
    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65407), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }

}
