package com.dranetor.celib.encryption;

import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.celib.stringhandler.StringHandler;

/**
 * The Encryption of the default string handler: encrypting packs, decrypting unpacks.
 */
public class SIEncryption implements IEncrypter
{
    private final StringHandler m_handler = new SIStringHandler();

    public String encrypt(String clear)
    {
        return m_handler.pack(clear);
    }

    public String decrypt(String encrypted)
    {
        return m_handler.unpack(encrypted);
    }
}
