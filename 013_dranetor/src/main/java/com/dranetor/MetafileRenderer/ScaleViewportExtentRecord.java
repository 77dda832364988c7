/*
 * Scales the viewport size by bottom/right and top/left, divided as doubles.
 */
package com.dranetor.MetafileRenderer;

class ScaleViewportExtentRecord extends WindowRectRecord
{
    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.scaleViewportSize((double)bottom / right, (double)top / left);
        return true;
    }
}
