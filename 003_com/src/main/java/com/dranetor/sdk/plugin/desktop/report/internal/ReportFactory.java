package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Implements the PluginFactory class for the CrystalEnterprise.Report plug-in
 */
public class ReportFactory implements IPluginFactory {

   /**
    * 
    * @see com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory @makePlugin
    */
   public Object makePlugin(final String suffix) throws SDKException {
      // Only the "desktop" suffix is supported. A null suffix throws NullPointerException here.
      if (suffix.equals("desktop")) {
         // this part's report plug-in class (its log name is ...report.internal.Report)
         return new ReportObject();
      } else {
         // The error names the full plug-in kind, for example "CrystalEnterprise.Report.foo".
         throw new SDKException.PluginNotFound("CrystalEnterprise.Report." + suffix);
      }
   }

   /**
    * 
    * @see com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory @updateRoles
    */
   public void updateRoles() {
   }

   /**
    * 
    * @see com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory @getLocalizedName(Locale)
    */
   public String getLocalizedName(final Locale locale) {
      // The name is read for the requested locale.
      return (ServerMsgResourcesBundle.getString(Integer.toString(65094), locale));
   }

   /**
    * 
    * @see com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory @getLocalizedDescription(Locale)
    */
   public String getLocalizedDescription(final Locale locale) {
      // The description is empty for every locale.
      return "";
   }
}
