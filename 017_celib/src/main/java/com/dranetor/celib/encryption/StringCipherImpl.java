package com.dranetor.celib.encryption;

/**
 * The default string encryption (see SIEncryption) as a StringCipher.
 */
public class StringCipherImpl extends SIEncryption implements StringCipher
{
    public StringCipherImpl()
    {
    }
}
