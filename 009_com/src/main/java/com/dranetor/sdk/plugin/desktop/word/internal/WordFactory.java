/*
 * Plugin factory that creates a new Word object only for the id "desktop"; any other id raises
 * PluginNotFound naming that id.
 */
package com.dranetor.sdk.plugin.desktop.word.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * An object of this type creates "Word" objects upon request.
 */
public class WordFactory implements IPluginFactory {

    public Object makePlugin(String pluginID) throws SDKException {
        Object entity = null;

        // pluginID must be "desktop"
        if (pluginID.equals("desktop")) {
            entity = new Word();
        } else {
            throw new SDKException.PluginNotFound("CrystalEnterprise.Word." +pluginID);
        }

        return entity;
    }
    
    public String getLocalizedName(Locale locale) {
        // The numeric message key is turned into its decimal string, "60070", before the bundle
        // lookup for the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(60070), locale);
    }

}
