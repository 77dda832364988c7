/*
 * Reads one 32-bit value and, when rendered, hands it to setDrawMode, returning that call's
 * result; describe prints the value.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntIndexRecord extends EmfRecord
{

    private int index;

    IntIndexRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // If the read fails with an IOException, parse returns false and index stays 0.
            index = readInt32Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.setDrawMode(index);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(index);
        return sb.toString();
    }
}
