/*
 * Checks RoundingType's two encodings, a number of decimals and an integer code, and that each
 * maps back to the same constant. Code and decimals are tied by code = 11 - decimals, so
 * toHundredth (2 decimals) has code 9 and toThousand (-3) has code 14.
 */
package com.priterio.sdk.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RoundingTypeTest
{
    @Test
    void everyRoundingHasItsNumberOfDecimalsAndBack()
    {
        assertEquals(2, RoundingType.toHundredth.toNDecimals());
        assertEquals(-3, RoundingType.toThousand.toNDecimals());
        assertEquals(0, RoundingType.toUnit.toNDecimals());
        // Loops over every constant, so any constant added later must also pass both round trips.
        for (RoundingType rounding : RoundingType.values())
        {
            int decimals = rounding.toNDecimals();
            assertTrue(RoundingType.isValidNDecimals(decimals));
            assertSame(rounding, RoundingType.fromNDecimals(decimals));
            assertEquals(11 - decimals, rounding.intValue());
            assertSame(rounding, RoundingType.fromInt(rounding.intValue()));
        }
    }

    @Test
    void decimalsAndCodesOutsideTheRangeAreRefused()
    {
        // 11 and -7 decimals would give codes 0 and 18, the same bounds that fromInt refuses
        // below.
        assertFalse(RoundingType.isValidNDecimals(11));
        assertFalse(RoundingType.isValidNDecimals(-7));
        // The two lookups fail with different exception types, so a caller catching one will not
        // catch the other.
        assertThrows(IndexOutOfBoundsException.class, () -> RoundingType.fromNDecimals(11));
        assertThrows(IndexOutOfBoundsException.class, () -> RoundingType.fromNDecimals(-7));
        assertThrows(IllegalArgumentException.class, () -> RoundingType.fromInt(0));
        assertThrows(IllegalArgumentException.class, () -> RoundingType.fromInt(18));
    }
}
