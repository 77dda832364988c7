package com.dranetor.MetafileRenderer;

class DrawRecordStep extends DrawStep
{   


    /**
     * Hands the three inherited values to drawArc unchanged and always reports success.
     */
    public boolean render(MetafileDeviceContext deviceContext,int index)
    {       
        deviceContext.drawArc(bounds,startAngle,sweepAngle,true,true);
        return true;
    }
}
