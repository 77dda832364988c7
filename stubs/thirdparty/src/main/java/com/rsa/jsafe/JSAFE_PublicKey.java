// Stand-in for the SSL/certificate toolkit's public key: a java.security.PublicKey.
package com.rsa.jsafe;

import java.security.PublicKey;

public class JSAFE_PublicKey {
    private final PublicKey key;

    public JSAFE_PublicKey(PublicKey key) {
        this.key = key;
    }

    public PublicKey toPublicKey() {
        return key;
    }

    public String getAlgorithm() {
        return key.getAlgorithm();
    }
}
