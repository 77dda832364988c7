/*
 * Names the integer constant 0 as BAD_CIPHER, read through value.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface BAD_CIPHER
{
    int value		= 0;
}
