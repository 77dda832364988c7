package com.dranetor.MetafileRenderer;

class FillRecordStep extends ArcRecord2
{
    /**
     * Draws AND Fills an Arc using the frame, start and sweep angles
     */
    public boolean render(MetafileDeviceContext deviceContext,int index)
    {
        // Fill first, then outline, so the drawn edge stays on top of the filled area.
        deviceContext.fillChord(bounds,startAngle,sweepAngle,true);
        deviceContext.drawChord(bounds,startAngle,sweepAngle,true,false);
        return true;
    }
}
