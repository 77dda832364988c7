/*
 * Plugin factory that builds the template info object and looks up its localized name.
 */
package com.torvevia.sdk.plugin.desktop.xcelsiusdmtemplate.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * <p>
 * Factory for XCelsiusDMTemplate plugin.
 *
 * <p>
 */
public class XCelsiusDMTemplateFactory implements IPluginFactory {

   /**
    * "desktop" is the only accepted value; other values throw PluginNotFound with the argument
    * appended to the plugin name, and null throws NullPointerException.
    */
   public Object makePlugin(final String whichPlugin) throws SDKException {
      if (whichPlugin.equals("desktop")) {
         return new XCelsiusDMTemplate();
      }
      throw new SDKException.PluginNotFound(
         "CrystalEnterprise.XCelsiusDMTemplate." + whichPlugin);
   }
  
   /**
    * Looks the name up in the server message bundle under key "65017" for the given locale.
    */
   public String getLocalizedName(Locale locale)
   {
      final String locName = ServerMsgResourcesBundle.getString(
         Integer.toString(65017), 
         locale);
      return locName;
   }
}
