package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * <p>This factory class is used by the core plug-in manager to instantiate
 * objects of this class type.</p>
 */
public class FolderFactory implements IPluginFactory
{
   //------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------

    /**
     * <p>Default constructor.</p>
     */
    public FolderFactory()
    {
    }

    //----------------------------------------------------
    // Interface Methods
    //----------------------------------------------------

    /**
     * <p>This method is called to instantiate a specific named object
     * contained within the plug-in.  The string passed in is the name
     * which was registered for the object in the plug-in's mapping
     * file.</p>
     * @param name The name of the object the core is requesting.
     * @return The new object.
     */
   public Object makePlugin( String name ) throws SDKException
   {
      // Only the exact name "desktop" is served, with a case-sensitive comparison. A null name
      // throws NullPointerException instead of PluginNotFound.
      if (name.equals("desktop"))
      {
         return new Folder();
      }
      // Other names fail with the plug-in prefix added, so "xyz" is reported as
      // "CrystalEnterprise.Folder.xyz".
      throw new SDKException.PluginNotFound("CrystalEnterprise.Folder." + name);
   }


    /**
     * <p>Returns a localized name of this plug-in.</p>
     * @param loc An instance of java.util.Locale indicating the locale to use.
     * @return A localized name for the plug-in.
     */
    public String getLocalizedName(Locale loc)
    {
         // The display name is taken from the server message bundle under a fixed numeric key,
         // translated for the given locale.
         return ServerMsgResourcesBundle.getString(Integer.toString( 65030 ), loc);
    }
}
