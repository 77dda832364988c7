package com.dranetor.celib.encryption;

import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;

/**
 * Hands out the cipher of the passwords kept under the secure credential keys: the default
 * string handler of StringHandlerFactory.
 */
public class PasswordCipherFactory
{
    private static final PasswordCipher s_default = new PasswordCipher()
    {
        private final StringHandler m_handler = StringHandlerFactory.getDefaultStringHandler();

        public String decrypt(String encrypted)
        {
            return m_handler.unpack(encrypted);
        }
    };

    private PasswordCipherFactory()
    {
    }

    public static PasswordCipher getDefaultCipher()
    {
        return s_default;
    }
}
