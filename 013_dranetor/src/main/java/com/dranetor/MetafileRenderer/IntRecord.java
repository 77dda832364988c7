/*
 * Reads one unsigned 16-bit value and, when rendered, applies it as the stretch mode, returning
 * setStretchMode's result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntRecord extends RecordBase
{

    /**
     * Protected so subclasses can reuse the parsed value with a different render.
     */
    protected int value;

    IntRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            value = readUint16Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.setStretchMode(value);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(value);
        return sb.toString();
    }
}
