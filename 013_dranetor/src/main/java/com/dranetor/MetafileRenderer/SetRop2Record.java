/*
 * Reads an unsigned 16-bit mode and passes it to dc.setDrawMode; render returns the result of that
 * call rather than a fixed true, so a false from setDrawMode becomes this record's render result.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class SetRop2Record extends RecordBase
{
    protected int rop2;

    boolean parse(Metafile mf)
    {
        try
        {
            rop2 = readUint16Value();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        return dc.setDrawMode(rop2);
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(rop2);
        return result.toString();
    }
}
