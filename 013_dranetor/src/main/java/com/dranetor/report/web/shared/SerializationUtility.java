package com.dranetor.report.web.shared;

import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.SAXException;

/**
 * Turns the report objects that the viewers keep between requests (logon infos, parameter
 * fields, server capabilities) into XML text and back, through the SDK's XML serializer.
 */
public final class SerializationUtility
{
    private SerializationUtility()
    {
    }

    /**
     * @param obj an IXMLSerializable object; null, or an object that is not serializable, gives
     * null
     * @return the object's XML
     */
    public static String getXMLFromObject(Object obj) throws IOException
    {
        if (!(obj instanceof IXMLSerializable))
        {
            return null;
        }
        StringWriter writer = new StringWriter();
        new XMLObjectSerializer().save((IXMLSerializable) obj, writer);
        return writer.toString();
    }

    /**
     * @param xml XML written by {@link #getXMLFromObject}; null or empty gives null
     * @return the object read back
     */
    public static Object getObjectFromXML(String xml) throws IOException, SAXException
    {
        if (xml == null || xml.length() == 0)
        {
            return null;
        }
        return new XMLObjectSerializer().load(new StringReader(xml));
    }
}
