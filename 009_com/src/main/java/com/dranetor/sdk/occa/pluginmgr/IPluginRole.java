package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;

/**
 * A role that a plugin predefines, with the rights that the role grants on objects of the plugin.
 */
public interface IPluginRole
{
   /**
    * @return the rights granted by this role
    */
   public IRightID[] getRights();

   /**
    * @return the role itself
    */
   public IRole getRole();
}
