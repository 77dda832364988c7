package com.torvevia.sdk.plugin.desktop.deltastore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/** Factory for creating DeltaStore plug-ins.
*
* @see IPluginFactory
*
**/
public class DeltaStoreFactory implements IPluginFactory
{

    /**
     * Constructor for the DeltaStoreFactory object
     */
    public DeltaStoreFactory()
    {
        // do nothing
    }

    /**
     *  Returns a the specified service type plugin
     *
     * @param serviceType Type of service to return; only "desktop" is supported.
     * @return A new instance of the specified plugin type.
     * @exception SDKException No plugin available of the given type.
     */
    public Object makePlugin(final String serviceType) throws SDKException
    {
        // Only the exact, case-sensitive "desktop" yields a plugin, and each call returns a new
        // DeltaStore. serviceType must not be null because equals is called on it.
        if (serviceType.equals("desktop"))
            return new DeltaStore();

        // The error text is the plugin name prefix with the requested service type appended.
        throw new SDKException.PluginNotFound("CrystalEnterprise.DeltaStor." + serviceType);
    }

    /**
     *  Looks up the internationalized name of this plugin.
     *
     * @param locale Locale of the desired language
     * @return Internationalized name of plugin
     */
    public String getLocalizedName(final Locale locale)
    {
        // The display name is read from the server message bundle under key "65005", in the given
        // locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65005), locale);
    }
}
