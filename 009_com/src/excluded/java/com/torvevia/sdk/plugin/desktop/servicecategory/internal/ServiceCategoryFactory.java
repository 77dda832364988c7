package com.torvevia.sdk.plugin.desktop.servicecategory.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Presents an IPluginFactory interface from the ServiceCategory class so it can be accessed from within a Plug-In Server .
 * @see com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory
 */
public class ServiceCategoryFactory implements IPluginFactory
{
   /**
    * Returns an object representing an IServiceCategory interface that can be used on a Plug-In Server architecture
    * @param kindname must be "desktop"; any other value throws PluginNotFound
    * @see com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory
    */
   public Object makePlugin(String kindname) throws SDKException
   {
      // Only "desktop" yields a plugin; any other kind throws PluginNotFound, and a null kindname
      // throws NullPointerException because equals is called on it.
      if (kindname.equals("desktop") )
         return new ServiceCategory();
      else
         throw new SDKException.PluginNotFound("CrystalEnterprise.ServiceCategory." + kindname);
   }

   /**
    * Returns the localized kind name for the plug-in from the server message resources.
    * @param locale
    * @return the localized kind name
    */
   public String getLocalizedName(Locale locale)
   {
      // The name is looked up by the decimal string of 65014, so it follows the given locale.
      return ServerMsgResourcesBundle.getString(Integer.toString(65014), locale);
   }
}
