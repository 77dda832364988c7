/*
 * Checks that SDKResourceManager fills message parameters into the English text and returns the
 * key itself when no message exists for it.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SDKResourceManagerTest
{
    @Test
    void sdkMessagesAndParameters()
    {
        assertEquals("Unable to connect to the server: host:1566.",
            SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", Locale.ENGLISH, new Object[] { "host:1566" }));
        // An unknown key comes back unchanged, not as null or an exception.
        assertEquals("No_Such_Key", SDKResourceManager.getString("No_Such_Key", Locale.ENGLISH));
    }
}
