package com.dranetor.data.xml;

import java.io.InputStream;

/**
 * Reads a schema document named by its location: a local file, or a URL read with the given
 * credentials.
 */
public class SchemaFetcher
{
    public static InputStream fetch(String schemaLocation) throws WsdlException
    {
        return new WsdlSource(schemaLocation, XmlConnectionInfo.timeout).getStream();
    }

    public static InputStream fetch(String schemaLocation, String userName, String password)
            throws WsdlException
    {
        return new WsdlSource(schemaLocation, userName, password, XmlConnectionInfo.timeout).getStream();
    }
}
