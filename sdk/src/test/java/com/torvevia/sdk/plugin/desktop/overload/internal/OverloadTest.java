/*
 * Checks the Overload plug-in, which records which settings are overridden for a universe. Each
 * limit has an overloaded flag, an enabled flag and a maximum. Lists hold the restricted objects
 * and the table mappings. Reading a setting that was never overloaded throws PropertyNotFound.
 * Overloading it gives unset flags the default false, and dropping the overload removes the stored
 * maximum.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.overload.IObjectOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingOverload;

import org.junit.jupiter.api.Test;

class OverloadTest
{
    @Test
    void desktopPluginCarriesTheRewrittenLimitsAndLists() throws Exception
    {
        Overload overload = (Overload) new OverloadFactory().makePlugin("desktop");
        overload.setUniverse(42);
        overload.setLimitResultSetSizeOverloaded(true);
        overload.setLimitResultSetSizeEnabled(true);
        overload.setMaxResultSetSize(5000);
        // add returns the new entry, so its object ID can be checked without a lookup.
        IObjectOverload restricted = overload.getRestrictedObjects().add(7);
        ITableMappingOverload mapping = overload.getTableMappings().add("SALES", "SALES_EU");

        assertEquals(42, overload.getUniverse());
        assertTrue(overload.isLimitResultSetSizeOverloaded());
        assertTrue(overload.isLimitResultSetSizeEnabled());
        assertEquals(5000, overload.getMaxResultSetSize());
        assertEquals(1, overload.getRestrictedObjects().size());
        assertEquals(7, restricted.getObjectID());
        assertEquals("SALES_EU", mapping.getReplacementTableName());
        assertFalse(overload.isLimitExecutionTimeOverloaded());
    }

    @Test
    void otherKindIsNoPlugin()
    {
        assertThrows(SDKException.PluginNotFound.class, () -> new OverloadFactory().makePlugin("admin"));
    }

    @Test
    void aSettingNotOverloadedHasNoValue()
    {
        Overload overload = new Overload();
        // Neither property exists without an overload, so these getters throw rather than give
        // false or 0. getConnection still yields 0.
        assertThrows(SDKException.PropertyNotFound.class, overload::isPreventCartesianProduct);
        assertThrows(SDKException.PropertyNotFound.class, overload::getMaxExecutionTime);
        assertEquals(0, overload.getConnection());
    }

    @Test
    void overloadingKeepsAGivenValueAndDefaultsTheRest() throws Exception
    {
        Overload overload = new Overload();
        // The maximum is set before the flag, and overloading afterwards keeps 300 while the
        // enabled flag defaults to false.
        overload.setMaxLongTextObjectsSize(300);
        overload.setLimitLongTextObjectsSizeOverloaded(true);
        overload.setUnionIntersectMinusAllowedOverloaded(true);

        assertEquals(300, overload.getMaxLongTextObjectsSize());
        assertFalse(overload.isLimitLongTextObjectsSizeEnabled());
        assertFalse(overload.isUnionIntersectMinusAllowed());
    }

    @Test
    void droppingAnOverloadRemovesTheLimitAndItsMaximum() throws Exception
    {
        Overload overload = new Overload();
        overload.setLimitExecutionTimeEnabled(true);
        overload.setMaxExecutionTime(60);
        // Turning the overload off after enabling the limit and setting 60 removes
        // SI_EXECUTIONTIME_VALUE from the properties.
        overload.setLimitExecutionTimeOverloaded(false);

        assertFalse(overload.isLimitExecutionTimeOverloaded());
        assertNull(overload.getProperty(PropertyIDs.SI_EXECUTIONTIME_VALUE));
    }
}
