/*
 * Checks that getUserCollateralCuids derives a user's collateral CUIDs from the user's CUID alone.
 * Repeated calls give equal maps holding PersonalCategory, Inbox and FavoritesFolder. Each key is
 * a 23-character CUID, two users share no key, and null or empty input gives an empty map.
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DeterministicCuidUtilityTest
{
    @Test
    void aUserGetsTheSameCollateralCuidsOnEverySystem()
    {
        // The map's keys are the generated CUIDs and its values name the kind of collateral.
        Map<String, String> first = DeterministicCuidUtility.getUserCollateralCuids("AVR_mXWxFYdKn38wvfmTtOc");
        Map<String, String> again = DeterministicCuidUtility.getUserCollateralCuids("AVR_mXWxFYdKn38wvfmTtOc");

        assertEquals(first, again);
        assertEquals(new HashSet<>(java.util.Arrays.asList("PersonalCategory", "Inbox", "FavoritesFolder")),
                new HashSet<>(first.values()));
        for (String cuid : first.keySet())
        {
            assertEquals(23, cuid.length());
            // Each CUID is "A" followed by 22 characters drawn from letters, digits, underscore
            // and hyphen; the CUID is the failure message.
            assertTrue(cuid.matches("A[A-Za-z0-9_-]{22}"), cuid);
        }
    }

    @Test
    void differentUsersGetDifferentCuids()
    {
        Map<String, String> a = DeterministicCuidUtility.getUserCollateralCuids("AVR_mXWxFYdKn38wvfmTtOc");
        Map<String, String> b = DeterministicCuidUtility.getUserCollateralCuids("Afy4HuRHjJNElNALHBkSYEQ");

        for (String cuid : a.keySet())
        {
            // No CUID of the first user appears among the second user's keys.
            assertFalse(b.containsKey(cuid));
        }
    }

    @Test
    void aUserWithoutCuidHasNoCollateralCuids()
    {
        assertTrue(DeterministicCuidUtility.getUserCollateralCuids(null).isEmpty());
        assertTrue(DeterministicCuidUtility.getUserCollateralCuids("").isEmpty());
    }
}
