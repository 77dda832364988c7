// Stand-in for the SSL/certificate toolkit's private key: a java.security.PrivateKey, set and read as
// PKCS#8 BER ("RSAPrivateKeyBER", "PrivateKeyBER") through java.security.KeyFactory.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class JSAFE_PrivateKey {
    private final String algorithm;
    private PrivateKey key;

    public JSAFE_PrivateKey(PrivateKey key) {
        this.algorithm = key.getAlgorithm();
        this.key = key;
    }

    private JSAFE_PrivateKey(String algorithm) {
        this.algorithm = algorithm;
    }

    /** An empty key of the algorithm; device names the toolkit's crypto provider. */
    public static JSAFE_PrivateKey getInstance(String algorithm, String device) throws JSAFE_Exception {
        try {
            KeyFactory.getInstance(algorithm);
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
        return new JSAFE_PrivateKey(algorithm);
    }

    public void setKeyData(String format, byte[][] data) throws JSAFE_Exception {
        // Any format name ending in "BER" is read the same way: only data[0] is decoded, always as
        // PKCS#8, so other encodings fail in KeyFactory.
        if (!format.endsWith("BER") || data == null || data.length == 0)
            throw new JSAFE_Exception("Unsupported key format " + format);
        try {
            key = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(data[0]));
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }

    public byte[][] getKeyData(String format) throws JSAFE_Exception {
        if (key == null)
            throw new JSAFE_Exception("No key data");
        if (!format.endsWith("BER"))
            throw new JSAFE_Exception("Unsupported key format " + format);
        return new byte[][] { key.getEncoded() };
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PrivateKey toPrivateKey() {
        return key;
    }
}
