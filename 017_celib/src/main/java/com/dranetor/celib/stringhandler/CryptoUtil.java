package com.dranetor.celib.stringhandler;

/**
 * Turns binary into printable ASCII and back: each group of three byte values (chars holding
 * 0..255) becomes four characters of six bits each.
 */
final class CryptoUtil
{
    private static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private CryptoUtil()
    {
    }

    /**
     * @return the characters that a message of that many bytes takes: four for the length, and
     * four for each group of three bytes
     */
    static int lengthInAscii(int length)
    {
        return 4 + 4 * ((length + 2) / 3);
    }

    /**
     * @return true when the four characters from offset are all digits of the encoding
     */
    static boolean isAscii4(char[] in, int offset)
    {
        if (offset + 4 > in.length)
            return false;
        for (int i = offset; i < offset + 4; i++)
        {
            if (DIGITS.indexOf(in[i]) < 0)
                return false;
        }
        return true;
    }

    /**
     * Writes the three byte values from inOffset as four characters from outOffset.
     */
    static void pack4(char[] in, int inOffset, char[] out, int outOffset)
    {
        int bits = (in[inOffset] & 0xff) << 16 | (in[inOffset + 1] & 0xff) << 8 | (in[inOffset + 2] & 0xff);
        out[outOffset] = DIGITS.charAt((bits >> 18) & 0x3f);
        out[outOffset + 1] = DIGITS.charAt((bits >> 12) & 0x3f);
        out[outOffset + 2] = DIGITS.charAt((bits >> 6) & 0x3f);
        out[outOffset + 3] = DIGITS.charAt(bits & 0x3f);
    }

    /**
     * Reads the four characters from inOffset back into three byte values from outOffset.
     */
    static void unpack3(char[] in, int inOffset, char[] out, int outOffset)
    {
        int bits = DIGITS.indexOf(in[inOffset]) << 18 | DIGITS.indexOf(in[inOffset + 1]) << 12
                | DIGITS.indexOf(in[inOffset + 2]) << 6 | DIGITS.indexOf(in[inOffset + 3]);
        out[outOffset] = (char) ((bits >> 16) & 0xff);
        out[outOffset + 1] = (char) ((bits >> 8) & 0xff);
        out[outOffset + 2] = (char) (bits & 0xff);
    }

    /**
     * Writes the eight bytes of the value, high byte first, from offset.
     */
    static void l2b(long value, byte[] out, int offset)
    {
        l2b(value, out, offset, 8);
    }

    /**
     * Writes the low length bytes of the value, high byte first, from offset.
     */
    static void l2b(long value, byte[] out, int offset, int length)
    {
        for (int i = length - 1; i >= 0; i--)
        {
            out[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    /**
     * Reads eight bytes, high byte first, from offset.
     */
    static long b2l(byte[] in, int offset)
    {
        return b2l(in, offset, 8);
    }

    /**
     * Reads length bytes, high byte first, from offset.
     */
    static long b2l(byte[] in, int offset, int length)
    {
        long value = 0;
        for (int i = 0; i < length; i++)
            value = (value << 8) | (in[offset + i] & 0xff);
        return value;
    }

    /**
     * @return the decimal digits of the int read as unsigned
     */
    static String toUnsignedString(int value)
    {
        return Integer.toUnsignedString(value);
    }
}
