// Stand-in for the SSL/certificate toolkit's crypto entry point: the default random source is a
// java.security.SecureRandom.
package com.rsa.jsafe.crypto;

import java.security.SecureRandom;

public final class CryptoJ {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoJ() {
    }

    public static SecureRandom getDefaultRandom() {
        return RANDOM;
    }
}
