/*
 * Accepts a record whose only data is a 4-byte zero, and hands any other content to the inherited
 * parse.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class EmptyRecord extends EmfRecord
{

    EmptyRecord()
    {
    }

    boolean parse(Metafile m)
    {
        try
        {
            if(dataSize == 4 && readInt32Value() == 0)
                return true;
        }
        catch(IOException ie)
        {
            return false;
        }
        return super.parse(m);
    }
}
