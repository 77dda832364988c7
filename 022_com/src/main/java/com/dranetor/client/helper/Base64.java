package com.dranetor.client.helper;

import java.util.List;

/**
 * Base64 coding (RFC 4648 alphabet, '=' padding) between byte arrays and character arrays, for
 * data that is written to or read from XML in chunks. Decoding skips every character outside the
 * alphabet (line breaks, blanks) and stops at the first '='.
 */
public final class Base64
{
    private static final char[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static final int[] VALUES = new int[128];

    static
    {
        java.util.Arrays.fill(VALUES, -1);
        for (int i = 0; i < ALPHABET.length; i++)
            VALUES[ALPHABET[i]] = i;
    }

    private Base64()
    {
    }

    /**
     * @return the number of characters that encoding nBytes bytes gives
     */
    public static int encodingResultSize(int nBytes)
    {
        return ((nBytes + 2) / 3) * 4;
    }

    /**
     * @return the largest number of bytes that nChars characters can decode to
     */
    public static int decodingResultSize(int nChars)
    {
        return ((nChars + 3) / 4) * 3;
    }

    public static int encode64(byte[] src, int nBytes, char[] dest, int destSize)
    {
        return encode64(src, 0, nBytes, dest, destSize);
    }

    /**
     * Encodes nBytes bytes of src from offset into dest.
     *
     * @return the number of characters written
     * @throws IllegalArgumentException if dest (of destSize usable characters) is too small
     */
    public static int encode64(byte[] src, int offset, int nBytes, char[] dest, int destSize)
    {
        int needed = encodingResultSize(nBytes);
        if (needed > Math.min(destSize, dest.length))
            throw new IllegalArgumentException("Base64 buffer too small");
        int out = 0;
        int end = offset + nBytes;
        for (int i = offset; i < end; i += 3)
        {
            int b0 = src[i] & 0xff;
            int b1 = (i + 1 < end) ? src[i + 1] & 0xff : 0;
            int b2 = (i + 2 < end) ? src[i + 2] & 0xff : 0;
            dest[out++] = ALPHABET[b0 >> 2];
            dest[out++] = ALPHABET[((b0 & 0x3) << 4) | (b1 >> 4)];
            dest[out++] = (i + 1 < end) ? ALPHABET[((b1 & 0xf) << 2) | (b2 >> 6)] : '=';
            dest[out++] = (i + 2 < end) ? ALPHABET[b2 & 0x3f] : '=';
        }
        return out;
    }

    /**
     * Decodes the first nChars characters of src into dest.
     *
     * @return the number of bytes written
     */
    public static int decode64(char[] src, int nChars, byte[] dest, int destSize)
    {
        Decoder decoder = new Decoder(dest, Math.min(destSize, dest.length));
        decoder.decode(src, Math.min(nChars, src.length));
        return decoder.count;
    }

    /**
     * Decodes the character chunks (char[] elements) of charLists, taken as one text of nChars
     * characters, into dest.
     *
     * @return the number of bytes written
     */
    public static int decode64(List charLists, int nChars, byte[] dest, int destSize)
    {
        Decoder decoder = new Decoder(dest, Math.min(destSize, dest.length));
        int left = nChars;
        for (int i = 0; i < charLists.size() && left > 0 && !decoder.done; i++)
        {
            char[] chunk = (char[])charLists.get(i);
            int n = Math.min(chunk.length, left);
            decoder.decode(chunk, n);
            left -= n;
        }
        return decoder.count;
    }

    /**
     * @return the exact number of bytes that the character chunks of charLists (nChars characters
     *         in all) decode to
     */
    public static int decodingActualSize(List charLists, int nChars)
    {
        Decoder decoder = new Decoder(null, Integer.MAX_VALUE);
        int left = nChars;
        for (int i = 0; i < charLists.size() && left > 0 && !decoder.done; i++)
        {
            char[] chunk = (char[])charLists.get(i);
            int n = Math.min(chunk.length, left);
            decoder.decode(chunk, n);
            left -= n;
        }
        return decoder.count;
    }

    /** Decodes character by character, across chunks; with no buffer it only counts. */
    private static final class Decoder
    {
        private final byte[] m_Dest;
        private final int m_Limit;
        private int m_Bits = 0;
        private int m_NBits = 0;
        int count = 0;
        boolean done = false;

        Decoder(byte[] dest, int limit)
        {
            m_Dest = dest;
            m_Limit = limit;
        }

        void decode(char[] chars, int n)
        {
            for (int i = 0; i < n && !done; i++)
            {
                char c = chars[i];
                if (c == '=')
                {
                    done = true;
                    return;
                }
                int v = (c < 128) ? VALUES[c] : -1;
                if (v < 0)
                    continue;
                m_Bits = (m_Bits << 6) | v;
                m_NBits += 6;
                if (m_NBits >= 8)
                {
                    m_NBits -= 8;
                    if (count >= m_Limit)
                        throw new IllegalArgumentException("Base64 buffer too small");
                    if (m_Dest != null)
                        m_Dest[count] = (byte)((m_Bits >> m_NBits) & 0xff);
                    count++;
                }
            }
        }
    }
}
