package com.dranetor.client.helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords and tokens that the SDK writes into its XML messages, and decrypts them
 * when they are read. Both ends of a message use this class: AES/GCM with a key shared by the SDK
 * and a random nonce per value, written as Base64 text (nonce followed by cipher text). It keeps
 * a password out of plain sight in a message; it is no protection against someone holding the
 * SDK.
 */
public final class PasswordEncryptHelper
{
    private static final String KEY_SOURCE = "com.dranetor.client.helper.PasswordEncryptHelper";

    private static final int NONCE_LENGTH = 12;

    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordEncryptHelper()
    {
    }

    /**
     * @return the encrypted text of password; null for null
     */
    public static String encryptPassword(String password)
    {
        if (password == null)
            return null;
        try
        {
            byte[] nonce = new byte[NONCE_LENGTH];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return java.util.Base64.getEncoder().encodeToString(out);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the password that encryptPassword gave the text for; null for null
     * @throws IllegalArgumentException if the text is no value written by encryptPassword
     */
    public static String decryptPassword(String encrypted)
    {
        if (encrypted == null)
            return null;
        try
        {
            byte[] in = java.util.Base64.getDecoder().decode(encrypted.trim());
            if (in.length < NONCE_LENGTH)
                throw new IllegalArgumentException("Not an encrypted password");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, NONCE_LENGTH));
            byte[] plain = cipher.doFinal(in, NONCE_LENGTH, in.length - NONCE_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalArgumentException("Not an encrypted password", e);
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException
    {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
