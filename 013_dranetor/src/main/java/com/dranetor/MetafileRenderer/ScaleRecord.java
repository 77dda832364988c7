/*
 * Passes x1/y1 and x2/y2, computed as doubles, to the context's scaleWindowSize.
 */
package com.dranetor.MetafileRenderer;

class ScaleRecord extends QuadIntRecord
{

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        context.scaleWindowSize((double)x1/y1, (double)x2/y2);
        return true;
    }
}
