package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Listed by get_RSA_ciphers and get_non_export_ciphers, never in the export list.
 */
public interface DHE_RSA_WITH_DES_CBC_SHA 
{
    int value = 12;
}
