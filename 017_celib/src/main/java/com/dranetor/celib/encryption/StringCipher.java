package com.dranetor.celib.encryption;

/**
 * Encrypts and decrypts strings (see Encryption).
 */
public interface StringCipher extends Encryption
{
}
