// Stand-in for the SSL/certificate toolkit's cipher suite: a suite by its standard name
// (e.g. "SSL_RSA_WITH_RC4_128_MD5"), the name javax.net.ssl uses.
package com.rsa.ssl;

public final class CipherSuite {
    private final String name;

    private CipherSuite(String name) {
        this.name = name;
    }

    public static CipherSuite getInstance(String name) {
        return name == null ? null : new CipherSuite(name);
    }

    public String getSuiteName() {
        return name;
    }

    /** Whether the suite uses no certificate (anonymous Diffie-Hellman). */
    public boolean isAnonymous() {
        return name.contains("_anon_");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CipherSuite && ((CipherSuite) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
