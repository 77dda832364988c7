/*
 * Renders the inherited arc bounds and angles through dc.drawArc with the flags true and false.
 */
package com.dranetor.MetafileRenderer;

class DrawStep extends ArcRecord
{
    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.drawArc(bounds, startAngle, sweepAngle, true, false);
        return true;
    }
}
