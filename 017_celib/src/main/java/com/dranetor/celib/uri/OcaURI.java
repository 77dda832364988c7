package com.dranetor.celib.uri;

import com.dranetor.celib.properties.IDHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URI of a service on a server, with properties:
 * <pre>osca:iiop://server;NAME=value;NAME=value</pre>
 * The names are property names (see IDHelper); '%', ';' and '=' in values are written as %XX.
 */
public class OcaURI
{
    private static final String PREFIX = "osca:iiop://";

    private final String m_server;
    private final Map m_props = new LinkedHashMap();

    public OcaURI(String server, Integer id, String value)
    {
        m_server = server;
        m_props.put(id, value);
    }

    /**
     * @param props the values by property id
     */
    public OcaURI(String server, Map props)
    {
        m_server = server;
        m_props.putAll(props);
    }

    public String getServer()
    {
        return m_server;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(PREFIX);
        sb.append(m_server == null ? "" : m_server);
        for (Iterator it = m_props.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() == null)
                continue;
            sb.append(';').append(IDHelper.idToName((Integer) e.getKey())).append('=');
            escape(e.getValue().toString(), sb);
        }
        return sb.toString();
    }

    /**
     * @return the value of the property in the URI text, or null when the URI has none
     */
    public static String getString(String uri, Integer id)
    {
        String name = IDHelper.idToName(id);
        String[] parts = uri.split(";", -1);
        for (int i = 1; i < parts.length; i++)
        {
            int eq = parts[i].indexOf('=');
            if (eq > 0 && parts[i].substring(0, eq).trim().equalsIgnoreCase(name))
                return unescape(parts[i].substring(eq + 1));
        }
        return null;
    }

    private static void escape(String value, StringBuilder sb)
    {
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '%' || c == ';' || c == '=')
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16))).append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            else
                sb.append(c);
        }
    }

    private static String unescape(String value)
    {
        if (value.indexOf('%') < 0)
            return value;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '%' && i + 2 < value.length())
            {
                sb.append((char) Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
