package com.dranetor.sdk.plugin.desktop.hyperlink.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * <p>This factory class is used by the core plug-in manager to instantiate
 * objects of this class type.</p>
 */
public class HyperlinkFactory implements IPluginFactory
{

	//------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------

	/**
	 * <p>Default constructor.</p>
	 */
	public HyperlinkFactory()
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
      // Only the exact name "desktop" creates an object, and the comparison is case-sensitive. A
      // null name throws NullPointerException.
      if (name.equals("desktop"))
      {
         return new Hyperlink();
      }
      // Every other name is rejected with the plug-in prefix, for example
      // "CrystalEnterprise.Hyperlink.xyz" for "xyz".
      throw new SDKException.PluginNotFound("CrystalEnterprise.Hyperlink." + name);
  }
  
	/**
	 * <p>Returns a localized name of this plug-in.</p>
	 * @param loc An instance of java.util.Locale indicating the locale to use.
	 * @return A localized name for the plug-in.
	 */
   	public String getLocalizedName(Locale loc)
   	{
      	// The localized name is read from the server message bundle under a fixed numeric key for
      	// the requested locale.
      	return ServerMsgResourcesBundle.getString(Integer.toString( 60315 ), loc);
   	}
}
