/*
 * Wraps digest bytes as a value whose equality and hash follow the byte contents; toString writes
 * each byte as two lower case hex digits, high half first.
 */
package com.dranetor.celib.digest;

import java.util.Arrays;

/**
 * The bytes of a computed digest; toString gives them as lower case hex digits.
 */
public class Digest
{
    private final byte[] m_bytes;

    public Digest(byte[] bytes)
    {
        m_bytes = bytes.clone();
    }

    public byte[] getBytes()
    {
        return m_bytes.clone();
    }

    public boolean equals(Object o)
    {
        return o instanceof Digest && Arrays.equals(m_bytes, ((Digest) o).m_bytes);
    }

    public int hashCode()
    {
        return Arrays.hashCode(m_bytes);
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(m_bytes.length * 2);
        for (int i = 0; i < m_bytes.length; i++)
        {
            // The mask drops sign extension: byte -91 (0xA5) gives 10, so 'a', then '5'.
            sb.append(Character.forDigit((m_bytes[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(m_bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
