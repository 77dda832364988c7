/*
 * Tests the validation done by the SAPR3LogSys setters. The client must be three digits, the
 * system ID refuses blanks, quotes and a four-character value, and the SNC mode and QOP accept
 * only known values. Each failure throws SAPR3ValidationException with a locale-aware message and
 * leaves the earlier value in place. The last test covers how
 * SAPR3Desktop.generateMappedGroupsArray splits a mapped-groups string.
 */
package com.dranetor.sdk.plugin.authentication.sap.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.plugin.authentication.sap.exception.SAPR3ValidationException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class SAPR3LogSysTest
{
    @Test
    void configuresALogicalSystemWithSnc() throws Exception
    {
        SAPR3LogSys sys = new SAPR3LogSys("PRDCLNT007");
        sys.setR3name("PRD");
        sys.setClient("007");
        sys.setSysnr("00");
        sys.setSncMode(1);
        sys.setSncQop(8);
        assertEquals("007", sys.getClientInternal());
        assertEquals("007", sys.getClient());
        assertEquals("PRD", sys.getR3name());
        assertEquals("00", sys.getSysnr());
        // Mode 1 counts as SNC enabled; mode 0, set later, counts as disabled.
        assertTrue(sys.isSncEnabled());
        assertEquals(8, sys.getSncQop());
    }

    @Test
    void clientMustBeThreeDigits() throws Exception
    {
        SAPR3LogSys sys = new SAPR3LogSys("PRD");
        sys.setClient("100");
        SAPR3ValidationException e = assertThrows(SAPR3ValidationException.class, () -> sys.setClient("10a"));
        assertEquals("The client number must be three digits.", e.getMessage(Locale.ENGLISH));
        // Four digits are refused too, and neither failure replaces the earlier value 100.
        assertThrows(SAPR3ValidationException.class, () -> sys.setClient("1000"));
        assertEquals("100", sys.getClientInternal());
        // a null client is ignored without error
        sys.setClient(null);
        assertEquals("100", sys.getClientInternal());
    }

    @Test
    void systemIdRejectsBlanksAndQuotes()
    {
        SAPR3LogSys sys = new SAPR3LogSys("PRD");
        assertThrows(SAPR3ValidationException.class, () -> sys.setR3name("P D"));
        assertThrows(SAPR3ValidationException.class, () -> sys.setR3name("P\"D"));
        // A four-character ID is refused as well.
        assertThrows(SAPR3ValidationException.class, () -> sys.setR3name("PRDX"));
        // None of the rejected names was stored, so the internal value is still null.
        assertNull(sys.getR3nameInternal());
    }

    @Test
    void unknownSncModeAndQopAreRejectedWithTheirValue() throws Exception
    {
        SAPR3LogSys sys = new SAPR3LogSys("PRD");
        SAPR3ValidationException mode = assertThrows(SAPR3ValidationException.class, () -> sys.setSncMode(4));
        // The message carries the rejected mode value.
        assertEquals("The SNC mode 4 is not valid.", mode.getMessage(Locale.ENGLISH));
        assertThrows(SAPR3ValidationException.class, () -> sys.setSncQop(5));
        sys.setSncMode(0);
        assertFalse(sys.isSncEnabled());
    }

    @Test
    void mappedGroupsSplitOnSystemBoundariesOnly()
    {
        // The string splits before DEF~200 but not at the semicolon after ROLE, so two groups
        // result.
        String[] groups = SAPR3Desktop.generateMappedGroupsArray("ABC~100@ROLE;A;DEF~200@OTHER");
        // Sorted so the checks do not depend on the order the groups are returned in.
        java.util.Arrays.sort(groups);
        assertEquals(2, groups.length);
        assertEquals("ABC~100@ROLE;A", groups[0]);
        assertEquals("DEF~200@OTHER", groups[1]);
        // A null string gives an empty array, not null.
        assertEquals(0, SAPR3Desktop.generateMappedGroupsArray(null).length);
    }
}
