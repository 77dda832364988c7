/*
 * Passes the point parsed by PointRecord2 to setViewportOrigin and always returns true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.geom.Point2D;

class LineToRecord  extends PointRecord2
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.setViewportOrigin((Point2D) point);
        return true;
    }
}
