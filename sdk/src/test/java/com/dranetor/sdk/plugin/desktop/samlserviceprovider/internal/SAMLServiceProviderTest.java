/*
 * Checks SAMLServiceProvider's connection settings. The title joins host, port, instance number
 * and tenant database with colons. The port is range-checked whether it is set as an int or parsed
 * from a string.
 */
package com.dranetor.sdk.plugin.desktop.samlserviceprovider.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;

import org.junit.jupiter.api.Test;

class SAMLServiceProviderTest
{
    @Test
    void theTitleFollowsTheConnectionSettings() throws Exception
    {
        SAMLServiceProvider provider = new SAMLServiceProvider();
        provider.setSpHost("h1");
        provider.setSpPort(30015);
        provider.setSpInstanceNumber("00");

        // a missing part stays empty, the separators stay
        assertEquals("h1:30015:00:", provider.getTitle());

        provider.setSpTenantDatabase("T1");
        assertEquals("h1:30015:00:T1", provider.getTitle());
    }

    @Test
    void aPortOutsideItsRangeOrNotANumberIsRejected() throws Exception
    {
        SAMLServiceProvider provider = new SAMLServiceProvider();

        // 65536 is just beyond the 16-bit port range and is rejected.
        assertThrows(SDKException.InvalidArg.class, () -> provider.setSpPort(65536));
        assertThrows(SDKException.InvalidArg.class, () -> provider.setSpPortEx("abc"));
        // An empty string is not an error: it clears the port, which then reads back as 0.
        provider.setSpPortEx("");
        assertEquals(0, provider.getSpPort());
    }

    @Test
    void aProviderWithoutAPortReadsNone() throws Exception
    {
        SAMLServiceProvider provider = new SAMLServiceProvider();

        assertEquals(0, provider.getSpPort());
        // An unset port reads as 0 in int form but as an empty string in string form.
        assertEquals("", provider.getSpPortEx());
    }
}
