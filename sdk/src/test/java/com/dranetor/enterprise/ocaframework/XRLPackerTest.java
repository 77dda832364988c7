package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIDs;

import org.junit.jupiter.api.Test;

class XRLPackerTest
{
    /**
     * Property IDs made from names used only in this test.
     */
    private static final Integer NAME = PropertyIDs.makeID("SI_XRLTEST_NAME");
    private static final Integer COUNT = PropertyIDs.makeID("SI_XRLTEST_COUNT");
    private static final Integer SIZE = PropertyIDs.makeID("SI_XRLTEST_SIZE");
    private static final Integer ON = PropertyIDs.makeID("SI_XRLTEST_ON");
    private static final Integer OFF = PropertyIDs.makeID("SI_XRLTEST_OFF");
    private static final Integer RATIO = PropertyIDs.makeID("SI_XRLTEST_RATIO");

    /**
     * Parses packed text into a new bag through XRLUnpacker.
     */
    private static PropertyBag unpack(String xrl)
    {
        XRLUnpacker unpacker = new XRLUnpacker();
        unpacker.initialize(xrl);
        PropertyBag bag = new PropertyBag();
        bag.unpack(unpacker);
        return bag;
    }

    @Test
    void scheduleOptionsPackedToTextComeBackUnchanged()
    {
        // the job server destination stores its options as this text and reads them back
        PropertyBag options = new PropertyBag();
        // The value holds &, comma, =, space and %, and must come back unchanged.
        options.addItem(NAME, "a&b,c=d 100%", 0);
        options.addItem(COUNT, Integer.valueOf(42), 4);
        options.addItem(SIZE, Long.valueOf(9000000000L), 0);
        options.addItem(ON, Boolean.TRUE, 0);
        options.addItem(OFF, Boolean.FALSE, 0);
        options.addItem(RATIO, Double.valueOf(2.5), 0);

        String packed = (String) new XRLPacker().pack(options, 0, 0, false);
        assertTrue(packed.startsWith("wireob01://"), packed);

        PropertyBag back = unpack(packed);
        assertEquals("a&b,c=d 100%", back.getItem(NAME).getValue());
        // The Integer comes back as an Integer; the flag check below compares only the low 16
        // bits, which hold the 4 set here.
        assertEquals(Integer.valueOf(42), back.getItem(COUNT).getValue());
        // the property's own flags travel with it
        assertEquals(4, back.getItem(COUNT).getFlags() & 0xFFFF);
        assertEquals(Long.valueOf(9000000000L), back.getItem(SIZE).getValue());
        assertEquals(Boolean.TRUE, back.getItem(ON).getValue());
        assertEquals(Boolean.FALSE, back.getItem(OFF).getValue());
        assertEquals(Double.valueOf(2.5), back.getItem(RATIO).getValue());
    }

    @Test
    void onlyPropertiesWithTheRequiredFlagsAndNoneOfTheExcludedOnesArePacked()
    {
        PropertyBag options = new PropertyBag();
        options.addItem(NAME, "kept", 0x4);
        options.addItem(COUNT, Integer.valueOf(1), 0x4 | 0x8);
        options.addItem(RATIO, Double.valueOf(1.0), 0x0);

        // Required 0x4, excluded 0x8: NAME has 0x4 and stays; COUNT has 0x4 but also 0x8, and
        // RATIO lacks 0x4, so both are dropped.
        PropertyBag back = unpack((String) new XRLPacker().pack(options, 0x4, 0x8, false));
        assertEquals("kept", back.getItem(NAME).getValue());
        assertNull(back.getItem(COUNT));
        assertNull(back.getItem(RATIO));
    }

    @Test
    void anEmptyBagPacksToThePrefixAlone()
    {
        // An empty bag packs to the prefix with nothing after it.
        assertEquals("wireob01://", new XRLPacker().pack(new PropertyBag(), 0, 0, false));
    }
}
