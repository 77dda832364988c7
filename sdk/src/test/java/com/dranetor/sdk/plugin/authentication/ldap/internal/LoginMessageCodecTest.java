/*
 * Checks LoginMessageCodec, which wraps a login message with a timestamp into an encrypted string
 * and unwraps it again. It also provides the split, splitInto and join helpers for
 * separator-delimited fields. Unwrapping decrypts the text and expects a length line followed by
 * the payload. A length that does not match, or a missing field, throws SecurityError with a fixed
 * message.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.encryption.Encryptor;
import com.dranetor.sdk.exception.SDKException;

import org.junit.jupiter.api.Test;

class LoginMessageCodecTest
{
    @Test
    void aWrappedMessageUnwrapsToItself() throws Exception
    {
        // The wrapped text does not contain the message in clear, and unwrapping returns it
        // unchanged, newline included; null and "" both map to "".
        String wrapped = LoginMessageCodec.wrapWithTimestamp("user\npass word");
        assertFalse(wrapped.contains("pass word"));
        assertEquals("user\npass word", LoginMessageCodec.unwrapMessage(wrapped));
        assertEquals("", LoginMessageCodec.wrapWithTimestamp(null));
        assertEquals("", LoginMessageCodec.unwrapMessage(""));
    }

    @Test
    void aWrongLengthOrAMissingFieldIsAnLdapSecurityError()
    {
        // Inputs are encrypted directly so the decrypted layout can be controlled: a length line,
        // then a field and the message.
        Encryptor cipher = new Encryptor();
        SDKException e = assertThrows(SDKException.SecurityError.class,
            () -> LoginMessageCodec.unwrapMessage(cipher.encrypt("14\nabcdefghij\npw")));
        assertEquals("LDAP authentication error.", e.getMessage());
        assertThrows(SDKException.SecurityError.class,
            () -> LoginMessageCodec.unwrapMessage(cipher.encrypt("11\nabcdefghij")));
        // The count must equal the length of what follows the first newline: "abcdefghij\npw" is
        // 10 + 1 + 2 = 13 characters. So 13 yields "pw", while 14 fails, and so does 11 with no
        // message line.
        assertEquals("pw", assertDoesNotThrow(() -> LoginMessageCodec.unwrapMessage(cipher.encrypt("13\nabcdefghij\npw"))));
    }

    @Test
    void splittingKeepsEmptyFieldsAsNullAndTheLastSlotTakesTheRest() throws Exception
    {
        // Empty fields come back as null, including one after a trailing separator; text without a
        // separator gives one element, and null gives null.
        assertArrayEquals(new String[] { "a", null, "b" }, LoginMessageCodec.split("a::b", ":"));
        assertArrayEquals(new String[] { "a", null }, LoginMessageCodec.split("a:", ":"));
        assertArrayEquals(new String[] { "abc" }, LoginMessageCodec.split("abc", ":"));
        assertNull(LoginMessageCodec.split(null, ":"));

        String[] fields = { "x", "y", "z" };
        LoginMessageCodec.splitInto("a\nb\nc\nd", "\n", fields);
        // splitInto fills only as many slots as the array has, so the last slot keeps the
        // remaining text with its separators.
        assertArrayEquals(new String[] { "a", "b", "c\nd" }, fields);
        assertEquals("a:b", LoginMessageCodec.join(new String[] { "a", "b" }, ":"));
    }
}
