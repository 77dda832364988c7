/*
 * Checks PropertyIndex, a lookup from each item's SI_SERVER value to the item bag and its
 * position. The items sit in an array whose count is kept under SI_NUM_LOGONS with entries from
 * SI_LOGON0 on. The test follows how removals by position and by key, and appends through the
 * array, keep keys and positions in step.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PropertyIndexTest
{
    /**
     * Appends an empty bag to the array and sets its key, returning it so the test can check
     * identity with assertSame.
     */
    static PropertyBag addItem(PropertyArrayHelper items, String server)
    {
        PropertyBag item = (PropertyBag) items.add(null, Property.BAG).getValue();
        item.setProperty(PropertyIDs.SI_SERVER, server);
        return item;
    }

    @Test
    void itemsAreFoundByKeyAndKeepTheirPlaceAfterRemovals()
    {
        PropertyBag bag = new PropertyBag();
        PropertyArrayHelper items = new PropertyArrayHelper(bag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_LOGON0);
        addItem(items, "a");
        addItem(items, "b");
        PropertyBag c = addItem(items, "c");
        PropertyBag d = addItem(items, "d");

        PropertyIndex index = new PropertyIndex(items, PropertyIDs.SI_SERVER);
        assertSame(c, index.getByKey("c"));
        // "c" was the third item added, so its position is 2.
        assertEquals(2, index.lookupIndex("c"));
        assertEquals(-1, index.indexOfKey("z"));
        assertNull(index.getByKey("z"));

        // later items move down by one, and their keys follow
        index.removeAt(1);
        assertEquals(3, index.size());
        assertEquals(-1, index.lookupIndex("b"));
        assertEquals(1, index.lookupIndex("c"));
        assertEquals(2, index.indexOfKey("d"));
        assertSame(d, index.getByKey("d"));

        index.removeKey("a");
        // Removing a key that is not indexed changes nothing, so the count read straight from the
        // bag is 2 after "b" and "a" are gone.
        index.removeKey("z");
        assertEquals(2, bag.getInt(PropertyIDs.SI_NUM_LOGONS));
        assertSame(c, index.getByKey("c"));
        assertSame(d, index.getByKey("d"));
        assertEquals(1, index.lookupIndex("d"));

        PropertyBag e = addItem(items, "e");
        // An item appended through the array is not indexed until indexLastItem is called.
        index.indexLastItem();
        assertSame(e, index.getByKey("e"));
        assertEquals(2, index.lookupIndex("e"));
    }
}
