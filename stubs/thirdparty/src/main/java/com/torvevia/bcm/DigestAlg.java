// Stand-in for the platform's crypto library: the digest algorithms, by their java.security names.
package com.torvevia.bcm;

public enum DigestAlg
{
    SHA1("SHA-1"),
    SHA256("SHA-256");

    private final String m_jcaName;

    DigestAlg(String jcaName)
    {
        m_jcaName = jcaName;
    }

    /** @return the name under which java.security.MessageDigest knows the algorithm */
    public String getJcaName()
    {
        return m_jcaName;
    }
}
