/*
 * Plugin factory that creates AuthorizationReference objects for the "desktop" info class and
 * supplies the localized plugin name.
 */
package com.torvevia.sdk.plugin.desktop.authorizationreference.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AuthorizationReferenceFactory
  implements IPluginFactory
{
  public Object makePlugin(String infoClass)
    throws SDKException
  {
    // Any other info class throws PluginNotFound with the full name, e.g.
    // "CrystalEnterprise.AuthorizationReference.foo".
    if (infoClass.equals("desktop")) {
      return new AuthorizationReference();
    }
    throw new SDKException.PluginNotFound("CrystalEnterprise.AuthorizationReference." + infoClass);
  }
  
  public String getLocalizedName(Locale locale)
  {
    return ServerMsgResourcesBundle.getString(Integer.toString(65408), locale);
  }
  
  public String getLocalizedDescription(Locale locale)
  {
    // The description is empty for every locale.
    return "";
  }
}
