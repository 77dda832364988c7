// Stand-in of the Eclipse workbench that loads the engine configuration plug-in (047_jrc: JRCPlugin and the
// PreferenceInitializer that its plugin.xml names). The workbench, a host program, is not rebuilt: this plain
// stand-in does its part in the plug-in's life and no more, on the served Equinox framework and Eclipse runtime,
// whose preference service keeps the preferences. It starts the platform, installs the plug-ins of the
// installation's plugins folder and the plug-in's own bundle, runs the preference initializers of plugin.xml and
// puts the product's customization of the plug-in over their defaults (as the platform orders them), starts the
// plug-in and prints the engine configuration that the plug-in set from the preferences.
// The installation folder (setting workbench.home) holds plugins/ (each plug-in a folder with its
// META-INF/MANIFEST.MF), plugin_customization.ini (the product's default preferences, "plug-in/key=value")
// and, made by the platform, workspace/ (the instance preferences) and configuration/.
package com.dranetor.stubs.workbench;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;
import com.torvevia.sdks.jrc.configuration.JRCPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Workbench
{
    /** The plug-in's bundle symbolic name: the id that JRCPlugin names as its own. */
    public static final String PLUGIN_ID = "com.torvevia.sdks.jrc.11.8.0";

    /** The engine configuration keys that the plug-in sets. */
    static final String[] CONFIGURATION = {"classpath", "ExternalFunctionLibraryClassNames.classname", "keycode",
        "timeout", "JNDIToJDBCFallBackOption", "reportlocation"};

    private static volatile Bundle system;
    private static volatile Bundle plugin;

    private final Framework framework;
    private final JRCPlugin activator = new JRCPlugin();

    /** Starts the platform with the installation in home, and the plug-in in it. */
    public Workbench(Path home) throws Exception
    {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, home.resolve("configuration").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put("osgi.instance.area", home.resolve("workspace").toUri().toString());
        if (Files.exists(home.resolve("plugin_customization.ini")))
            config.put("eclipse.pluginCustomization", home.resolve("plugin_customization.ini").toString());
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        system = framework;
        BundleContext context = framework.getBundleContext();
        // the Eclipse runtime's bundles are on the class path: their activators run in the system bundle
        new org.eclipse.core.internal.runtime.Activator().start(context);
        new org.eclipse.core.internal.preferences.Activator().start(context);
        new org.eclipse.core.internal.runtime.PlatformActivator().start(context);
        if (Files.isDirectory(home.resolve("plugins")))
        {
            try (DirectoryStream<Path> plugins = Files.newDirectoryStream(home.resolve("plugins")))
            {
                for (Path p : plugins)
                    context.installBundle("reference:" + p.toUri()).start();
            }
        }
        Manifest manifest = new Manifest();
        Attributes main = manifest.getMainAttributes();
        main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        main.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        main.putValue(Constants.BUNDLE_SYMBOLICNAME, PLUGIN_ID + ";singleton:=true");
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        new JarOutputStream(jar, manifest).close();
        plugin = context.installBundle(PLUGIN_ID, new ByteArrayInputStream(jar.toByteArray()));
        plugin.start();
        for (String initializer : preferenceInitializers())
            ((AbstractPreferenceInitializer)Class.forName(initializer).getDeclaredConstructor().newInstance())
                .initializeDefaultPreferences();
        if (Files.exists(home.resolve("plugin_customization.ini")))
        {
            Properties product = new Properties();
            try (InputStream in = Files.newInputStream(home.resolve("plugin_customization.ini")))
            {
                product.load(in);
            }
            for (String key : product.stringPropertyNames())
                if (key.startsWith(PLUGIN_ID + "/"))
                    DefaultScope.INSTANCE.getNode(PLUGIN_ID).put(key.substring(PLUGIN_ID.length() + 1), product.getProperty(key));
        }
        activator.start(plugin.getBundleContext());
    }

    public void stop() throws Exception
    {
        activator.stop(plugin.getBundleContext());
        framework.stop();
        framework.waitForStop(10000);
    }

    /** The classes that plugin.xml names as initializers of the preferences extension point. */
    private static List<String> preferenceInitializers() throws Exception
    {
        List<String> names = new ArrayList<>();
        try (InputStream in = Workbench.class.getClassLoader().getResourceAsStream("plugin.xml"))
        {
            NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("extension");
            for (int i = 0; i < extensions.getLength(); ++i)
            {
                Element extension = (Element)extensions.item(i);
                if (!extension.getAttribute("point").equals("org.eclipse.core.runtime.preferences"))
                    continue;
                NodeList initializers = extension.getElementsByTagName("initializer");
                for (int j = 0; j < initializers.getLength(); ++j)
                    names.add(((Element)initializers.item(j)).getAttribute("class"));
            }
        }
        return names;
    }

    /**
     * Where the platform finds the bundle of a class on the class path (OSGi Connect's helper): the
     * plug-in's classes are in its bundle, the Eclipse runtime's in the system bundle.
     */
    public static final class Classes implements FrameworkUtilHelper
    {
        public Optional<Bundle> getBundle(Class<?> type)
        {
            return Optional.ofNullable(type.getName().startsWith("com.torvevia.sdks.jrc.") ? plugin : system);
        }
    }

    public static void main(String[] args) throws Exception
    {
        Path home = Paths.get(System.getProperty("workbench.home", "workbench")).toAbsolutePath();
        Files.createDirectories(home);
        Workbench workbench = new Workbench(home);
        System.out.println("Workbench stand-in in " + home + ": plug-in " + PLUGIN_ID + " started; engine configuration:");
        ConfigurationManager config = Engine.getDefault().getConfigurationManager();
        for (String key : CONFIGURATION)
            System.out.println("  " + key + " = " + config.getProperty(key));
        workbench.stop();
    }
}
