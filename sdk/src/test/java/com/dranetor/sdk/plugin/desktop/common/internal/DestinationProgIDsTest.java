/*
 * Tests DestinationProgIDs as a set of prog IDs stored in a property bag array. add returns false
 * for a duplicate, SI_TOTAL tracks the count, and a new wrapper over the same bag reads what an
 * earlier one wrote.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class DestinationProgIDsTest
{
    /** A user selects destinations for a publication: each prog ID lands once in the bag, and removing one takes it out. */
    @Test
    void selectingDestinationsWritesTheArray()
    {
        PropertyBag array = new SDKPropertyBag();
        DestinationProgIDs ids = new DestinationProgIDs(array);
        assertTrue(ids.add("CrystalEnterprise.Smtp"));
        assertTrue(ids.add("CrystalEnterprise.Ftp"));
        assertFalse(ids.add("CrystalEnterprise.Smtp"));
        // SI_TOTAL counts two entries, since the duplicate was not written.
        assertEquals(2, array.getInt(PropertyIDs.SI_TOTAL));

        // A second wrapper on the same bag sees the first one's changes, so the state lives in the
        // bag.
        DestinationProgIDs read = new DestinationProgIDs(array);
        assertTrue(read.contains("CrystalEnterprise.Ftp"));
        assertTrue(read.remove("CrystalEnterprise.Smtp"));
        assertEquals(1, array.getInt(PropertyIDs.SI_TOTAL));
        // The remaining entry is the first one the iterator returns.
        assertEquals("CrystalEnterprise.Ftp", new DestinationProgIDs(array).iterator().next());
    }
}
