/*
 * Checks observer notification and the split between dynamic and set properties in
 * ConfigurationManager. Counter counts calls for keys under keycode. Changes made while
 * notifications are held are reported once on release, and values added as several strings read
 * back joined by semicolons.
 */
package com.dranetor.reports.common.engine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.StringKey;

import org.junit.jupiter.api.Test;

class MultiThreadedConfigTest
{
    static class Counter implements ConfigurationObserver
    {
        int calls;

        public String getKeyPrefix()
        {
            return "keycode";
        }

        public void configurationChanged(ObservableConfiguration config)
        {
            calls++;
        }
    }

    @Test
    void heldChangesAreToldOnceToConcernedObservers()
    {
        ConfigurationManager config = new ConfigurationManager();
        Counter counter = new Counter();
        config.addObserver(counter);

        // A key outside the observer's prefix triggers no call.
        config.setProperty("timeout", "0");
        assertEquals(0, counter.calls);

        config.holdNotifications();
        config.clearDynamicProperty("keycode");
        config.addProperty("keycode", new String[] { "a", "b" });
        // While notifications are held, neither change reaches the observer; release then delivers
        // one call for both.
        assertEquals(0, counter.calls);
        config.releaseNotifications();
        assertEquals(1, counter.calls);
        // The two values read back joined as "a;b".
        assertEquals("a;b", config.getValue(new StringKey("keycode", null)));
    }

    @Test
    void dynamicValuesAreReplacedAndDefaultsApply()
    {
        ConfigurationManager config = new ConfigurationManager();
        config.addProperty("keycode", new String[] { "a" });
        // Clearing then adding replaces the dynamic value instead of appending to it.
        config.clearDynamicProperty("keycode");
        config.addProperty("keycode", new String[] { "b" });
        assertEquals("b", config.getValue(new StringKey("keycode", null)));
        // Unset, the class path key gives its default, an empty string.
        assertEquals("", config.getValue(ConfigurationManager.CONFIG_CLASSPATH));
        config.setProperty("classpath", "/x.jar");
        config.clearDynamicProperty("classpath");
        // A value from setProperty survives clearDynamicProperty, so it is not kept as a dynamic
        // value.
        assertEquals("/x.jar", config.getValue(ConfigurationManager.CONFIG_CLASSPATH));
    }
}
