/*
 * Checks that KeycodeManager hands out no keycodes outside a running platform, and that
 * parseKeycodes trims entries, splits on line breaks and semicolons, keeps colons within an entry,
 * drops empty and repeated entries, and gives an empty array for null.
 */
package com.torvevia.sdks.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KeycodeManagerTest
{
    @Test
    void noKeycodeWithoutInstalledOnes()
    {
        // Outside a running platform no preference holds keycodes: none is handed out.
        assertEquals(0, KeycodeManager.getAllKeycodes().length);
    }

    @Test
    void storedListIsSplitByLinesAndSemicolonsKeepingEachKeycodeWhole()
    {
        assertArrayEquals(new String[] {"numPages#100:maxRecords#20000", "a#1", "b#2"},
            KeycodeManager.parseKeycodes(" numPages#100:maxRecords#20000 ;\r\na#1\n\n;b#2;a#1; "));
    }

    @Test
    void emptyOrMissingListGivesNoKeycode()
    {
        assertEquals(0, KeycodeManager.parseKeycodes(null).length);
        assertEquals(0, KeycodeManager.parseKeycodes(" ; \n").length);
    }
}
