package com.dranetor.celib.encryption;

import com.dranetor.celib.stringhandler.CryptoSystem;

/**
 * The crypto systems by name (see com.dranetor.celib.stringhandler.CryptoFactory).
 */
public final class CryptoFactory
{
    private CryptoFactory()
    {
    }

    /**
     * @param system "3DES" or "AES"
     * @return the crypto system, or null for a name that is neither
     */
    public static CryptoSystem getCrypto(String system)
    {
        return com.dranetor.celib.stringhandler.CryptoFactory.getCrypto(system);
    }
}
