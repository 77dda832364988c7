/*
 * Plugin factory that returns a new AuditEventInfo only for the exact parent name "desktop" and
 * raises PluginNotFound for any other parent. Its localized name is read from the server message
 * bundle for the given locale.
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class AuditEventInfoFactory
   implements IPluginFactory
{
   /**
    * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
    */
   public Object makePlugin(String parent)
      throws SDKException
   {
      // The comparison is case-sensitive, and a null parent throws NullPointerException.
      if (parent.equals("desktop"))
      {
         return new AuditEventInfo();
      }
      else
      {
         // For example, parent "web" yields the message "CrystalEnterprise.AuditEventInfo.web".
         throw (new SDKException.PluginNotFound("CrystalEnterprise.AuditEventInfo." + parent));
      }
   }

   /**
    * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
    */
   public String getLocalizedName(Locale locale)
   {
      // The bundle key is the integer converted to its decimal string.
      return ServerMsgResourcesBundle.getString(Integer.toString(65002), locale);
   }
}
