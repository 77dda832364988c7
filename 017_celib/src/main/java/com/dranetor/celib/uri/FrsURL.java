package com.dranetor.celib.uri;

import com.dranetor.celib.exception.InvalidURIException;

/**
 * The URL of a file in a file repository server: frs://name/path, the host being the server's
 * friendly name (e.g. Input or Output).
 */
public class FrsURL extends ParsedURI
{
    public FrsURL(String url) throws InvalidURIException
    {
        super(url);
    }

    public FrsURL(String host, String path)
    {
        super(host, path);
    }

    /**
     * @return the path of the file in the repository, from its leading '/'
     */
    public String getFilePath()
    {
        return getPath();
    }
}
