/*
 * Exercises the Map and Set views of PropContainerHelper, which keep name/value or name-only
 * entries as an array of sub-bags inside a plain PropertyBag. Each test reads the array back
 * through PropertyArrayHelper to check the stored order, replacement, removal and uniqueness.
 */
package com.dranetor.sdk.properties.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import org.junit.jupiter.api.Test;

class PropContainerHelperTest
{
    /**
     * Returns the sub-bag at a position of the array kept in the given bag, so the tests see the
     * stored layout rather than what the view reports.
     */
    private static PropertyBag entry(PropertyBag bag, int index)
    {
        return (PropertyBag) new PropertyArrayHelper(bag).get(index);
    }

    @Test
    void pendingCredentialsAreKeptAsNameValueEntries()
    {
        PropertyBag bag = new PropertyBag();
        PropContainerHelper.Map creds = new PropContainerHelper.Map(bag, PropertyIDs.SI_NAME, PropertyIDs.SI_VALUE);
        creds.put("db:sales", "one");
        creds.put("db:hr", "two");
        // A second put under "db:sales" replaces its value in place, so the array still holds two
        // entries and "db:sales" stays at index 0.
        creds.put("db:sales", "three");

        assertEquals(2, new PropertyArrayHelper(bag).size());
        assertEquals("db:sales", entry(bag, 0).getString(PropertyIDs.SI_NAME));
        assertEquals("three", entry(bag, 0).getString(PropertyIDs.SI_VALUE));
        assertEquals("two", entry(bag, 1).getString(PropertyIDs.SI_VALUE));
    }

    @Test
    void removingAnEntryMovesTheLaterOnesDown()
    {
        PropertyBag bag = new PropertyBag();
        PropContainerHelper.Map creds = new PropContainerHelper.Map(bag, PropertyIDs.SI_NAME, PropertyIDs.SI_VALUE);
        creds.put("a", "1");
        creds.put("b", "2");
        creds.put("c", "3");

        // remove reports whether the name was present, so the second call finds nothing and
        // returns false.
        assertTrue(creds.remove("a"));
        assertFalse(creds.remove("a"));
        assertEquals(2, new PropertyArrayHelper(bag).size());
        assertEquals("b", entry(bag, 0).getString(PropertyIDs.SI_NAME));
        assertEquals("c", entry(bag, 1).getString(PropertyIDs.SI_NAME));
    }

    @Test
    void aSetHoldsEachNameOnce()
    {
        PropertyBag bag = new PropertyBag();
        PropContainerHelper.Set removed = new PropContainerHelper.Set(bag, PropertyIDs.SI_NAME);

        assertTrue(removed.add("db:sales"));
        // add returns false for a name already held and stores no second entry.
        assertFalse(removed.add("db:sales"));
        assertTrue(removed.add("db:hr"));
        assertTrue(removed.remove("db:sales"));

        // After "db:sales" is removed, "db:hr" moves down to index 0 and the array holds one
        // entry.
        assertEquals(1, new PropertyArrayHelper(bag).size());
        assertEquals("db:hr", entry(bag, 0).getString(PropertyIDs.SI_NAME));
    }
}
