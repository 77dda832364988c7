// Stand-in for the platform's crypto library: the symmetric ciphers, by their javax.crypto
// transformations, key and IV sizes. CIPHER_DEFAULT is the cipher of the confidential channel,
// triple DES in CBC mode.
package com.torvevia.bcm;

public enum CipherAlg
{
    DES_EDE3_CBC_NoPad("DESede", "DESede/CBC/NoPadding", 24, 8),
    AES_256_OFB128("AES", "AES/OFB128/NoPadding", 32, 16),
    CIPHER_DEFAULT("DESede", "DESede/CBC/NoPadding", 24, 8);

    private final String m_keyAlgorithm;
    private final String m_transformation;
    private final int m_keySize;
    private final int m_ivSize;

    CipherAlg(String keyAlgorithm, String transformation, int keySize, int ivSize)
    {
        m_keyAlgorithm = keyAlgorithm;
        m_transformation = transformation;
        m_keySize = keySize;
        m_ivSize = ivSize;
    }

    public String getKeyAlgorithm()
    {
        return m_keyAlgorithm;
    }

    public String getTransformation()
    {
        return m_transformation;
    }

    /** @return the key length in bytes */
    public int getKeySize()
    {
        return m_keySize;
    }

    /** @return the IV length in bytes */
    public int getIVSize()
    {
        return m_ivSize;
    }
}
