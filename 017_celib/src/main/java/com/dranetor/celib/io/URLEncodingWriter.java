package com.dranetor.celib.io;

import java.io.IOException;
import java.io.Writer;

/**
 * The URL encoding writer of packed property values. Unlike the plain URL encoding, it escapes
 * the braces too, because in a packed bag they open and close the nested bags.
 */
public class URLEncodingWriter extends com.dranetor.sdk.occa.ras21.serialization.oburl.URLEncodingWriter
{
    public URLEncodingWriter(Writer writer)
    {
        super(writer);
    }

    public void write(int c) throws IOException
    {
        if (c == '{')
            out.write("%7B");
        else if (c == '}')
            out.write("%7D");
        else
            super.write(c);
    }
}
