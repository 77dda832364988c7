/*
 * Moves the current position to the point parsed by PointRecord5.
 */
package com.dranetor.MetafileRenderer;

class TextRecord2 extends PointRecord5
{

    TextRecord2()
    {
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.moveTo(point);
        return true;
    }
}
