package com.dranetor.MetafileRenderer;

import java.io.IOException;

class TextOutRecord extends TextRecord
{
    boolean parse(Metafile mf)
    {
        try
        {
            int n = readUint16Value();
            int start = getCurByteN();
            text = readCString(n);
            // The string field is padded to an even length; the position follows it.
            seek(start + n + (n & 1));

            position = readPointSwapped();
            spacing = 0;
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }
}
