package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Appears only in get_DSS_ciphers, never in any RSA list.
 */
public interface DHE_DSS_WITH_3DES_EDE_CBC_SHA 
{
    int value = 16;
}
