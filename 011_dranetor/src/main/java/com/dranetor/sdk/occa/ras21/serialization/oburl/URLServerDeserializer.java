/*
 * Reads the URL-style string written by URLServerSerializer. The text before the last '?' is the
 * object name, and URLUnpacker splits the query after it into name/value pairs kept in a map.
 * Every getter reads that map, so initFromSerializedString must run first. Integers and booleans
 * are parsed from the stored text, and booleans come from the 1 and 0 the serializer writes.
 */
package com.dranetor.sdk.occa.ras21.serialization.oburl;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.ObjectDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class URLServerDeserializer extends ObjectDeserializer
{
    /**
     * Maps each name to its value after URLDecoder.decode. A repeated name keeps the last value,
     * and a second initFromSerializedString call adds to the entries already here.
     */
    private Map values;
    private String objectName;

    public URLServerDeserializer(IServerDeserializerFactory deserializerFactory)
    {
        super(deserializerFactory);
        values = new HashMap();
    }

    public String getString(String key, Locale locale) throws SerializationException
    {
        return (String) values.get(key);
    }

    public int getInteger(String key, Locale locale) throws SerializationException
    {
        String valStr = (String) values.get(key);
        // A missing key or a non-numeric value raises SerializationException.
        return parseIntegerValue(key, valStr, locale);
    }

    private static int parseIntegerValue(String key, String valStr, Locale locale) throws SerializationException
    {
        try
        {
            return Integer.parseInt(valStr);
        }
        catch (NumberFormatException e)
        {
            throw new SerializationException(0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key),
                "RASLIB9008", "Value is not an integer: " + valStr);
        }
    }

    public boolean getBoolean(String key, Locale locale) throws SerializationException
    {
        String valStr = (String) values.get(key);
        // Any non-zero integer is true, so "2" gives true and "0" gives false. Missing or
        // non-numeric text raises SerializationException.
        int val = parseIntegerValue(key, valStr, locale);
        if (val == 0)
            return false;
        else
            return true;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public String[] getStringArray(String key, Locale locale) throws SerializationException
    {
        String serializedStrings = (String) values.get(key);
        if (serializedStrings == null)
           return null;
        if (serializedStrings.length() == 0)
            return new String[0];
        // The value holds its own pair list, and k is the count of '&' plus one, so "0=a&1=b"
        // sizes the array at 2.
        int k = 1;
        int nextAmp = 0;
        int count = 0;

        while ((nextAmp = serializedStrings.indexOf('&', nextAmp)) >= 0)
        {
            nextAmp++;
            k++;
        }

        String[] res = new String[k];
        int start = 0;

        int end;
        for (; (end = serializedStrings.indexOf('&', start)) >= 0 && count < k; count++)
        {
            String val = serializedStrings.substring(start, end);
            start = end + 1;
            try
            {
                // Keeps the text after the first '=' of each pair. A pair with no '=' is kept
                // whole, since indexOf gives -1 and +1 makes 0. An entry whose decoding throws
                // stays null.
                res[count] = URLDecoder.decode(val.substring(val.indexOf('=') + 1));
            }
            catch (Throwable e)
            {
            }
        }

        // The last pair has no trailing '&', so it is read after the loop; for "0=a&1=b" this
        // fills slot 1.
        String val = serializedStrings.substring(start);
        try
        {
            res[count] = URLDecoder.decode(val.substring(val.indexOf('=') + 1));
        }
        catch (Throwable e)
        {
        }
        return res;
    }

    public void initFromSerializedString(String oburl, Locale locale)
    throws SerializationException
    {
        URLUnpacker unpacker = new URLUnpacker();
        String url = oburl;
        // For "Report?a=1&b=x" the name is Report and the query is a=1&b=x. With no '?', or one at
        // index 0, the whole string becomes the name and the query is empty.
        int queryPos = url.lastIndexOf('?');
        String query = queryPos <= 0 ? "" : url.substring(url.lastIndexOf('?') + 1);

        objectName = queryPos <= 0 ? url : url.substring(0, queryPos);
        unpacker.initialize(query);
        while (unpacker.hasNext())
        {
            URLUnpacker.Output output = unpacker.next();
            values.put(output.m_id, output.m_value);
        }
    }

}
