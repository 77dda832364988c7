package com.dranetor.xml.serialization;

import java.util.Properties;

/**
 * Helpers shared by the save methods of the serializable objects.
 */
public final class SerializationHelper
{
    public static final String XMLSCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XMLSCHEMA = "http://www.w3.org/2001/XMLSchema";
    public static final String XMLSCHEMA_REPORT = "http://www.dranetor.com/report";
    public static final String VERSION = "2";

    private SerializationHelper()
    {
    }

    /**
     * Builds the attributes of a document root element: the namespaces, xsi:type = strType and the
     * version.
     */
    public static Properties getHeaderAttributes(String strType)
    {
        Properties attrs = new Properties();
        attrs.setProperty("xmlns", XMLSCHEMA_REPORT);
        attrs.setProperty("xmlns:xsi", XMLSCHEMA_INSTANCE);
        attrs.setProperty("xmlns:xsd", XMLSCHEMA);
        attrs.setProperty("xsi:type", strType);
        attrs.setProperty("version", VERSION);
        return attrs;
    }
}
