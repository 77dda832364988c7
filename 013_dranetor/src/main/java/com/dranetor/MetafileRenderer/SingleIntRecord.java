/*
 * Reads one signed 32-bit value and, when rendered, asks the device context to delete the object
 * at that index and returns true; describe prints the value.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class SingleIntRecord extends EmfRecord
{
    private int value;

    boolean parse(Metafile mf)
    {
        try
        {
            value = readInt32Value();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.deleteObject(value);
        return true;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(value);
        return result.toString();
    }
}
