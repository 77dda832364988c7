package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The plug-in factory for the email destination plug-in.
 */
public class SMTPFactory implements IPluginFactory {
   /**
    * Creates a new instance of the SMTP plug-in.
    * 
    * @param sClientInterfaceType the type of the client interface; the only supported
    *           value is 'desktop'.
    * @return Object the actual plug-in interface.
    */
   public Object makePlugin(String sClientInterfaceType) throws SDKException {
      // Only the exact, case-sensitive "desktop" yields a plug-in.
      if (sClientInterfaceType.equals("desktop"))
      {
         return new SMTP();
      }
      // The exception name includes the requested type, for example "CrystalEnterprise.SMTP.web".
      throw new SDKException.PluginNotFound("CrystalEnterprise.SMTP." + sClientInterfaceType);
   }

   /**
    * Gets a localized name for the SMTP destination plug-in.
    * 
    * @param sPreferredLocale the locale of the current client.
    * @return the localized name.
    */
   public String getLocalizedName(Locale sPreferredLocale) {
      // The resource key is the numeric id turned into a string.
      return ServerMsgResourcesBundle.getString(Integer
               .toString(61916), sPreferredLocale);
   }
}
