/*
 * Creates the LDAP plugin objects by ID: "auth" yields an LDAPAuthentication, "desktop" yields an
 * LDAPDesktop, and any other ID fails with PluginNotFound carrying "secLDAP." plus that ID. The
 * display name is a server message resource looked up for the given locale.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class LDAPAuthenticationFactory
  implements IPluginFactory
{
  public Object makePlugin(String pluginID)
    throws SDKException
  {
    if (pluginID.equals("auth")) {
      return new LDAPAuthentication();
    }
    if (pluginID.equals("desktop")) {
      return new LDAPDesktop();
    }
    throw new SDKException.PluginNotFound("secLDAP." + pluginID);
  }
  
  public String getLocalizedName(Locale parLocal)
  {
    return ServerMsgResourcesBundle.getString("65025", parLocal);
  }
}
