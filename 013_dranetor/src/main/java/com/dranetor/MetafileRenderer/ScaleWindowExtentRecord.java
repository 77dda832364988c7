/*
 * Scales the window size by bottom/right and top/left, divided as doubles.
 */
package com.dranetor.MetafileRenderer;

class ScaleWindowExtentRecord extends WindowRectRecord
{
    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.scaleWindowSize((double)bottom / right, (double)top / left);
        return true;
    }
}
