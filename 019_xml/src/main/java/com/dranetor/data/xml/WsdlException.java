package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import org.apache.logging.log4j.Level;

/**
 * The error the XML and web-service driver throws. It carries a DbError and the resource key
 * (for example "ParseFileFailed") that names what went wrong; the key is the message.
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
        Constant.logger.log(Level.FATAL, "An error occurs, the error is: " + key);
        this.error = error;
    }

    /**
     * sysInfo, the detail the failing side gave (a fault code, for example), follows the key in
     * the message.
     */
    public WsdlException(DbError error, String key, String sysInfo)
    {
        super(key + ": " + sysInfo);
        Constant.logger.log(Level.FATAL, "An error occurs. The error is: " + key + "\nDetail is: " + sysInfo);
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
        Constant.logger.log(Level.FATAL, "An error occurs, the error is: " + key, e);
        this.error = error;
    }

    public DbError getError()
    {
        return error;
    }
}
