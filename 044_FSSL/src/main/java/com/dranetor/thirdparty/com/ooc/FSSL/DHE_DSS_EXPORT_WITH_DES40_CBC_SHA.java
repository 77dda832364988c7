package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Listed by get_DSS_ciphers; get_export_ciphers does not include it.
 */
public interface DHE_DSS_EXPORT_WITH_DES40_CBC_SHA
{
    int value = 14;
}
