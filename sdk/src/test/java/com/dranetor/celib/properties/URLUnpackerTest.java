/*
 * Checks that URLUnpacker reads back what URLPacker writes. Values with '&', '=', spaces and '%'
 * survive, numbers and booleans come back as strings, and a nested bag comes back as its own
 * packed text, which a second unpacker reads.
 */
package com.dranetor.celib.properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class URLUnpackerTest
{
    @Test
    void unpacksWhatTheURLPackerPacked()
    {
        PropertyBag bag = new PropertyBag();
        bag.setProperty("SI_NAME", "a&b=c d%");
        bag.setProperty("SI_PLUGIN_CAT", 3);
        bag.setProperty("SI_ENABLED", true);
        PropertyBag ids = new PropertyBag();
        ids.setProperty(new Integer(0), "30");
        ids.setProperty(new Integer(1), "45");
        bag.addPropertyBag("SI_ROOT_IDS", ids);

        String packed = (String) new URLPacker().pack(bag, 0, 0, false);

        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(packed);
        PropertyBag back = new PropertyBag();
        back.unpack(unpacker);
        assertEquals("a&b=c d%", back.getString("SI_NAME"));
        assertEquals("3", back.getString("SI_PLUGIN_CAT"));
        // true comes back as "1".
        assertEquals("1", back.getString("SI_ENABLED"));

        // a nested bag comes out as its packed text, which unpacks in turn
        URLUnpacker nested = new URLUnpacker();
        nested.initialize(back.getString("SI_ROOT_IDS"));
        PropertyBag idBag = new PropertyBag();
        idBag.unpack(nested);
        assertEquals("30", idBag.getString(new Integer(0)));
        assertEquals("45", idBag.getString(new Integer(1)));
    }

    @Test
    void anEmptyTextUnpacksToNothingAndANameWithoutValueToAnEmptyString()
    {
        URLUnpacker unpacker = new URLUnpacker();
        // An empty text yields no entry at all, not one entry with an empty name.
        unpacker.initialize("");
        assertFalse(unpacker.hasNext());
        // The same unpacker is initialized again for a new text, and a name with no '=' gets the
        // empty string.
        unpacker.initialize("SI_A&SI_B=x");
        PropertyBag bag = new PropertyBag();
        bag.unpack(unpacker);
        assertEquals("", bag.getString("SI_A"));
        assertEquals("x", bag.getString("SI_B"));
    }
}
