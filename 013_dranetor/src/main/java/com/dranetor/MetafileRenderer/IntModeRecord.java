/*
 * Reads one unsigned 16-bit value as the mode and, when rendered, applies it with setMapMode,
 * returning that call's result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntModeRecord extends RecordBase
{

    protected int mode;

    IntModeRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // This is a 16-bit read, unlike the 32-bit read in IntIndexRecord; mode is protected
            // so subclasses can use it.
            mode = readUint16Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.setMapMode(mode);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(mode);
        return sb.toString();
    }
}
