package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

/**
 * The error the XML and web-service driver throws. It carries a DbError and the resource key
 * (for example "ParseFileFailed") that names what went wrong; the key is the message. It is
 * logged where it reaches the driver's caller, not where it is made.
 */
public class WsdlException extends Exception
{
    private DbError error;

    public WsdlException(int errorCode, String key)
    {
        this(DbError.from_int(errorCode), key);
    }

    public WsdlException(DbError error, String key)
    {
        super(key);
        this.error = error;
    }

    /**
     * sysInfo, the detail the failing side gave (a fault code, for example), follows the key in
     * the message.
     */
    public WsdlException(DbError error, String key, String sysInfo)
    {
        super(key + ": " + sysInfo);
        this.error = error;
    }

    public WsdlException(int errorCode, String key, Throwable e)
    {
        this(DbError.from_int(errorCode), key, e);
    }

    /**
     * The cause's message, if it has one, follows the key in the message.
     */
    public WsdlException(DbError error, String key, Throwable e)
    {
        super(e.getLocalizedMessage() == null ? key : key + ": " + e.getLocalizedMessage(), e);
        this.error = error;
    }

    public DbError getError()
    {
        return error;
    }
}
