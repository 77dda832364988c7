package com.dranetor.celib.encryption;

import com.dranetor.celib.stringhandler.CryptoSystem;
import com.dranetor.celib.stringhandler.StringHandlerException;
import com.dranetor.celib.stringhandler.StrongStringHandler;

/**
 * Strong string encryption with a crypto system: keys made from pass phrases, packets with an IV
 * and a digest (see StrongStringHandler).
 */
public class SCrypt extends StrongStringHandler
{
    public SCrypt(CryptoSystem system)
    {
        super(system);
    }

    /**
     * @return the packet of the cleartext under the key (see StrongStringHandler.pack)
     */
    public String encrypt(String cleartext, byte[] key) throws StringHandlerException
    {
        return pack(cleartext, key);
    }
}
