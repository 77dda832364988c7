/*
 * Scales the viewport size by x1/y1 and by x2/y2, computed in double. A zero y1 or y2 therefore
 * gives an infinite or NaN factor instead of an exception.
 */
package com.dranetor.MetafileRenderer;

class ScaleRecord2  extends QuadIntRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.scaleViewportSize((double)this.x1/(double)this.y1,
        (double)this.x2/(double)this.y2);
        return true;
    }
}
