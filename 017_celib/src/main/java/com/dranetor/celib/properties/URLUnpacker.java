package com.dranetor.celib.properties;

import java.util.NoSuchElementException;

/**
 * Unpacks a bag packed as NAME=value pairs joined by a separator ('&' by default), each name a
 * property name (see IDHelper) and each value URL-encoded (see URLDecoder). Every value comes out
 * as a String; a value that does not decode comes out as null. A nested bag is a value packed the
 * same way, which a caller unpacks with another URLUnpacker.
 */
public class URLUnpacker implements IBagUnpacker
{
    private static final IBagUnpackerFactory s_factory = new IBagUnpackerFactory()
    {
        public IBagUnpacker makeUnpacker()
        {
            return new URLUnpacker();
        }
    };

    private final char m_separator;
    private String m_url;
    private int m_position;

    public URLUnpacker()
    {
        this('&');
    }

    public URLUnpacker(char separator)
    {
        m_separator = separator;
    }

    /**
     * @param rawValue the packed text; null or an empty text unpacks to no properties
     */
    public void initialize(Object rawValue)
    {
        m_url = rawValue == null ? "" : rawValue.toString();
        m_position = 0;
    }

    public IBagUnpackerFactory getNestedUnpackerFactory()
    {
        return s_factory;
    }

    public boolean hasNext()
    {
        return m_url != null && m_position < m_url.length();
    }

    public Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        int end = m_url.indexOf(m_separator, m_position);
        if (end < 0)
            end = m_url.length();
        int eq = m_url.indexOf('=', m_position);
        String name;
        String value;
        if (eq < 0 || eq > end)
        {
            name = URLDecoder.decode(m_url.substring(m_position, end));
            value = "";
        }
        else
        {
            name = URLDecoder.decode(m_url.substring(m_position, eq));
            try
            {
                value = URLDecoder.decode(m_url.substring(eq + 1, end));
            }
            catch (IllegalArgumentException e)
            {
                value = null;
            }
        }
        m_position = end + 1;
        return new Output(IDHelper.nameToID(name), value, 0);
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
