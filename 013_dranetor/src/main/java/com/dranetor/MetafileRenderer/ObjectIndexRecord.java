/*
 * Reads a 16-bit index and, when rendered, passes it to restoreState, always reporting success. A
 * failed read returns false and leaves index at 0.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ObjectIndexRecord extends RecordBase
{

    private int index;

    ObjectIndexRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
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
        context.restoreState(index);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(index);
        return sb.toString();
    }
}
