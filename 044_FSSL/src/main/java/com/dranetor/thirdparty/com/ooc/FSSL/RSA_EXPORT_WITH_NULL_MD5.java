/*
 * Binds this cipher suite name to the int cipher code 1.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface RSA_EXPORT_WITH_NULL_MD5
{
    public static final int value = 1;
}
