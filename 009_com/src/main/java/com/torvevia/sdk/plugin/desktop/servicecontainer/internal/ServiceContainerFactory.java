/*
 * Plug-in factory that creates ServiceContainer objects for the "desktop" kind and looks up the
 * plug-in's localized name in the server message resources.
 */
package com.torvevia.sdk.plugin.desktop.servicecontainer.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ServiceContainerFactory implements IPluginFactory
{
   public Object makePlugin ( String kindName ) throws SDKException
   {
      // Any other kind, including an empty string, throws PluginNotFound naming the requested
      // kind. A null kindName throws NullPointerException.
      if (kindName.equals("desktop"))
         return new ServiceContainer();
      else
         throw new SDKException.PluginNotFound( "CrystalEnterprise.ServiceContainer." + kindName );
   }

   public String getLocalizedName(Locale locale)
   {
      return ServerMsgResourcesBundle.getString(Integer.toString(65015), locale);
   }
}
