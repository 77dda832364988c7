/*
 * Reads a 32-bit integer, keeps it as a float and, when rendered, sets it as the miter limit,
 * returning setMiterLimit's result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class FloatRecord extends EmfRecord
{

    private float value;

    FloatRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // The int widens to float, so a stored 10 becomes 10.0f.
            value = readInt32Value();
            return true;
        }
        catch(IOException ie)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.setMiterLimit(value);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(value);
        return sb.toString();
    }
}
