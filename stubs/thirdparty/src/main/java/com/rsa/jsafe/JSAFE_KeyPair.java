// Stand-in for the SSL/certificate toolkit's key pair generator: a java.security.KeyPairGenerator;
// for RSA the parameters are { modulus bits, public exponent }.
package com.rsa.jsafe;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;

public class JSAFE_KeyPair {
    private final KeyPairGenerator generator;
    private KeyPair pair;

    private JSAFE_KeyPair(KeyPairGenerator generator) {
        this.generator = generator;
    }

    public static JSAFE_KeyPair getInstance(String algorithm, String device) throws JSAFE_Exception {
        try {
            return new JSAFE_KeyPair(KeyPairGenerator.getInstance(algorithm));
        } catch (GeneralSecurityException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }

    /** params: algorithm parameter object (none for RSA); keyGenParams: key size, then the RSA public exponent. */
    public void generateInit(Object params, int[] keyGenParams, SecureRandom random) throws JSAFE_Exception {
        try {
            // params is not read; outside RSA, or with one entry, only the key size reaches
            // KeyPairGenerator, which then uses its default public exponent.
            if ("RSA".equals(generator.getAlgorithm()) && keyGenParams.length > 1)
                generator.initialize(new RSAKeyGenParameterSpec(keyGenParams[0],
                    BigInteger.valueOf(keyGenParams[1])), random);
            else
                generator.initialize(keyGenParams[0], random);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }

    public void generate() {
        pair = generator.generateKeyPair();
    }

    public JSAFE_PublicKey getPublicKey() {
        return pair == null ? null : new JSAFE_PublicKey(pair.getPublic());
    }

    public JSAFE_PrivateKey getPrivateKey() {
        return pair == null ? null : new JSAFE_PrivateKey(pair.getPrivate());
    }
}
