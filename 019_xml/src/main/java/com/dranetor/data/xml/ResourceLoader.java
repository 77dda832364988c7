package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import java.io.InputStream;

/**
 * Opens a file the driver carries on its class path.
 */
public class ResourceLoader
{
    /**
     * path is a class path resource path, such as "com/dranetor/data/xml/wsdl.xsd". The caller
     * closes the stream.
     */
    public static InputStream loadStream(String path) throws WsdlException
    {
        InputStream stream = ResourceLoader.class.getClassLoader().getResourceAsStream(path);
        if (stream == null)
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", path);
        return stream;
    }
}
