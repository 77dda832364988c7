package com.dranetor.celib.encryption;

/**
 * Encrypts and decrypts strings (see Encryption, the form that property bags take).
 */
public interface Encrypter
{
    public String encrypt(String clear);

    public String decrypt(String encrypted);
}
