package com.dranetor.celib.io;

import java.io.Writer;

/**
 * Escapes the packed values and nested bags that the packers write, so that no separator of the
 * packed form ('&', '=', ',', braces) shows in them; see URLEncodingWriter.
 */
public class EscapingWriter extends URLEncodingWriter
{
    public EscapingWriter(Writer writer)
    {
        super(writer);
    }
}
