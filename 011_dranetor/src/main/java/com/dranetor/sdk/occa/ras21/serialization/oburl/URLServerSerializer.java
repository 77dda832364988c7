/*
 * Builds the URL-style form objectName?name=value&name=value that URLServerDeserializer reads
 * back. Names and values go through the escaping URLEncodingWriter, while '&' and '=' are written
 * straight to the same StringWriter. This keeps separators literal and escapes the same characters
 * inside data. Because the filter writes through at once, output order follows call order.
 */
package com.dranetor.sdk.occa.ras21.serialization.oburl;

import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.ObjectSerializer;

import java.io.IOException;
import java.io.StringWriter;

public class URLServerSerializer extends ObjectSerializer
{
    private StringWriter buffer;
    private URLEncodingWriter encodingWriter;
    private String objectName;
    /**
     * Stays true until the first pair is written, so '&' goes only between pairs.
     */
    private boolean firstPair;

    public URLServerSerializer(IServerSerializerFactory serializerFactory)
    {
        super(serializerFactory);
        buffer = new StringWriter();
        encodingWriter = new URLEncodingWriter(buffer);
        firstPair = true;
    }

    public void setString(String propName, String propVal)
    {
        try
        {
            // A null value is written as an empty one, so the output is name= with nothing after
            // it.
            if (propVal == null)
                propVal = new String();
            if (firstPair)
                firstPair = false;
            else
                buffer.write("&");
            encodingWriter.write(propName);
            buffer.write("=");
            encodingWriter.write(propVal);
        }
        catch (IOException ioe)
        {
        }
    }

    public void setInteger(String propName, int propVal)
    {
        try
        {
            if (firstPair)
                firstPair = false;
            else
                buffer.write("&");

            encodingWriter.write(propName);
            buffer.write("=");
            Integer intVal = new Integer(propVal);
            encodingWriter.write(intVal.toString());
        }
        catch (IOException ioe)
        {
        }
    }

    public void setBoolean(String propName, boolean propVal)
    {
        try
        {
            if (firstPair)
                firstPair = false;
            else
                buffer.write("&");

            encodingWriter.write(propName);
            buffer.write("=");
            // Booleans are written as 1 or 0, which the URL deserializer reads back as non-zero or
            // zero.
            if (propVal == true)
                encodingWriter.write("1");
            else
                encodingWriter.write("0");
        }
        catch (IOException ioe)
        {
        }
    }

    public void setObjectName(String name)
    {
        objectName = name;
    }

    public String getSerializedString()
    {
        // The name goes in unescaped before the '?', and a name never set appears as the text
        // null.
        StringBuffer url = new StringBuffer();
        url.append(objectName);
        url.append("?");
        url.append(buffer.toString());
        return url.toString();
    }

}
