/*
 * Draws the inherited bounds and angles as a chord outline, then fills the same chord, and always
 * returns true.
 */
package com.dranetor.MetafileRenderer;

class DrawArcRecord  extends ArcRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.drawChord(bounds, startAngle, sweepAngle, true, false);
        dc.fillChord(bounds, startAngle, sweepAngle, true);
        return true;
    }
}
