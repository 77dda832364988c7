/*
 * Passes the parsed width and height, widened to double, to moveRelative.
 */
package com.dranetor.MetafileRenderer;

class ScaleRecord3 extends ExtentRecord
{

    ScaleRecord3()
    {
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.moveRelative((double) width, (double) height);
        return true;
    }
}
