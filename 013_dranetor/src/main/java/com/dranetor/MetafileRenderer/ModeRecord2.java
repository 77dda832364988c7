/*
 * The 32-bit counterpart of IntRecord: reads one 32-bit mode and, when rendered, passes it to
 * setStretchMode, returning that call's result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ModeRecord2 extends EmfRecord
{

    private int mode;

    ModeRecord2()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            mode = readInt32Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        return context.setStretchMode(mode);
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(mode);
        return sb.toString();
    }
}
