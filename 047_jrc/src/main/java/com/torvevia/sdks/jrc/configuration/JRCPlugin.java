package com.torvevia.sdks.jrc.configuration;

import com.torvevia.sdks.configuration.KeycodeManager;
import com.torvevia.sdks.jrc.preferences.PreferenceConstants;
import com.dranetor.reports.common.engine.Engine;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class JRCPlugin extends AbstractUIPlugin implements IPropertyChangeListener
{
	//The shared instance.
	private static JRCPlugin plugin = null;

	private final static String JRC_PLUGIN_ID = "com.torvevia.sdks.jrc.11.8.0";

	/** The constructor. */
	public JRCPlugin()
    {
		super();
		// The shared instance is set at construction, so getDefault works before start runs; stop
		// resets it to null.
		plugin = this;
	}

	/** This method is called upon plug-in activation. */
	public void start(final BundleContext context) throws Exception
    {
		super.start(context);
		// Configure the Report Engine with its default configuration
		final Engine engineInstance = Engine.getDefault();
		// The property overrides below come after configure so they apply on top of the default
		// configuration.
		engineInstance.configure(null);
		// Clear the configured report location
		engineInstance.getConfigurationManager().clearProperty(
                "reportlocation");
		// Fallback from JNDI to JDBC
		engineInstance.getConfigurationManager().setProperty(
                "JNDIToJDBCFallBackOption",
				"FallBackFromJNDIToJDBC");
		// Set the timeout
		engineInstance.getConfigurationManager().setProperty(
                "timeout", "0");
		// Set listeners for changes to relevant preferences
		getPreferenceStore().addPropertyChangeListener(this);
		// Refresh the values that we are interested in
		EngineConfiguration.refreshClassJail(getPreferenceStore().getString(
                        PreferenceConstants.externalLibraries));
		// The listener is already registered, so the stored values are applied once here and again
		// on each later change.
		EngineConfiguration.refreshUfls(getPreferenceStore().getString(
                        PreferenceConstants.javaUFLs));
		// Keycodes come from KeycodeManager, not the preference store, and no listener refreshes
		// them later; a null or empty set keeps the current keycodes.
		EngineConfiguration.refreshKeycodes(KeycodeManager.getAllKeycodes());
	}

	/** This method is called when the plug-in is stopped. */
	public void stop(final BundleContext context) throws Exception
    {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 * @return the singleton instance of this plugin
	 */
	public static JRCPlugin getDefault()
    {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(final String path)
    {
		// This ID must match the bundle's symbolic name, or no image descriptor can be found.
		return AbstractUIPlugin.imageDescriptorFromPlugin(JRC_PLUGIN_ID, path);
	}

	/**
     * Handler called when any preference of the
     * Crystal Reports engine is changed.
	 * @param event property change event.
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public void propertyChange(final PropertyChangeEvent event)
    {
        // Checked only when assertions are enabled.
        assert null != event;
		// If the java ufl location or java ufls preferences change, refresh jails
		if (event.getProperty().equals(
                PreferenceConstants.externalLibraries))
		{
			// The new value is cast to String; only these two preferences are acted on, all others
			// are ignored.
			EngineConfiguration.refreshClassJail((String) event.getNewValue());
		}
		else if (event.getProperty().equals(
                PreferenceConstants.javaUFLs))
		{
			EngineConfiguration.refreshUfls((String) event.getNewValue());
		}
	}

	/**
	 * Helper method that defers exceptions.
     * @param name name of class
     * @return defined class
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
            // Turns the checked exception into an unchecked error with the same message, so
            // callers need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
		}
		return result;
	}
}
