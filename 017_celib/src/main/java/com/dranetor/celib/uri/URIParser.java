package com.dranetor.celib.uri;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.exception.MalformedURIException;

/**
 * Takes a repository URI (scheme://host/path) apart as ParsedURI does; text that is no such URI
 * is reported as malformed.
 */
public class URIParser
{
    private final ParsedURI m_uri;

    /**
     * @throws MalformedURIException when the text is null or is no scheme://host[/path]
     */
    public URIParser(String uri) throws MalformedURIException
    {
        try
        {
            m_uri = new ParsedURI(uri);
        }
        catch (InvalidURIException e)
        {
            throw new MalformedURIException(e.getMessage(), e);
        }
    }

    /**
     * @return the path of the URI, with its leading '/'
     */
    public String getPath()
    {
        return m_uri.getPath();
    }
}
