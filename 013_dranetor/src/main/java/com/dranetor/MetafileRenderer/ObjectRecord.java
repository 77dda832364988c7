package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ObjectRecord extends RecordBase
{

    protected int index;

    ObjectRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // The index is read with readInt16Value, not with the unsigned reader that IntRecord
            // uses.
            index = readInt16Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        // The device context keeps no extra character spacing, so the value has no effect.
        return false;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(index);
        return sb.toString();
    }
}
