/*
 * Exposes the runtime's SHA-1 as a MessageDigest subclass: each engine method forwards to a
 * delegate got from MessageDigest.getInstance, so update, digest and reset on this object drive
 * that delegate's state.
 */
package com.dranetor.celib.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-1 (20 bytes) message digest, computed by the JDK's provider.
 */
public class SHA1 extends MessageDigest
{
    private final MessageDigest m_impl;

    public SHA1()
    {
        super("SHA-1");
        try
        {
            m_impl = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing algorithm becomes an unchecked error, so the constructor never throws the
            // checked NoSuchAlgorithmException.
            throw new IllegalStateException("SHA-1 is missing from the Java runtime", e);
        }
    }

    protected void engineUpdate(byte input)
    {
        m_impl.update(input);
    }

    protected void engineUpdate(byte[] input, int offset, int len)
    {
        m_impl.update(input, offset, len);
    }

    protected byte[] engineDigest()
    {
        return m_impl.digest();
    }

    protected int engineGetDigestLength()
    {
        return m_impl.getDigestLength();
    }

    protected void engineReset()
    {
        m_impl.reset();
    }
}
