package com.dranetor.MetafileRenderer;

/**
 * Renders the bounds and angles parsed by ArcRecord2 as a filled pie and then its outline.
 */
class RoundRectRecord extends ArcRecord2
{

    RoundRectRecord()
    {
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.fillPie(bounds, startAngle, sweepAngle, true);
    context.drawPie(bounds, startAngle, sweepAngle, true, false);
        return true;
    }
}
