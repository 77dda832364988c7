/*
 * Builds a home with a samples plug-in of two jars and a customization file naming two library
 * classes, starts Workbench on it, and checks the engine's classpath, library list, absent keycode
 * and a jar added afterwards.
 */
package com.dranetor.stubs.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;
import com.torvevia.sdks.jrc.preferences.EnginePreferencesHelper;
import com.torvevia.sdks.jrc.preferences.PreferenceConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine configuration plug-in as the workbench loads it: the preference initializer's defaults
 * (the samples plug-in's jars) and the product's preferences reach the engine configuration when the
 * plug-in starts, a changed preference reaches it through the plug-in's listener, and no keycode is set.
 */
class WorkbenchTest
{
    @Test
    void theEngineConfigurationReadsThePluginPreferences(@TempDir Path home) throws Exception
    {
        Path samples = home.resolve("plugins/samples");
        Files.createDirectories(samples.resolve("META-INF"));
        Files.createDirectories(samples.resolve("SampleDatabases"));
        Files.write(samples.resolve("META-INF/MANIFEST.MF"),
            "Bundle-ManifestVersion: 2\nBundle-SymbolicName: com.torvevia.priterio.samples\n".getBytes(StandardCharsets.UTF_8));
        Files.createFile(samples.resolve("SampleDatabases/derby.jar"));
        Files.createFile(samples.resolve("SampleDatabases/Xtreme.jar"));
        Files.write(home.resolve("plugin_customization.ini"),
            (Workbench.PLUGIN_ID + "/" + PreferenceConstants.javaUFLs + "=a.Ufl;b.Ufl\n").getBytes(StandardCharsets.UTF_8));

        Workbench workbench = new Workbench(home);
        try
        {
            ConfigurationManager config = Engine.getDefault().getConfigurationManager();
            String jars = samples.resolve("SampleDatabases/derby.jar") + File.pathSeparator
                + samples.resolve("SampleDatabases/Xtreme.jar");
            assertEquals(jars, config.getProperty("classpath"));
            assertEquals(Arrays.asList("a.Ufl", "b.Ufl"), config.getProperty("ExternalFunctionLibraryClassNames.classname"));
            assertNull(config.getProperty("keycode"));

            EnginePreferencesHelper.addFilesToExternalLibraries("/lib/extra.jar");
            assertEquals(jars + File.pathSeparator + "/lib/extra.jar", config.getProperty("classpath"));
        }
        finally
        {
            workbench.stop();
        }
    }
}
