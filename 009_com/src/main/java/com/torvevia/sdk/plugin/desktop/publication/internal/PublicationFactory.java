package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 *
 * The factory to produce the Publication Plugins
 *
 *
 */
public class PublicationFactory implements IPluginFactory
{

    /** {@inheritDoc} */
    public Object makePlugin(String pluginType) throws SDKException {
        // Only "desktop" is built. Any other type, e.g. "web", raises PluginNotFound named
        // "CrystalEnterprise.Publication.web". A null type throws NullPointerException.
        if (pluginType
                .equals("desktop")) {
            return new Publication();
        }

        // It should never get to this point, but just in case it does, we'll
        // throw an Exception
        throw new SDKException.PluginNotFound(new StringBuffer().append(
                "CrystalEnterprise.Publication.").append(pluginType)
                .toString());
    }

    /** {@inheritDoc} */
    public String getLocalizedName(Locale locale) {
        // Bundle keys are decimal strings of the message number, here "62112".
        final String key = Integer
                .toString(62112);
        return ServerMsgResourcesBundle
                .getString(key, locale);
    }

}
