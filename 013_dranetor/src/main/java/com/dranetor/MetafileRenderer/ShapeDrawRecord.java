/*
 * Excludes the rectangle parsed by RectangleRecord from the clip and returns excludeClip's result.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Shape;

class ShapeDrawRecord  extends RectangleRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.excludeClip((Shape) rect);
    }
}
