/*
 * Checks that CommandLineArguments.putValue rewrites only the value of the matching key in the
 * arguments string and returns the old value.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandLineArgumentsTest
{
    @Test
    void aNewValueReplacesItsOwnKeyAndValueInTheArgumentsString()
    {
        CommandLineArguments quoted = new CommandLineArguments("-name \"srv\" -fg", false);
        // The old value comes back without its quotes, and the new one is written unquoted in the
        // same place.
        assertEquals("srv", quoted.putValue("-name", "other"));
        assertEquals("-name other -fg", quoted.getArgumentsString());

        CommandLineArguments flag = new CommandLineArguments("-restartx 1 -restart", false);
        // The key -restart must not match inside -restartx, so only the standalone key gets the
        // new value.
        flag.putValue("-restart", "2");
        assertEquals("-restartx 1 -restart 2", flag.getArgumentsString());
    }
}
