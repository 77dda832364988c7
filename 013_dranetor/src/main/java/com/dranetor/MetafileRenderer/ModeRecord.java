/*
 * Reads one signed 32-bit value and on render passes it to the context's restoreState; render
 * always returns true, whatever that call does.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class ModeRecord extends EmfRecord
{
    private int mode;





    boolean parse(Metafile metafile)
    {
        try
        {
            mode = readInt32Value();

            return true;
        }
        catch (IOException e) {}

        // Reached when the read throws; mode keeps its prior value.
        return false;
    }





    public boolean render(MetafileDeviceContext context, int id)
    {
        context.restoreState(mode);

        return true;
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(mode);

        return buffer.toString();
    }
}
