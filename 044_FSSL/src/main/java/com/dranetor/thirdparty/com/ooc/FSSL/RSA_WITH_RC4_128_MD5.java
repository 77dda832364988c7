/*
 * Binds this cipher suite name to the int cipher code 4.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface RSA_WITH_RC4_128_MD5
{
    public static final int value = 4;
}
