package com.dranetor.sdk.plugin.desktop.servergroup.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides an object factory for ServerGroup objects.  
 * 
 */
public class ServerGroupFactory implements IPluginFactory
{

   /**
    * The constructor.
    */
   public ServerGroupFactory()
   {
   }

   /**
    * Create an instance of the ServerGroup object.
    */
   public Object makePlugin(String kind) throws SDKException
   {

      // Only the "desktop" kind is supported. Any other kind fails with the kind appended to the
      // ServerGroup plugin name, and a null kind throws NullPointerException.
      if (kind.equals("desktop"))
      {
         return new ServerGroup();
      }
      else
      {
         throw new SDKException.PluginNotFound("CrystalEnterprise.ServerGroup." + kind);
      }
   }

   /**
    * Get the localized name of this class.
    */
   public String getLocalizedName(Locale locale)
   {
      // The resource bundle is keyed by the message number written as a decimal string.
      return ServerMsgResourcesBundle.getString(Integer.toString(65124), locale);
   }
}
