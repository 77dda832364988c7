/*
 * Checks Engine.configure against the default engine's shared configuration. Loading a file
 * replaces every property, dynamic ones included, and notifies an observer once. A missing file
 * throws and leaves the old values in place, while a null path clears them. The observer watches
 * the reportlocation prefix and is removed in finally, because the engine outlives the test.
 */
package com.dranetor.reports.common.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.reports.common.engine.config.ConfigurationObserver;
import com.dranetor.reports.common.engine.config.ObservableConfiguration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineTest
{
    @TempDir
    Path dir;

    @Test
    void configureReplacesTheWholeConfigurationAndTellsObserversOnce() throws IOException
    {
        ConfigurationManager config = Engine.getDefault().getConfigurationManager();
        final int[] calls = new int[1];
        ConfigurationObserver observer = new ConfigurationObserver()
        {
            public String getKeyPrefix()
            {
                return "reportlocation";
            }

            public void configurationChanged(ObservableConfiguration changed)
            {
                calls[0]++;
            }
        };
        Path file = dir.resolve("engine.properties");
        Files.writeString(file, "reportlocation=/reports\ntimeout=30\n");
        config.addObserver(observer);
        try
        {
            // A dynamic value set before configure must be gone afterwards.
            config.addProperty("keycode", new String[] { "old" });
            // Reset so that only notifications from configure are counted.
            calls[0] = 0;
            Engine.getDefault().configure(file.toString());
            // One call for the whole load, though the file sets two properties.
            assertEquals(1, calls[0]);
            assertEquals("/reports", config.getValue(ConfigurationManager.CONFIG_REPORT_LOCATION));
            assertEquals("30", config.getProperty("timeout"));
            assertNull(config.getProperty("keycode"));

            // The failed load leaves the earlier values in place.
            assertThrows(IOException.class, () -> Engine.getDefault().configure(dir.resolve("missing.properties").toString()));
            assertEquals("/reports", config.getValue(ConfigurationManager.CONFIG_REPORT_LOCATION));

            // A null path loads nothing, so the file's values are dropped.
            Engine.getDefault().configure(null);
            assertNull(config.getValue(ConfigurationManager.CONFIG_REPORT_LOCATION));
        }
        finally
        {
            config.removeObserver(observer);
        }
    }
}
