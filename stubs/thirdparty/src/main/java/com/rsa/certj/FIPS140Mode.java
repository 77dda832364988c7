// Stand-in for the SSL/certificate toolkit's FIPS 140 modes, with which a toolkit context is made.
package com.rsa.certj;

public final class FIPS140Mode {
    public static final int NON_FIPS140_MODE = 0;
    public static final int FIPS140_MODE = 1;
    public static final int FIPS140_SSL_MODE = 2;

    private FIPS140Mode() {
    }
}
