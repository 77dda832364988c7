package com.dranetor.celib.encryption;

/**
 * The default string encryption (see SIEncryption) as an IEncryptor.
 */
public class Encryptor extends SIEncryption implements IEncryptor
{
    public Encryptor()
    {
    }
}
