package com.dranetor.MetafileRenderer;

import java.io.IOException;

class TextOutRecord extends TextRecord
{
    boolean parse(Metafile mf)
    {
        try
        {
            int n = readUint16Value();
            text = readCString(n);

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
