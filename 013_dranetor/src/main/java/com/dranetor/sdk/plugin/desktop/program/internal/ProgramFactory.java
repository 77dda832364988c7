package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The plug-in factory of the program object, named in its plug-in registry entry
 * (META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Program.properties).
 */
public class ProgramFactory implements IPluginFactory
{
  public Object makePlugin(String pluginName) throws SDKException
  {
    if (pluginName.equals("desktop"))
    {
      return new ProgramImpl();
    }
    throw new SDKException.PluginNotFound("CrystalEnterprise.Program." + pluginName);
  }

  /**
   * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
   */
  public String getLocalizedName(Locale locale)
  {
    return null;
  }
}
