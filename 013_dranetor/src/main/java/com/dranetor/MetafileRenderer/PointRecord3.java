/*
 * Uses the point parsed by PointRecord5 as the viewport origin, and always returns true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.geom.Point2D;

class PointRecord3 extends PointRecord5
{

    PointRecord3()
    {
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.setViewportOrigin((Point2D) point);
        return true;
    }
}
