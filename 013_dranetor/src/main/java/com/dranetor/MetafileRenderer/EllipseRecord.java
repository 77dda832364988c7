/*
 * Renders the inherited arc as a pie, filling it first and then drawing its outline over the fill.
 */
package com.dranetor.MetafileRenderer;

class EllipseRecord extends ArcRecord
{

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        context.fillPie(bounds, startAngle, sweepAngle, true);
        context.drawPie(bounds, startAngle, sweepAngle, true, false);
        return true;
    }
}
