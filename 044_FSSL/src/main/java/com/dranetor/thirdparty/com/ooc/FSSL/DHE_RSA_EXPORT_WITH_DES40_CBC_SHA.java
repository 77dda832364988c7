package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Included in get_RSA_ciphers and get_export_ciphers, not in the non-export list.
 */
public interface DHE_RSA_EXPORT_WITH_DES40_CBC_SHA 
{
    int value = 11;
}
