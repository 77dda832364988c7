package com.dranetor.celib.encryption;

/**
 * Hands out the Encryption that property bags use by default.
 */
public class EncryptionFactory
{
    private static final Encryption s_default = new SIEncryption();

    public static Encryption getDefaultEncryption()
    {
        return s_default;
    }
}
