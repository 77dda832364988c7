/*
 * Checks that the three LoadedBy flags are the keys users cannot change, matched with exact case,
 * while a lowercase variant and a null key count as changeable.
 */
package com.dranetor.reports.common.engine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigurationManagerTest
{
    @Test
    void onlyTheLoadedByFlagsCannotBeChangedByUsers()
    {
        ConfigurationManager config = new ConfigurationManager();
        assertFalse(config.isChangeableByUser("LoadedByJavaDesigner"));
        assertFalse(config.isChangeableByUser(ConfigurationManager.LOADED_BY_SERVER.getKey()));
        assertFalse(config.isChangeableByUser("LoadedByHANASideCar"));
        assertTrue(config.isChangeableByUser("loadedbyserver"));
        assertTrue(config.isChangeableByUser(null));
    }
}
