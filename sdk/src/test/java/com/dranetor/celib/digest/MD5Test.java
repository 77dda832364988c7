package com.dranetor.celib.digest;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class MD5Test
{
    /** The digest kept after the cluster's server names is the lower case hex of their MD5. */
    @Test
    void theDigestOfTheNamesIsItsHexText()
    {
        byte[] names = "abc;def".getBytes(StandardCharsets.UTF_8);
        Digest d = MD5.digest(names, 3);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", d.toString());
        assertEquals(d, MD5.digest("abc".getBytes(StandardCharsets.UTF_8), 3));
        assertNotEquals(d, MD5.digest(names, names.length));
        // leading zero nibbles are kept
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.digest(new byte[] { 'a' }, 1).toString());
    }
}
