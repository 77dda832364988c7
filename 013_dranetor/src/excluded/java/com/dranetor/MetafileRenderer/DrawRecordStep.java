package com.dranetor.MetafileRenderer;

class DrawRecordStep extends DrawStep
{   


    /**
     * Hands the three inherited values to drawShape unchanged and always reports success.
     */
    public boolean render(MetafileDeviceContext deviceContext,int index)
    {       
        deviceContext.drawShape(firstValue,secondValue,thirdValue,true,true);
        return true;
    }
}
