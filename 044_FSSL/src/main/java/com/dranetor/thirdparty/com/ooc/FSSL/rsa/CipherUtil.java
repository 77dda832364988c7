package com.dranetor.thirdparty.com.ooc.FSSL.rsa;

import com.dranetor.thirdparty.com.ooc.FSSL.BAD_CIPHER;
import com.rsa.ssl.CipherSuite;

/**
 * Maps the FSSL cipher codes (the constants of package FSSL, and 17 to 21 for the anonymous
 * Diffie-Hellman suites) to the SSL toolkit's cipher suites and names.
 **/
final class CipherUtil
{
    // Index = FSSL cipher code; the FSSL name and the standard suite name.
    private static final String[][] CIPHERS =
    {
        { "BAD_CIPHER", null },
        { "RSA_EXPORT_WITH_NULL_MD5", "SSL_RSA_WITH_NULL_MD5" },
        { "RSA_EXPORT_WITH_NULL_SHA", "SSL_RSA_WITH_NULL_SHA" },
        { "RSA_EXPORT_WITH_RC4_40_MD5", "SSL_RSA_EXPORT_WITH_RC4_40_MD5" },
        { "RSA_WITH_RC4_128_MD5", "SSL_RSA_WITH_RC4_128_MD5" },
        { "RSA_WITH_RC4_128_SHA", "SSL_RSA_WITH_RC4_128_SHA" },
        { "RSA_EXPORT_WITH_RC2_CBC_40_MD5", "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5" },
        { "RSA_WITH_IDEA_CBC_SHA", "SSL_RSA_WITH_IDEA_CBC_SHA" },
        { "RSA_EXPORT_WITH_DES40_CBC_SHA", "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA" },
        { "RSA_WITH_DES_CBC_SHA", "SSL_RSA_WITH_DES_CBC_SHA" },
        { "RSA_WITH_3DES_EDE_CBC_SHA", "SSL_RSA_WITH_3DES_EDE_CBC_SHA" },
        { "DHE_RSA_EXPORT_WITH_DES40_CBC_SHA", "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA" },
        { "DHE_RSA_WITH_DES_CBC_SHA", "SSL_DHE_RSA_WITH_DES_CBC_SHA" },
        { "DHE_RSA_WITH_3DES_EDE_CBC_SHA", "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA" },
        { "DHE_DSS_EXPORT_WITH_DES40_CBC_SHA", "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA" },
        { "DHE_DSS_WITH_DES_CBC_SHA", "SSL_DHE_DSS_WITH_DES_CBC_SHA" },
        { "DHE_DSS_WITH_3DES_EDE_CBC_SHA", "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA" },
        { "DH_ANON_EXPORT_WITH_RC4_40_MD5", "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5" },
        { "DH_ANON_WITH_RC4_128_MD5", "SSL_DH_anon_WITH_RC4_128_MD5" },
        { "DH_ANON_EXPORT_WITH_DES40_CBC_SHA", "SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA" },
        { "DH_ANON_WITH_DES_CBC_SHA", "SSL_DH_anon_WITH_DES_CBC_SHA" },
        { "DH_ANON_WITH_3DES_EDE_CBC_SHA", "SSL_DH_anon_WITH_3DES_EDE_CBC_SHA" },
    };

    private static final int FIRST_ANON = 17;

    /**
     * The suite of an FSSL cipher code, or null when the code names none.
     **/
    static CipherSuite cipherToCipherSuite(int cipher)
    {
        if (cipher <= BAD_CIPHER.value || cipher >= CIPHERS.length)
            return null;
        return CipherSuite.getInstance(CIPHERS[cipher][1]);
    }

    /**
     * The FSSL code of a suite (named with the SSL_ or TLS_ prefix), or BAD_CIPHER.value.
     **/
    static int cipherSuiteToCipher(CipherSuite suite)
    {
        if (suite == null)
            return BAD_CIPHER.value;
        String name = suite.getSuiteName();
        if (name.startsWith("TLS_"))
            name = "SSL_" + name.substring(4);
        for (int i = 1; i < CIPHERS.length; ++i)
            if (CIPHERS[i][1].equals(name))
                return i;
        return BAD_CIPHER.value;
    }

    static String cipherToString(int cipher)
    {
        if (cipher < 0 || cipher >= CIPHERS.length)
            return "UNKNOWN_CIPHER(" + cipher + ")";
        return CIPHERS[cipher][0];
    }

    static boolean isAnonCipher(int cipher)
    {
        return cipher >= FIRST_ANON && cipher < CIPHERS.length;
    }

    private CipherUtil()
    {
    }
}
