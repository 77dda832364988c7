package com.dranetor.celib.uri;

import com.dranetor.celib.exception.InvalidURIException;

/**
 * A repository URI taken apart: scheme://host/path, e.g. frs://Input/a_001/002/003/id.rpt.
 * The path keeps its leading '/'.
 */
public class ParsedURI
{
    /** The scheme of URIs made from a host and a path. */
    public static final String DEFAULT_SCHEME = "frs";

    private static final String SCHEME_END = "://";

    private final String m_scheme;
    private final String m_host;
    private final String m_path;

    /**
     * @throws InvalidURIException when the text is null or is no scheme://host[/path]
     */
    public ParsedURI(String uri) throws InvalidURIException
    {
        if (uri == null)
            throw new InvalidURIException("null URI");
        int schemeEnd = uri.indexOf(SCHEME_END);
        if (schemeEnd <= 0)
            throw new InvalidURIException("no scheme in URI: " + uri);
        int hostStart = schemeEnd + SCHEME_END.length();
        int slash = uri.indexOf('/', hostStart);
        m_scheme = uri.substring(0, schemeEnd);
        m_host = slash < 0 ? uri.substring(hostStart) : uri.substring(hostStart, slash);
        if (m_host.length() == 0)
            throw new InvalidURIException("no host in URI: " + uri);
        m_path = slash < 0 ? "/" : uri.substring(slash);
    }

    /**
     * A URI of the default scheme on the host; a path without a leading '/' gets one.
     */
    public ParsedURI(String host, String path)
    {
        m_scheme = DEFAULT_SCHEME;
        m_host = host;
        m_path = path == null || path.length() == 0 ? "/" : path.charAt(0) == '/' ? path : "/" + path;
    }

    public String getScheme()
    {
        return m_scheme;
    }

    public String getHost()
    {
        return m_host;
    }

    /**
     * @return the path, from the '/' after the host
     */
    public String getPath()
    {
        return m_path;
    }

    public String toString()
    {
        return m_scheme + SCHEME_END + m_host + m_path;
    }
}
