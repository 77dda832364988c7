package com.dranetor.celib.encryption;

/**
 * Encrypts and decrypts the string values that a PropertyBag keeps secret.
 */
public interface Encryption extends Encrypter
{
    public String encrypt(String clear);

    public String decrypt(String encrypted);
}
