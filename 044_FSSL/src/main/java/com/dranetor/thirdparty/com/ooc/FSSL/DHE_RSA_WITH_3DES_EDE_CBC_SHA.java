package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Included in get_RSA_ciphers and get_non_export_ciphers, not in the export list.
 */
public interface DHE_RSA_WITH_3DES_EDE_CBC_SHA 
{
    int value = 13;
}
