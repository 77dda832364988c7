package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

/**
 * The error of building, sending or reading a SOAP message. It is a WsdlException, so the callers
 * of the web-service side catch both alike.
 */
public class SoapException extends WsdlException
{
    public SoapException(int errorCode, String key)
    {
        super(errorCode, key);
    }

    public SoapException(DbError error, String key)
    {
        super(error, key);
    }

    public SoapException(DbError error, String key, String sysInfo)
    {
        super(error, key, sysInfo);
    }

    public SoapException(DbError error, String key, Throwable e)
    {
        super(error, key, e);
    }
}
