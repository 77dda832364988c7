/*
 * Cryptographic failure type; its nested subclass wraps a cipher library exception as the cause.
 */
package com.dranetor.celib.stringhandler;

import com.dranetor.celib.exception.CERuntimeException;

public class CryptoException extends CERuntimeException {

    public CryptoException(String[] message, Throwable cause) {
        super(message, cause);
    }
    public static class InternalCryptographicLibraryException extends CryptoException
    {
        public InternalCryptographicLibraryException(Throwable cause) {
            // An empty message array is passed, so the detail comes only from the wrapped cause.
            super(new String[] {}, cause);
        }
    }

}
