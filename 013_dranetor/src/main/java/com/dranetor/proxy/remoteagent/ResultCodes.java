package com.dranetor.proxy.remoteagent;

/**
 * Result codes of the report server, HRESULT style: a negative code is a failure, zero is plain
 * success and a positive code is a success with a warning.
 */
public final class ResultCodes
{
    /** Plain success (S_OK). */
    public static final int _success = 0;

    /** The generic failure (E_FAIL). */
    public static final int _failed = -2147467259;

    public static final ResultCodes success = new ResultCodes(_success);
    public static final ResultCodes failed = new ResultCodes(_failed);

    private final int code;

    private ResultCodes(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * The result code that reports an exception with the given error code. An error code that is
     * already a failure code is kept; any other (zero or a success code, which can't describe an
     * error) becomes the generic failure.
     */
    public static ResultCodes fromErrorCode(int errorCode)
    {
        if (errorCode == _failed)
        {
            return failed;
        }
        if (isFailed(errorCode))
        {
            return new ResultCodes(errorCode);
        }
        return failed;
    }

    public static boolean isFailed(int resultCode)
    {
        return resultCode < 0;
    }

    public static boolean isFailure(int resultCode)
    {
        return isFailed(resultCode);
    }

    public static boolean isSuccess(int resultCode)
    {
        return resultCode >= 0;
    }

    public static boolean isWarning(int resultCode)
    {
        return resultCode > 0;
    }

    public boolean equals(Object o)
    {
        return (o instanceof ResultCodes) && ((ResultCodes) o).code == code;
    }

    public int hashCode()
    {
        return code;
    }

    public String toString()
    {
        return String.valueOf(code);
    }
}
