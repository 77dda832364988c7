package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.occa.infostore.IRightID;

/**
 * The security profile of a plugin: the rights and limits it knows and the roles it predefines.
 */
public interface IPluginSecurityInfo
{
   /**
    * @return the rights known by the plugin, the rights of its roles included
    */
   public IRightID[] getKnownRights();

   /**
    * @return the limits known by the plugin
    */
   public IRightID[] getKnownLimits();

   /**
    * @return the roles predefined by the plugin
    */
   public IPluginRole[] getPluginRoles();
}
