/*
 * Reads one size as a Dimension and, when rendered, sets the device context's viewport size to it
 * and returns true; describe prints the size, and a read error makes parse return false.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.io.IOException;

class SizeRecord2 extends EmfRecord
{
    Dimension size;

    boolean parse(Metafile mf)
    {
        try
        {
            size = readSize();
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.setViewportSize(size);
        return true;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append(size);
        return result.toString();
    }
}
