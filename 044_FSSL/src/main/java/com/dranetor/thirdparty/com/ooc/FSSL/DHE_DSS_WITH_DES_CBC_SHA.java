package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Returned by get_DSS_ciphers together with codes 14 and 16.
 */
public interface DHE_DSS_WITH_DES_CBC_SHA
{
    int value = 15;
}
