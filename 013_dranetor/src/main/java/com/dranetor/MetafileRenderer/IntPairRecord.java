/*
 * Reads two signed 32-bit values and on render passes them to offsetClip, returning the context's
 * result; describe prints them as "value1, value2".
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntPairRecord extends EmfRecord
{
    private int value1;
    private int value2;





    boolean parse(Metafile metafile)
    {
        try
        {
            value1 = readInt32Value();
            value2 = readInt32Value();

            return true;
        }
        catch (IOException e) {}

        // Reached when either read throws, so value1 may already be set.
        return false;
    }





    public boolean render(MetafileDeviceContext context, int id)
    {
        return context.offsetClip(value1, value2);
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(value1).append(", ");
        buffer.append(value2);

        return buffer.toString();
    }
}
