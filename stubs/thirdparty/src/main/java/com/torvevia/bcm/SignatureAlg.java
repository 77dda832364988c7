// Stand-in for the platform's crypto library: the signature algorithms, by their java.security
// names. Keys travel as X.509 (public) and PKCS#8 (private) encodings.
package com.torvevia.bcm;

public enum SignatureAlg
{
    SIG_RSA_2048_SHA256("SHA256withRSA", "RSA");

    private final String m_jcaName;
    private final String m_keyAlgorithm;

    SignatureAlg(String jcaName, String keyAlgorithm)
    {
        m_jcaName = jcaName;
        m_keyAlgorithm = keyAlgorithm;
    }

    /** @return the name under which java.security.Signature knows the algorithm */
    public String getJcaName()
    {
        return m_jcaName;
    }

    /** @return the key algorithm, for java.security.KeyFactory */
    public String getKeyAlgorithm()
    {
        return m_keyAlgorithm;
    }
}
