/*
 * Binds this cipher suite name to the int cipher code 6.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface RSA_EXPORT_WITH_RC2_CBC_40_MD5
{
    public static final int value = 6;
}
