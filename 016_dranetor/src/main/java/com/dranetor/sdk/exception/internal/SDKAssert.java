/*
 * Internal assertions: a false condition or a null object prints "ASSERTION FAIL:" to standard
 * output and throws an Error.
 */
package com.dranetor.sdk.exception.internal;

// Class which is used for internal assert.
public class SDKAssert
{
    /**
     * Compile-time constant; setting it false makes both checks do nothing.
     */
    private static final boolean ENABLED = true;

    public static void assertTrue(boolean value)
    {
        if (ENABLED)
        {
            if (!value)
            {
                SDKAssert.fail();
            }
        }
    }

    public static void assertNotNull(Object obj)
    {
        if (ENABLED)
        {
            if (obj == null)
            {
                SDKAssert.fail();
            }
        }
    }

    private static void fail()
    {
        System.out.println("ASSERTION FAIL:");
        // An Error, so handlers catching Exception let it pass.
        throw new Error();
    }
}
