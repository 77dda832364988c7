/*
 * Binds this cipher suite name to the int cipher code 10.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface RSA_WITH_3DES_EDE_CBC_SHA
{
    public static final int value = 10;
}
