/*
 * Checks that Parameters stages values given to setProperty and makes them readable only after
 * activate, all at once.
 */
package com.torvevia.foundation.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ParametersTest
{
    @Test
    void valuesSetTakeEffectTogetherAtActivation()
    {
        // getInstance returns a shared instance, so values activated here stay in it after the
        // test.
        Parameters params = Parameters.getInstance();
        params.setProperty("test.params.home", "/opt/a");
        // A null value stays null through activation rather than failing.
        params.setProperty("test.params.path", null);
        assertNull(params.getProperty("test.params.home"));
        params.activate();
        assertEquals("/opt/a", params.getProperty("test.params.home"));
        assertNull(params.getProperty("test.params.path"));

        params.setProperty("test.params.path", "/opt/a/bin");
        params.setProperty("test.params.home", "/opt/b");
        // Until activate runs, the earlier active value is still the one returned.
        assertEquals("/opt/a", params.getProperty("test.params.home"));
        params.activate();
        assertEquals("/opt/b", params.getProperty("test.params.home"));
        assertEquals("/opt/a/bin", params.getProperty("test.params.path"));
    }
}
