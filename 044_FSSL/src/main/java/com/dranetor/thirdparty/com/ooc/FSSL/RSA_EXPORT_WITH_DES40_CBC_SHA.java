/*
 * Binds this cipher suite name to the int cipher code 8.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface RSA_EXPORT_WITH_DES40_CBC_SHA
{
    public static final int value = 8;
}
