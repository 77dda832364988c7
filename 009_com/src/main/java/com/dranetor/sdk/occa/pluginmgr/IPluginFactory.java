package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * Factory for desktop plugins. Implement this interface in the plugin
 * factory for every plugin.
 *
 * @crdoc public
 *
 */
public interface IPluginFactory {

   /**
    * Get the plugin instantiated in a non-specialized fashion.
    *
    * @param   locale   the locale in which the plugin should be
    * instantiated.
    *
    * @return object which implements the plugin service.
    *
    * @throws SDKException
    */
   public Object makePlugin( String locale )
      throws SDKException;

   /**
    * Get the desktop plugin's name that is appropriate for the specified locale.
    *
    * @param   locale   the locale for which to get the plugin's name
    *
    * @return  name of the plugin in the requested locale, or
    * <code>null</code> if there is no plugin name associated with the
    * plugin
    */
   public String getLocalizedName( Locale locale );

}
