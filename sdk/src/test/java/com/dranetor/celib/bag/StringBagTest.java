/*
 * Checks that StringBag formats its entries as -key value pairs, quotes a value that contains a
 * space, keeps a repeated identical put as one entry, and formats an empty bag as an empty string.
 */
package com.dranetor.celib.bag;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StringBagTest
{
    @Test
    void sslSettingsFormatAsCommandLineOptions()
    {
        StringBag bag = new StringBag();
        bag.put("protocol", "ssl");
        // The value is quoted because of its space, and its trailing backslash stays just before
        // the closing quote.
        bag.put("ssl_certdir", "C:\\My Certs\\");
        bag.put("ssl_trustedcertificate", "ca.der");
        bag.put("protocol", "ssl");
        assertEquals("-protocol ssl -ssl_certdir \"C:\\My Certs\\\" -ssl_trustedcertificate ca.der", bag.format());
    }

    @Test
    void anEmptyBagFormatsToNothing()
    {
        assertEquals("", new StringBag().format());
    }
}
