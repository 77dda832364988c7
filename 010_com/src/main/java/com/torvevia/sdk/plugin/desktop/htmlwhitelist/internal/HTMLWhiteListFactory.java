/*
 * Plugin factory that builds HTML white list objects for the desktop application type; it supplies
 * no localized name or description text.
 */
package com.torvevia.sdk.plugin.desktop.htmlwhitelist.internal;

import com.torvevia.sdk.plugin.desktop.htmlwhitelist.IHTMLWhiteListBase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin factory to be used where HTMLWhiteList loading is needed.
 *
 */
public class HTMLWhiteListFactory  implements IPluginFactory
{
  // implement the IPluginFactory
  public Object makePlugin(String appType) throws SDKException
  {
      // Only the exact "desktop" type is served; any other type throws PluginNotFound with the
      // PROGID plus that type, for example CrystalEnterprise.HTMLWhiteList.web.
      if  (appType.equals("desktop"))
          return new HTMLWhiteList();
      else
          throw new SDKException.PluginNotFound(IHTMLWhiteListBase.PROGID + "." + appType);
  }
  
  public String getLocalizedName(Locale locale)
  {
    return "";  
  }
  
  public String getLocalizedDescription(Locale locale)
  {
    return null;
  }
}
