package com.dranetor.celib.encryption;

/**
 * Turns a stored (encrypted) password back into the plain password.
 */
public interface PasswordCipher
{
    public String decrypt(String encrypted);
}
