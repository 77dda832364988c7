package com.dranetor.MetafileRenderer;

/**
 * Outline first, then fill, using the same bounds and end points.
 */
class DrawArcRecord  extends ArcRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.drawArc(arcBounds, startPoint, endPoint, true);
        dc.fillArc(arcBounds, startPoint, endPoint, true, false);
        return true;
    }
}
