package com.dranetor.celib.uri;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.properties.ObURLPacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLPacker;

/**
 * An object URI: protocol://path/ClassName?name=value&name=value. It is the object URL form of
 * ObURL (a class name and its URL-encoded pairs, a value that is itself an object URL unpacking to
 * a nested bag) with an optional protocol and path in front, e.g. frs://Input/a_001/002/id.rpt.
 * The path is what stands between "://" and the last '/'; without "://" there is no protocol.
 */
public class ObjectURI
{
    private String m_protocol;
    private String m_path;
    private String m_className;
    private PropertyBag m_properties;

    /**
     * An empty URI: no protocol, path or class name, and no properties.
     */
    public ObjectURI()
    {
    }

    /**
     * @throws InvalidURIException when the text is null or empty, or has nothing before "://"
     */
    public ObjectURI(String uri) throws InvalidURIException
    {
        if (uri == null || uri.length() == 0)
            throw new InvalidURIException("empty object URI");
        int q = uri.indexOf('?');
        String head = q < 0 ? uri : uri.substring(0, q);
        String query = q < 0 ? "" : uri.substring(q + 1);
        int p = head.indexOf("://");
        if (p == 0)
            throw new InvalidURIException("no protocol in object URI: " + uri);
        if (p > 0)
        {
            m_protocol = head.substring(0, p);
            head = head.substring(p + 3);
        }
        int slash = head.lastIndexOf('/');
        if (slash >= 0)
        {
            m_path = head.substring(0, slash);
            head = head.substring(slash + 1);
        }
        m_className = head;
        m_properties = ObURL.unpack(m_className, query);
        // The class name is a part of this URI, not one of its properties.
        m_properties.removeLocal(ObURLPacker.CLASS_NAME);
    }

    /**
     * The URI of the file fileName beside the one of the base.
     * 
     * @param base a URI up to its last '/' (as getBase returns it)
     * @throws InvalidURIException when base and fileName make no object URI
     */
    public ObjectURI(String base, String fileName) throws InvalidURIException
    {
        this(base + "/" + fileName);
    }

    /**
     * @return the URI up to its last '/': protocol://path
     */
    public String getBase()
    {
        StringBuffer s = new StringBuffer();
        if (m_protocol != null)
            s.append(m_protocol).append("://");
        if (m_path != null)
            s.append(m_path);
        return s.toString();
    }

    /**
     * @return the path of the file below the host, from its leading '/' (for frs://Input/a/id.rpt
     *         it is /a/id.rpt, as FrsURL gives it); without a protocol, the path and class name
     */
    public String getFilePath()
    {
        String file = (m_path != null ? m_path + "/" : "") + (m_className != null ? m_className : "");
        if (m_protocol == null)
            return file;
        int slash = file.indexOf('/');
        return slash < 0 ? "" : file.substring(slash);
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public void setProtocol(String protocol)
    {
        m_protocol = protocol;
    }

    public String getPath()
    {
        return m_path;
    }

    public void setPath(String path)
    {
        m_path = path;
    }

    public String getClassName()
    {
        return m_className;
    }

    public void setClassName(String className)
    {
        m_className = className;
    }

    /**
     * @return the properties of the URI; an empty bag when it has none
     */
    public PropertyBag getProperties()
    {
        if (m_properties == null)
            m_properties = new PropertyBag();
        return m_properties;
    }

    public void setProperties(PropertyBag properties)
    {
        m_properties = properties;
    }

    /**
     * @return protocol://path/ClassName?name=value&..., leaving out the parts that are not set
     */
    public String toString()
    {
        StringBuffer s = new StringBuffer(getBase());
        if (m_path != null)
            s.append('/');
        if (m_className != null)
            s.append(m_className);
        if (m_properties != null && !m_properties.isEmpty())
            s.append('?').append(new URLPacker().pack(m_properties, 0, 0, false));
        return s.toString();
    }
}
