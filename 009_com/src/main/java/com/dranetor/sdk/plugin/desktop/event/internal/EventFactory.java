package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory responsible for creating the "Event" plug-in object in the infostore.
 */
public class EventFactory implements IPluginFactory
{
    /**
     * Retrieve the requested plug-in object instantiation.
     * 
     * @param in_variant Identifier for the plug-in object
     * 
     * @return the plug-in object instantiation
     * 
     * @throws SDKException if the plug-in object does not exist
     * 
     */
    public Object makePlugin(String in_variant) throws SDKException
    {
        // Only the exact string "desktop" is accepted. Any other variant raises PluginNotFound
        // with the full ID, for example "CrystalEnterprise.Event.web".
        if ( in_variant.equals("desktop") )
        {
            return new Event();
        }
        throw new SDKException.PluginNotFound("CrystalEnterprise.Event."
                  + in_variant);
    }
    /**
     * Retrieve the localized name of the plug-in object
     * 
     * @param in_locale  the desired language
     * 
     * @return String with the display name
     * 
     */
    public String getLocalizedName(Locale in_locale)
    {
       // The display name is looked up by numeric message ID in the server message bundle for the
       // requested locale.
       return ServerMsgResourcesBundle.getString(Integer.toString(65121),
                                                  in_locale);
    }
}
