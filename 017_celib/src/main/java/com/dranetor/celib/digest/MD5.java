package com.dranetor.celib.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, computed by the JDK's provider.
 */
public class MD5
{
    /**
     * @return the MD5 digest of the first length bytes of data
     */
    public static Digest digest(byte[] data, int length)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, length);
            return new Digest(md.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("MD5 is missing from the Java runtime", e);
        }
    }
}
