/*
 * Sets the default for the external-libraries preference to the absolute paths of two jars in the
 * samples bundle, when that bundle is installed. initializeDefaultPreferences calls
 * getDefaultJarPath, which looks up the bundle and asks getFileURL for each jar, joining found
 * paths with File.pathSeparator. getFileURL turns a missing entry or a failed resolve into an
 * empty string. The method relies on JRCPlugin.getDefault() already returning the plugin instance.
 */
package com.torvevia.sdks.jrc.preferences;

import com.torvevia.sdks.jrc.configuration.JRCPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.osgi.framework.Bundle;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer
{
  /** Sample plug-in identifier. */
  private static String SAMPLES_PLUGIN_ID = "com.torvevia.priterio.samples";
  /** Derby Jar file location. */
  private static String DERBY_LOCATION_JAR = "SampleDatabases/derby.jar";
  /** Xtreme Jar file location. */
  private static String XTREME_LOCATION_JAR = "SampleDatabases/Xtreme.jar";

	/**
	 * Constructor
	 */
	public PreferenceInitializer()
    {
		super();
	}

	/** @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences() */
	public void initializeDefaultPreferences()
    {
		final Preferences store = JRCPlugin.getDefault().getPluginPreferences();
    final String path = getDefaultJarPath();
    // An empty path, from a missing bundle or from neither jar being found, leaves the default
    // unset.
    if (path.length() > 0)
    {
      store.setDefault(PreferenceConstants.externalLibraries, path);
    }
	}

	private static String getFileURL(final Bundle jarBundle, final IPath jdbcJarPath, final Map overrides)
    {
		assert jarBundle != null;
    final URL foundLocation = FileLocator.find(jarBundle, jdbcJarPath, overrides);
		if (foundLocation == null)
		{
			return "";
		}
		else
		{
			try
			{
				// resolve turns the bundle-internal URL into one Java can open; its path part is
				// taken as the file location.
				final URL jarFile = FileLocator.resolve(foundLocation);
				return new File(jarFile.getFile()).getAbsolutePath();
			}
			catch (final IOException e)
			{
				return "";
			}
		}
	}

  private static String getDefaultJarPath()
  {
    final Bundle bundle = Platform.getBundle(SAMPLES_PLUGIN_ID);
    if (bundle == null)
    {
      return "";
    }
    final StringBuffer sb = new StringBuffer();
    sb.append(getFileURL(bundle, new Path(DERBY_LOCATION_JAR), null));
    // The separator follows only a found derby jar, so with derby alone the result ends in a
    // separator, and with Xtreme alone it is just that path.
    if (sb.length() > 0)
    {
      sb.append(File.pathSeparator); 
    }
    sb.append(getFileURL(bundle, new Path(XTREME_LOCATION_JAR), null));
    return sb.toString();
  }

	/**
	 * Helper method that defers exceptions.
	 */
	static Class classForName(final String name)
	{
		Class result;
		try
		{
			result = Class.forName(name);
		}
		catch (final ClassNotFoundException e)
        {
            // Rethrows as an Error so that callers need no throws clause for the checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
		}
		return result;
	}
}
