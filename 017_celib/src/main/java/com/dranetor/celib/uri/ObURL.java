package com.dranetor.celib.uri;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.ObURLPacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLUnpacker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An object URL: ClassName?name=value&name=value, names and values URL-encoded. A value that is
 * itself an object URL (a class name, '?', and its pairs) is a nested object: it unpacks to a
 * nested bag, which holds its class name under ObURLPacker.CLASS_NAME unless it is a numbered list.
 */
public class ObURL
{
    private final String m_className;
    private final String m_query;
    private PropertyBag m_properties;

    /**
     * @throws URIFormatException when the text is null or has no class name before '?'
     */
    public ObURL(String url) throws URIFormatException
    {
        if (url == null)
            throw new URIFormatException("null object URL");
        int q = url.indexOf('?');
        String name = q < 0 ? url : url.substring(0, q);
        if (!isClassName(name))
            throw new URIFormatException("no class name in object URL: " + url);
        m_className = name;
        m_query = q < 0 ? "" : url.substring(q + 1);
    }

    public String getClassName()
    {
        return m_className;
    }

    /**
     * @return the properties of the URL, unpacked once and kept
     */
    public PropertyBag getProperties()
    {
        if (m_properties == null)
            m_properties = unpack(m_className, m_query);
        return m_properties;
    }

    static PropertyBag unpack(String className, String query)
    {
        PropertyBag bag = new PropertyBag();
        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(query);
        bag.unpack(unpacker);
        List nested = new ArrayList();
        for (Iterator it = bag.allIterator(); it.hasNext();)
        {
            Property p = (Property) it.next();
            Object value = p.getValue();
            if (!(value instanceof String))
                continue;
            int q = ((String) value).indexOf('?');
            if (q > 0 && isClassName(((String) value).substring(0, q)))
                nested.add(p);
        }
        for (Iterator it = nested.iterator(); it.hasNext();)
        {
            Property p = (Property) it.next();
            String s = (String) p.getValue();
            int q = s.indexOf('?');
            bag.addPropertyBag(p.getID(), unpack(s.substring(0, q), s.substring(q + 1)));
        }
        // A numbered list (entries 0 to n-1 and nothing else, or none: an empty list) holds only its
        // entries: its readers take the bag's size as the number of entries.
        if (!isList(bag))
            bag.setProperty(ObURLPacker.CLASS_NAME, className);
        return bag;
    }

    private static boolean isList(PropertyBag bag)
    {
        for (int i = 0; i < bag.size(); i++)
        {
            if (bag.getItem(Integer.valueOf(i)) == null)
                return false;
        }
        return true;
    }

    private static boolean isClassName(String s)
    {
        if (s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0)))
            return false;
        for (int i = 1; i < s.length(); i++)
        {
            if (!Character.isJavaIdentifierPart(s.charAt(i)) && s.charAt(i) != '.')
                return false;
        }
        return true;
    }

    public String toString()
    {
        return m_query.length() == 0 ? m_className : m_className + "?" + m_query;
    }
}
