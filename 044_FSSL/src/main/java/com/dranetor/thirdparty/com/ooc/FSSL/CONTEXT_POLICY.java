/*
 * Names the integer constant 100 as CONTEXT_POLICY, read through value.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

public interface CONTEXT_POLICY
{
    int value = 100;
}
