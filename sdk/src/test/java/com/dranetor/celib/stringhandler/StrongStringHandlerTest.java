/*
 * Checks StrongStringHandler with the AES and 3DES systems from CryptoFactory. Text packed with a
 * pass phrase or key unpacks with the same one, two packings of one text differ, and a wrong
 * phrase, an altered packet or a wrong key size is refused. Keys made from a phrase have 32 bytes
 * for AES and 24 for 3DES.
 */
package com.dranetor.celib.stringhandler;

import com.torvevia.bcm.DigestAlg;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StrongStringHandlerTest
{
    @Test
    void packedTextUnpacksWithTheSamePassPhraseOnBothSystems() throws Exception
    {
        for (String system : new String[] { "AES", "3DES" })
        {
            StrongStringHandler handler = new StrongStringHandler(CryptoFactory.getCrypto(system));
            String packed = handler.pack("secret text \u00e9\u4e2d", "pass phrase");
            assertNotEquals("", packed, system);
            // None of the plain input shows in the packet.
            assertFalse(packed.contains("secret"), system);
            assertEquals("secret text \u00e9\u4e2d", handler.unpack(packed, "pass phrase"), system);
        }
    }

    @Test
    void eachPackingUsesAFreshIV() throws Exception
    {
        StrongStringHandler handler = new StrongStringHandler(CryptoFactory.getCrypto("AES"));
        // Two packings of the same text with the same phrase give different packets.
        assertNotEquals(handler.pack("same", "k"), handler.pack("same", "k"));
    }

    @Test
    void aWrongPassPhraseOrAChangedPacketIsRefused() throws Exception
    {
        for (String system : new String[] { "AES", "3DES" })
        {
            StrongStringHandler handler = new StrongStringHandler(CryptoFactory.getCrypto(system));
            String packed = handler.pack("some longer secret text", "right");
            assertThrows(StringHandlerException.UnpackFailed.class, () -> handler.unpack(packed, "wrong"), system);

            // Flipping the lowest bit of the last decoded byte must make unpacking fail rather
            // than give altered text.
            byte[] bin = BinToAscii.ToBin(packed);
            bin[bin.length - 1] ^= 1;
            String changed = BinToAscii.ToAscii(bin);
            assertThrows(StringHandlerException.UnpackFailed.class, () -> handler.unpack(changed, "right"), system);
        }
    }

    @Test
    void aKeyOfTheWrongSizeIsRefused()
    {
        StrongStringHandler handler = new StrongStringHandler(CryptoFactory.getCrypto("AES"));
        // The AES handler refuses a 24-byte key.
        assertThrows(StringHandlerException.WrongKeySize.class, () -> handler.pack("x", new byte[24]));
    }

    @Test
    void keysHaveTheSystemsSizeAndTripleDESAlwaysDigestsWithSHA1() throws Exception
    {
        StrongStringHandler aes = new StrongStringHandler(CryptoFactory.getCrypto("AES"));
        StrongStringHandler des = new StrongStringHandler(CryptoFactory.getCrypto("3DES"));
        assertEquals(32, aes.makeKey("k").length);
        assertEquals(24, des.makeKey("k").length);
        assertFalse(java.util.Arrays.equals(aes.makeKey("k", DigestAlg.SHA1), aes.makeKey("k", DigestAlg.SHA256)));
        // For 3DES, SHA1 and SHA256 give the same key, while for AES the two digests give
        // different keys.
        assertArrayEquals(des.makeKey("k", DigestAlg.SHA1), des.makeKey("k", DigestAlg.SHA256));
    }

    @Test
    void anUnknownSystemNameGivesNoSystem()
    {
        assertNull(CryptoFactory.getCrypto("RC4"));
        // Names match regardless of case, and an unknown name gives null.
        assertNotNull(CryptoFactory.getCrypto("aes"));
    }

    @Test
    void unpackingATripleDESPacketLeavesTheHandlersOwnSystem() throws Exception
    {
        StrongStringHandler des = new StrongStringHandler(CryptoFactory.getCrypto("3DES"));
        StrongStringHandler aes = new StrongStringHandler(CryptoFactory.getCrypto("AES"));
        byte[] key = des.makeKey("k");
        // An AES handler unpacks a 3DES packet with its 24-byte key and afterwards still makes
        // 32-byte keys, so unpacking does not switch its system.
        assertEquals("old text", aes.unpack(des.pack("old text", key), key));
        assertEquals(32, aes.makeKey("k").length);
    }
}
