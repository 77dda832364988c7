/*
 * Checks the two-way mapping between property names and integer ids. Array names such as SI_FILE3
 * sit at fixed offsets from SI_FILE0, digit strings map to their number, and unknown names get
 * regular ids that map back to the name.
 */
package com.dranetor.celib.properties;

import org.junit.jupiter.api.Test;

import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class IDHelperTest
{
    @Test
    void namesAndIdsRoundTripInEveryIdRange()
    {
        Integer file3 = IDHelper.nameToID("SI_FILE3");
        assertTrue(IDHelper.isArray(file3.intValue()));
        assertEquals(IDHelper.nameToID("SI_FILE0").intValue() + 3, file3.intValue());
        assertEquals("SI_FILE3", IDHelper.idToName(file3));

        assertEquals(Integer.valueOf(12), IDHelper.nameToID("12"));
        assertEquals("12", IDHelper.idToName(Integer.valueOf(12)));

        Integer unknown = IDHelper.nameToID("#5#");
        assertTrue(IDHelper.isRegular(unknown.intValue()));
        assertEquals("#5#", IDHelper.idToName(unknown));

        Integer fresh = IDHelper.nameToID("SI_SOMETHING_NEW");
        // Lookup ignores case, and both spellings give the same Integer instance.
        assertSame(fresh, IDHelper.nameToID("si_something_new"));
        assertEquals(IDHelper.nameToID("en_US"), IDHelper.object2Integer(Locale.US));
        // A Long is refused, while a Locale converts to the id of its name.
        assertThrows(IllegalArgumentException.class, () -> IDHelper.object2Integer(Long.valueOf(1)));
    }

    @Test
    void aPropertyWithWiredIdZeroKeepsItsName()
    {
        Integer id = IDHelper.define("SI_TEST_WIRED_ZERO", 0);
        // Defining with wired id 0 gives the regular form of 0, which still maps back to the name.
        assertEquals(IDHelper.toRegular(0), id.intValue());
        assertEquals("SI_TEST_WIRED_ZERO", IDHelper.idToName(id));
    }
}
