package com.torvevia.sdk.plugin.desktop.personalcategory.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin factory that builds the desktop-side PersonalCategory object. Any other plugin type is
 * reported as not found instead of returning null.
 */
public class PersonalCategoryFactory implements IPluginFactory
{
    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
     */
    public Object makePlugin(String pluginType) throws SDKException
    {
        // Only the exact, case-sensitive "desktop" type is built. A null pluginType throws
        // NullPointerException, not PluginNotFound.
        if (pluginType.equals("desktop"))
        {
            return new PersonalCategory();
        }

        // It should never get to this point, but just in case it does, we'll throw an Exception
        throw new SDKException.PluginNotFound(new StringBuffer()
            .append("CrystalEnterprise.PersonalCategory.").append(pluginType)
            .toString());
    }

    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
     */
    public String getLocalizedName(Locale locale)
    {
        // The display name comes from the server message bundle under the decimal string key
        // "65122", resolved for the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65122), locale);
    }
}
