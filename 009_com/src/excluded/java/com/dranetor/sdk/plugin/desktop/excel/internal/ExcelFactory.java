package com.dranetor.sdk.plugin.desktop.excel.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * <p>This factory class is used by the core plug-in manager to instantiate
 * objects of this class type.</p>
 */
public class ExcelFactory implements IPluginFactory
{

	//------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------

	/**
	 * <p>Default constructor.</p>
	 */
	public ExcelFactory()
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
  public Object makePlugin(String name ) throws SDKException {
      // Only the registered name "desktop" is served. The match is exact and case-sensitive, and a
      // null name throws NullPointerException before reaching the not-found branch.
      if (name.equals("desktop"))
      {
         return new Excel();
      }
      // Any other name fails, and the plug-in prefix is joined to the request in the message:
      // "xyz" reports "CrystalEnterprise.Excel.xyz".
      throw new SDKException.PluginNotFound("CrystalEnterprise.Excel." + name);
  }

   /**
    * <p>Returns a localized name of this plug-in.</p>
    * @param loc An instance of java.util.Locale indicating the locale to use.
    * @return A localized name for the plug-in.
    */
   public String getLocalizedName(Locale loc)
   {
      // The display name is looked up in the server message bundle under a fixed numeric key
      // turned into a string. The locale chooses the translation.
      return ServerMsgResourcesBundle.getString(Integer.toString( 60069 ), loc);
   }

}
