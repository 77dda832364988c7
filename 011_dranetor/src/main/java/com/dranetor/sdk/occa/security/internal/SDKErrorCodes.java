package com.dranetor.sdk.occa.security.internal;

/**
 * Right ids of plug-in rights carry the plug-in type in their high word and the relative right id
 * in their low word; system rights have no high word.
 */
public class SDKErrorCodes
{
    public static boolean hasHighBits(final int n) {
        return SecurityCodes.hasHighBits(n);
    }

    public static int getHighWord(final int n) {
        return SecurityCodes.getHighWord(n);
    }

    /**
     * Puts highWord into the high word of the relative id lowWord: withHighWord(59, 2) gives
     * 0x2003B.
     */
    public static int withHighWord(final int lowWord, final int highWord) {
        return (highWord << 16) | lowWord;
    }
}
