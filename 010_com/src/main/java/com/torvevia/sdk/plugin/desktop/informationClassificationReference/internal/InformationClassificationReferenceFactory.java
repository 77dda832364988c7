/*
 * Creates InformationClassificationReference plugin instances for the plugin manager and supplies
 * their localized display name.
 */
package com.torvevia.sdk.plugin.desktop.informationClassificationReference.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class InformationClassificationReferenceFactory implements IPluginFactory
{
    public Object makePlugin(String type) throws SDKException {
        // Only the "desktop" type is supported. Any other, e.g. "server", throws PluginNotFound
        // for CrystalEnterprise.InformationClassificationReference.server, and a null type throws
        // NullPointerException.
        if (!type.equals("desktop")) {
            throw new SDKException.PluginNotFound("CrystalEnterprise.InformationClassificationReference." + type);
        } else {
            return new InformationClassificationReference();
        }
    }

    public String getLocalizedName(Locale locale) {
        // The name is looked up in the server message bundle for the given locale, keyed by the
        // string form of 65427.
        return ServerMsgResourcesBundle.getString(Integer.toString(65427), locale);
    }

    public String getLocalizedDescription(Locale locale) {
        // There is no localized description, so every locale gets an empty string.
        return "";
    }

}
