/*
 * Checks that a name registered through PropertyRegistry.addPropertyId keeps the same id, in both
 * directions, after PropertyRegistry.initialize runs again.
 */
package com.dranetor.celib.properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PropertyRegistryTest
{
    @Test
    void addedNamesKeepTheirIdsAfterInitialize()
    {
        PropertyRegistry.addPropertyId("SI_ADDED_TEST_PROPERTY");
        Integer id = IDHelper.nameToID("SI_ADDED_TEST_PROPERTY");
        PropertyRegistry.initialize();
        assertEquals(id, IDHelper.nameToID("SI_ADDED_TEST_PROPERTY"));
        assertEquals("SI_ADDED_TEST_PROPERTY", IDHelper.idToName(id));
    }
}
