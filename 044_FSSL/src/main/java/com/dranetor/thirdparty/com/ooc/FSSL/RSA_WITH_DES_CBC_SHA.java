/*
 * Binds this cipher suite name to the int cipher code 9.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface RSA_WITH_DES_CBC_SHA
{
    public static final int value = 9;
}
