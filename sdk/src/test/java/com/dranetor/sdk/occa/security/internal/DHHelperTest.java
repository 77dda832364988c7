/*
 * Checks DHHelper's encryption with a fixed key: strings and byte arrays come back unchanged,
 * output is padded to 8-byte blocks, and two encryptions of the same text differ. Damaged input, a
 * key of bad length, or the wrong key raise EncryptionError.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class DHHelperTest
{
    /**
     * Both keys are 24 bytes long and differ, so decrypting with the other key can be tried.
     */
    private static final byte[] KEY = "0123456789abcdefghijklmn".getBytes();
    private static final byte[] OTHER_KEY = "nmlkjihgfedcba9876543210".getBytes();

    @Test
    void logonInfoSentOverTheChannelComesBackWithTheSameKey() throws SDKException
    {
        // The text includes a non-ASCII character, so the string encoding is part of the round
        // trip.
        String info = "cms1@T-42?ip=10.0.0.1&host=wörkstation";
        byte[] sent = DHHelper.encryptFromString(info, KEY);
        assertFalse(new String(sent).contains("cms1"));
        assertEquals(info, DHHelper.decryptToString(sent, KEY));
    }

    @Test
    void everyLengthIsPaddedToWholeBlocksAndRestored() throws SDKException
    {
        // Lengths 0 through 17 cover empty input, one full block of 8, two blocks of 16 and one
        // byte beyond; each result must be a multiple of 8.
        for (int n = 0; n <= 17; n++)
        {
            byte[] data = new byte[n];
            Arrays.fill(data, (byte) 7);
            byte[] sent = DHHelper.encryptFromBytes(data, KEY);
            assertEquals(0, sent.length % 8);
            assertArrayEquals(data, DHHelper.decryptToBytes(sent, KEY));
        }
    }

    @Test
    void theSameTextEncryptsDifferentlyEachTime() throws SDKException
    {
        assertFalse(Arrays.equals(DHHelper.encryptFromString("pwd", KEY), DHHelper.encryptFromString("pwd", KEY)));
    }

    @Test
    void truncatedTextOrAWrongKeyIsAnEncryptionError() throws SDKException
    {
        byte[] sent = DHHelper.encryptFromString("secret", KEY);
        // Cutting 3 bytes leaves a length that is not a whole block, 8 zero bytes form a whole
        // block that still must not decrypt, and a 5-byte key is refused outright.
        assertThrows(SDKException.EncryptionError.class, () -> DHHelper.decryptToBytes(Arrays.copyOf(sent, sent.length - 3), KEY));
        assertThrows(SDKException.EncryptionError.class, () -> DHHelper.decryptToBytes(new byte[8], KEY));
        assertThrows(SDKException.EncryptionError.class, () -> DHHelper.encryptFromString("x", new byte[5]));
        try
        {
            // Here a wrong key may either throw or give some other text, and either outcome
            // passes.
            assertNotEquals("secret", DHHelper.decryptToString(sent, OTHER_KEY));
        }
        catch (SDKException.EncryptionError expected)
        {
            // a wrong key mostly shows as bad padding
        }
    }
}
