package com.dranetor.celib.encryption;

import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.celib.stringhandler.StringHandler;

/**
 * The cipher of the passwords that a logon bag holds in its visible password properties: the
 * scrambling of SIStringHandler.
 */
public class BasicPasswordCipher implements PasswordCipher
{
    private final StringHandler m_handler = new SIStringHandler();

    public String decrypt(String encrypted)
    {
        return m_handler.unpack(encrypted);
    }
}
