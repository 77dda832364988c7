/*
 * Checks that PasswordEncryptHelper gives output that differs from the plain text and from call to
 * call, that this output decrypts back, that null maps to null, and that unrelated text is refused
 * with IllegalArgumentException.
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

class PasswordEncryptHelperTest
{
    @Test
    void passwordsRoundTripAndDiffer()
    {
        String encrypted = PasswordEncryptHelper.encryptPassword("secret");
        assertNotEquals("secret", encrypted);
        // Two encryptions of the same text differ, so encrypted forms can't be compared for
        // equality; decrypt them first.
        assertNotEquals(encrypted, PasswordEncryptHelper.encryptPassword("secret"));
        assertEquals("secret", PasswordEncryptHelper.decryptPassword(encrypted));
        assertNull(PasswordEncryptHelper.decryptPassword(null));
        // Text that is not encrypted output is refused, not returned as it is.
        assertThrows(IllegalArgumentException.class, () -> PasswordEncryptHelper.decryptPassword("c2VjcmV0"));
    }
}
