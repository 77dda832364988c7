package com.dranetor.celib.encryption;

/**
 * The Encryption that EncrypterFactory hands out.
 */
public interface IEncrypter extends Encryption
{
}
