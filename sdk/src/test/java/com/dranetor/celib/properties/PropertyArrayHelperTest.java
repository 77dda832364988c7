/*
 * Checks PropertyArrayHelper, a list view over numbered properties in a PropertyBag. A count
 * property is kept in step on add, remove and clear, and elements sit at ids that follow a base
 * id.
 */
package com.dranetor.celib.properties;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class PropertyArrayHelperTest
{
    @Test
    void removeMovesTheLaterElementsDown()
    {
        PropertyBag bag = new PropertyBag();
        PropertyArrayHelper list = new PropertyArrayHelper(bag, IDHelper.nameToID("SI_TOTAL"));
        list.addAll(new Object[] { "a", "b", "c" }, 0);

        // Here a, b and c sit at ids 1 to 3; after b is removed the two left fill the first two
        // ids, the count drops to 2 and id 3 is empty.
        assertEquals("b", list.remove(1));
        assertEquals(Arrays.asList("a", "c"), new ArrayList(list));
        assertEquals(2, bag.getInt("SI_TOTAL"));
        assertNull(bag.getItem(Integer.valueOf(3)));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
    }

    @Test
    void elementsFollowTheBaseIdAndClearEmptiesTheArray()
    {
        PropertyBag bag = new PropertyBag();
        PropertyArrayHelper files = new PropertyArrayHelper(bag, IDHelper.nameToID("SI_NUM_FILES"), IDHelper.nameToID("SI_FILE0"));
        Property first = files.add("x.rpt", 0);
        // The first element takes the id just after the base, SI_FILE1 after SI_FILE0.
        assertEquals("SI_FILE1", IDHelper.idToName(first.getID()));

        // A null value with the BAG flag creates a nested container.
        Property sub = files.add(null, Property.BAG);
        assertTrue(sub.isContainer());

        files.clear();
        assertEquals(0, files.size());
        assertNull(bag.getItem("SI_FILE1"));
    }
}
