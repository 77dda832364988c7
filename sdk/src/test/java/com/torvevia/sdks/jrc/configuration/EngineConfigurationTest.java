/*
 * Checks EngineConfiguration's static refreshers of keycodes, UFL class names and the class jail
 * path against the default Engine's ConfigurationManager. That manager is shared across the
 * process, so clear() removes the three properties after each test.
 */
package com.torvevia.sdks.jrc.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;
import com.dranetor.reports.common.engine.config.ConfigurationObserver;
import com.dranetor.reports.common.engine.config.ObservableConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EngineConfigurationTest
{
    private static final String UFLS = "ExternalFunctionLibraryClassNames.classname";

    /**
     * Every test uses the same default manager; whatever one test sets stays until clear() runs.
     */
    private final ConfigurationManager config = Engine.getDefault().getConfigurationManager();

    @AfterEach
    void clear()
    {
        config.clearProperty("keycode");
        config.clearProperty(UFLS);
        config.clearProperty("classpath");
    }

    @Test
    void newKeycodesReplaceTheOldOnesInOneNotification()
    {
        // Seeded before the observer is added, so only the replacement below is seen.
        EngineConfiguration.refreshKeycodes(new String[] {"numPages#100"});
        final List<Object> seen = new ArrayList<Object>();
        final ConfigurationObserver observer = new ConfigurationObserver()
        {
            public String getKeyPrefix()
            {
                return "keycode";
            }

            public void configurationChanged(final ObservableConfiguration changed)
            {
                // Copies the list at notification time, so later changes cannot alter what was
                // seen.
                seen.add(new ArrayList<Object>((List<?>) config.getProperty("keycode")));
            }
        };
        config.addObserver(observer);
        try
        {
            EngineConfiguration.refreshKeycodes(new String[] {"numPages#200", "maxRecords#20000"});
        }
        finally
        {
            // Removed in finally, so a failing refresh does not leave the observer attached to the
            // shared manager.
            config.removeObserver(observer);
        }
        // One notification, whose list already holds both new keycodes and no longer holds
        // numPages#100.
        assertEquals(Arrays.asList(Arrays.asList("numPages#200", "maxRecords#20000")), seen);
    }

    @Test
    void noKeycodesKeepTheCurrentOnes()
    {
        EngineConfiguration.refreshKeycodes(new String[] {"numPages#100"});
        EngineConfiguration.refreshKeycodes(null);
        EngineConfiguration.refreshKeycodes(new String[0]);
        // Neither null nor an empty array replaces numPages#100.
        assertEquals(Arrays.asList("numPages#100"), config.getProperty("keycode"));
    }

    @Test
    void uflListSkipsEmptyEntriesAndAnEmptyListClearsIt()
    {
        EngineConfiguration.refreshUfls("a.Ufl;;b.Ufl; c.Ufl;");
        // Empty entries between semicolons and at the end are dropped, but " c.Ufl" keeps its
        // leading space.
        assertEquals(Arrays.asList("a.Ufl", "b.Ufl", " c.Ufl"), config.getProperty(UFLS));
        EngineConfiguration.refreshUfls("");
        assertEquals(Arrays.asList(), config.getProperty(UFLS));
    }

    @Test
    void nullUflListLeavesTheConfigurationUnchanged()
    {
        EngineConfiguration.refreshUfls("a.Ufl");
        // null throws NullPointerException, and the list stays a.Ufl.
        assertThrows(NullPointerException.class, () -> EngineConfiguration.refreshUfls(null));
        assertEquals(Arrays.asList("a.Ufl"), config.getProperty(UFLS));
    }

    @Test
    void classJailPathIsSetWhole()
    {
        EngineConfiguration.refreshClassJail("/lib/a.jar:/lib/b.jar");
        // The path is stored as the classpath value in one string, not split on its separators.
        assertEquals("/lib/a.jar:/lib/b.jar", config.getValue(ConfigurationManager.CONFIG_CLASSPATH));
    }
}
