/*
 * Provides static helpers for the report XML format: header attributes for a root element, reading
 * and writing loosely typed values marked by a VariantType or xsi:type attribute, and conversion
 * of a whole IXMLSerializable to and from an XML string through XMLObjectSerializer. The type
 * names that writeVariantObject writes are among those getVariantObject reads, with widening on
 * the way: Byte and Short are written as Integer and any other Number as Double.
 */
package com.dranetor.client.helper;

import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class XMLSerializationHelper
{

    public static final String CRYSTALREPORTSNAMESPACEALIAS = "xmlns:crs";
    public static final String CRYSTALREPORTSNAMESPACE = "urn:crystal-reports:schemas";
    public static final String XMLSCHEMA_INSTANCE =
        "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XMLSCHEMA = "http://www.w3.org/2001/XMLSchema";
    public static final String XMLSCHEMA_REPORT =
        "http://www.dranetor.com/report";
    public static final String VERSION = "2";

    /**
     * Each call returns a new attribute set holding the three namespace declarations, the given
     * xsi:type and the version, which callers may extend.
     */
    public static Properties getHeaderAttributes(String strType)
    {
        Properties propAttrs = new XMLElementAttributes();
        propAttrs.setProperty("xmlns", XMLSCHEMA_REPORT);
        propAttrs.setProperty("xmlns:xsi", XMLSCHEMA_INSTANCE);
        propAttrs.setProperty("xmlns:xsd", XMLSCHEMA);
        propAttrs.setProperty("xsi:type", strType);
        propAttrs.setProperty("version", VERSION);
        return propAttrs;
    }

    public static Object getVariantObject(String strValue, Attributes a)
    {
        return getVariantObject(strValue, a, null);
    }

    public static Object getVariantObject(String strValue, Attributes a, Map objState)
    {
        // VariantType takes precedence and xsi:type is the fallback, which is how dateTime values
        // written by writeVariantObject are recognized; with neither attribute the result is null.
        String strType = a.getValue("VariantType");
        if (strType == null)
        {
            strType = a.getValue("xsi:type");
        }
        if (strType == null)
        {
            return null;
        }

        if (strType.equals("String"))
        {
            return strValue; // We do not want an extra copy of strValue, just reuse it!
        }
        if (strType.equals("Integer"))
        {
            return XMLConverter.getInteger(strValue);
        }
        if (strType.equals("Long"))
        {
            return XMLConverter.getLong(strValue);
        }
        if (strType.equals("Boolean"))
        {
            return XMLConverter.getBoolean(strValue);
        }
        if (strType.equals("Double"))
        {
            return XMLConverter.getDouble(strValue);
        }
        // Currency has no type of its own here and is read as a double.
        if (strType.equals("Currency"))
        {
            return XMLConverter.getDouble(strValue);
		}
		if (strType.equals("dateTime"))
        {
            TimeZone tmzone = null;
			// The time zone comes from objState under CLIENT_TIMEZONE_DESP when present; otherwise
			// null is passed and XMLConverter decides the zone.
			if (objState != null && objState.containsKey("CLIENT_TIMEZONE_DESP"))
            {                
				tmzone = TimeZone.getTimeZone((String)objState.get("CLIENT_TIMEZONE_DESP"));		   
            }
            return XMLConverter.getDate(strValue,tmzone);
        }

        // Any other type name, including the Nothing written for null, yields null.
        return null;
    }

    public static void writeVariantObject(XMLWriter writer, String sTag, Object oVal,
        XMLSerializationContext ctxt) throws IOException
    {
        Properties propAttrs = new XMLElementAttributes();
        // A null value becomes an empty element with VariantType Nothing.
        if (oVal == null)
        {
            propAttrs.setProperty("VariantType", "Nothing");
            writer.writeStartElement(sTag, propAttrs);
            writer.writeEndElement(sTag);
            return;
        }
        // Integer, Byte and Short are tagged Integer; any other Number, such as a Long 5, is
        // tagged Double while its text is still its toString, "5".
        if (oVal instanceof Integer || oVal instanceof Byte || oVal instanceof Short)
        {
            propAttrs.setProperty("VariantType", "Integer");
        }
        else
        {
            if (oVal instanceof Number)
            {
                propAttrs.setProperty("VariantType", "Double");
            }
            else
            {
                if (oVal instanceof Boolean)
                {
                    propAttrs.setProperty("VariantType", "Boolean");
                }
                else
                {
                    if (oVal instanceof String)
                    {
                        propAttrs.setProperty("VariantType", "String");
                    }
                    else
                    {
                        // Dates use xsi:type instead of VariantType; an object of any unlisted
                        // type gets no type attribute.
                        if (oVal instanceof Date || oVal instanceof Calendar)
                        {
                            propAttrs.setProperty("xsi:type", "dateTime");
                        }
                    }
                }
            }
        }

        writer.writeStartElement(sTag, propAttrs);

        if (oVal instanceof Number)
        {
            writer.writeText(oVal.toString());
        }
        else
        {
            if (oVal instanceof Boolean)
            {
                // Booleans are written as 1 or 0, not true or false.
                writer.writeText(((Boolean)oVal).booleanValue() ? "1" : "0");
            }
            else
            {
                if (oVal instanceof String)
                {
                    writer.writeText((String)oVal);
                }
                else
                {
                    if (oVal instanceof Date)
					{
                        // A Date is formatted in the writer's save time zone, while a Calendar
                        // goes through its own converter.
                        writer.writeText(XMLConverter.getDateString((Date)oVal, writer.getSaveTimeZone()));
					}
                    else
                    {
                        // Objects of any other type produce an element with no text.
                        if (oVal instanceof Calendar)
                        {
                            writer.writeText(XMLConverter.getCalendarString((Calendar)oVal));
                        }
                    }
                }
            }
        }

        writer.writeEndElement(sTag);
    }

    public static String convertToString(IXMLSerializable obj) throws IOException
    {
        // A new serializer per call, so no state is shared between conversions.
        XMLObjectSerializer serializer = new XMLObjectSerializer();
        Writer strWriter = new StringWriter();
        serializer.save(obj, strWriter);
        return strWriter.toString();
    }

    public static IXMLSerializable convertToIXML(String buf) throws IOException,
        SAXException
    {
        XMLObjectSerializer serializer = new XMLObjectSerializer();

        StringReader newStrReader = new StringReader(buf);
        Object deSerializedObj = serializer.load(newStrReader);
        // The cast throws ClassCastException if the loaded root object is not IXMLSerializable.
        return (IXMLSerializable)deSerializedObj;
    }

}
