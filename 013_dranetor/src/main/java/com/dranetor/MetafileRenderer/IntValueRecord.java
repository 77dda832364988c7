/*
 * Stores one 16-bit value and on render passes it to setBackgroundMode, returning the context's
 * result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class IntValueRecord extends RecordBase
{
    protected int value;





    boolean parse(Metafile metafile)
    {
        try
        {
            value = readUint16Value();

            return true;
        }
        catch (IOException e) {}

        // Reached only when the read throws; value keeps its previous content.
        return false;
    }





    public boolean render(MetafileDeviceContext context, int id)
    {
        return context.setBackgroundMode(value);
    }





    public String describe()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(value);

        return buffer.toString();
    }
}
