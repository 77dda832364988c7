package com.dranetor.sdk.occa.report.lib.trace;

/**
 * Logged with a failed assertion of an ILogger, so that the log shows where the assertion failed.
 * It is never thrown.
 */
class AssertionFailException extends Exception
{
    AssertionFailException()
    {
        super("Assertion failed");
    }
}
