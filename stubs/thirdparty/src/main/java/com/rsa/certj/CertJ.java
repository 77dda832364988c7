// Stand-in for the SSL/certificate toolkit's context: the FIPS 140 mode that certificates made in it
// were asked for; the crypto itself is java.security's.
package com.rsa.certj;

public class CertJ {
    private final int mode;

    public CertJ(int fips140Mode) {
        if (fips140Mode < FIPS140Mode.NON_FIPS140_MODE || fips140Mode > FIPS140Mode.FIPS140_SSL_MODE)
            throw new IllegalArgumentException("Unknown FIPS 140 mode " + fips140Mode);
        this.mode = fips140Mode;
    }

    public int getFIPS140Mode() {
        return mode;
    }
}
