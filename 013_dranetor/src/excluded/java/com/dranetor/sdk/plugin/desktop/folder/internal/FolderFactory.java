/*
 * Plugin factory that builds a FolderInfo only when the requested name is "desktop"; any other
 * name throws PluginNotFound with "CrystalEnterprise.Folder." in front of the name.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

public class FolderFactory
  implements IPluginFactory
{
  public Object makePlugin(String name)
    throws SDKException
  {
    if (name.equals("desktop"))
      return new FolderInfo();
    throw new SDKException.PluginNotFound(new StringBuffer().append("CrystalEnterprise.Folder.").append(name).toString());
  }
}
