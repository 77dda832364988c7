/*
 * Skips four 32-bit values and then lets readExtension decide: data of at least 16 bytes becomes a
 * new Metafile built from this record and 2, and shorter data still parses successfully.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ExtendedHeaderRecord extends GdiCommentRecord
{
    boolean parse(Metafile mf)
    {
        try
        {
            readInt32Value();
            readInt32Value();
            readInt32Value();
            readInt32Value();
            return readExtension();
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    boolean readExtension() throws IOException
    {
        // Not all records contain the extension data.
        if (dataSize < 16) return true;
        metafile = new Metafile(this, 2);
        return true;
    }
}
