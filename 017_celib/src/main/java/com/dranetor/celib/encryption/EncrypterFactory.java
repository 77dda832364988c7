package com.dranetor.celib.encryption;

/**
 * Hands out the encrypter of the secret property values, the default one of the property bags
 * (see EncryptionFactory).
 */
public class EncrypterFactory
{
    private static final IEncrypter s_default = new SIEncryption();

    private EncrypterFactory()
    {
    }

    public static IEncrypter getEncrypter()
    {
        return s_default;
    }
}
