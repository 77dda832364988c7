package com.dranetor.sdk.plugin.admin.ssoadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class SingleSignOnAdminFactory implements IPluginFactory
{

  /**
   * Creates and returns the SingleSignOnAdmin object
   * @param aType an input value
   * @return the SingleSignOnAdmin Object
   * @exception             com.dranetor.sdk.exception.SDKException.PluginNotFound The type is not "admin"
   */
  public Object makePlugin(String aType) throws SDKException
  {

// Comparing from the literal lets a null type fall through to PluginNotFound instead of throwing
// NullPointerException.
if ("admin".equals(aType)) {
    return new SingleSignOnAdmin();
  } 
    // For example, a null type gives "CrystalEnterprise.SSOAdmin.null".
    throw new SDKException.PluginNotFound("CrystalEnterprise.SSOAdmin." 
        					+ aType);
  }

  public String getLocalizedName(Locale locale)
  {
    // The name comes from a numeric resource key, resolved for the given locale.
    return ServerMsgResourcesBundle.getString(Integer.toString(65023), locale);
  }

}
