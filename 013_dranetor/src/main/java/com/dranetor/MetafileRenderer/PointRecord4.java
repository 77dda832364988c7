/*
 * Holds one point read from the record, passes it to the device context's lineTo when rendered,
 * and gives the point's text form from describe.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Point;
import java.io.IOException;

class PointRecord4 extends EmfRecord
{
    private Point point;
    
    boolean parse(Metafile loader)
    {
        try
        {
            this.point = this.readPoint();
            return true;
        }
        catch (IOException e)
        {
            // On a read failure point stays null and parse returns false.
            return false;
        }
    }

   
    public boolean render(
        MetafileDeviceContext deviceContext, int index)
    {
        deviceContext.lineTo(point);
        return true;
    }

    public String describe()
    {
        StringBuffer b = new StringBuffer();
        b.append(point);
        return b.toString();
    }
}
