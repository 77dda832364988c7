/*
 * Plugin factory that creates a Category only for the exact parent name "desktop". Other parents
 * raise PluginNotFound naming the requested plugin. The display name is looked up in the server
 * message bundle for the given locale.
 */
package com.torvevia.sdk.plugin.desktop.category.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class CategoryFactory implements IPluginFactory
{

   /**
    * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
    */
   public Object makePlugin (String Parent) throws SDKException
   {
      // The comparison is case-sensitive, and a null parent throws NullPointerException.
      if (Parent.equals ("desktop"))
      {
         return new Category();
      }
      else
      {
         // For example, parent "web" produces "CrystalEnterprise.Category.web".
         throw new SDKException.PluginNotFound ("CrystalEnterprise.Category."  + Parent);
      }
   }

   /**
    * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
    */
   public String getLocalizedName (Locale locale)
   {
      // The lookup key is the decimal string of the integer.
      return ServerMsgResourcesBundle.getString (Integer.toString (65120), locale);
   }
}
