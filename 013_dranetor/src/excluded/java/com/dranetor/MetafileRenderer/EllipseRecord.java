package com.dranetor.MetafileRenderer;

class EllipseRecord extends ArcRecord
{

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        context.fillArcShape(bounds, start, end, true);
        context.drawArcShape(bounds, start, end, true, false);
        return true;
    }
}
