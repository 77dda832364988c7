/*
 * Declares five int constants, 0, 2, 3, 4 and 6, with no behaviour.
 */
package com.dranetor.sdk.occa.security.internal;

public interface SecurityConstants
{
    public static final int CODE_0 = 0;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_4 = 4;
}
