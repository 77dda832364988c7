package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

/**
 * The name the rowset side of the driver gives the driver's error. It is a WsdlException, so the
 * callers of either side catch both alike.
 */
public class XmlDriverException extends WsdlException
{
    public XmlDriverException(int errorCode, String key)
    {
        super(errorCode, key);
    }

    public XmlDriverException(int errorCode, String key, Throwable e)
    {
        super(errorCode, key, e);
    }

    public XmlDriverException(DbError error, String key, String sysInfo)
    {
        super(error, key, sysInfo);
    }

    public XmlDriverException(DbError error, String key, Throwable e)
    {
        super(error, key, e);
    }
}
