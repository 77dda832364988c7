// Stand-in for the platform's crypto library: a cipher and the IV that one encryption or
// decryption uses.
package com.torvevia.bcm;

public class CipherOptions
{
    private final CipherAlg m_alg;
    private final byte[] m_iv;

    public CipherOptions(CipherAlg alg, byte[] iv, int ivOffset, int ivLength)
    {
        m_alg = alg;
        m_iv = new byte[ivLength];
        System.arraycopy(iv, ivOffset, m_iv, 0, ivLength);
    }

    public CipherAlg getAlgorithm()
    {
        return m_alg;
    }

    public byte[] getIV()
    {
        return m_iv.clone();
    }
}
