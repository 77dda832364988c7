/*
 * Excludes the rectangle parsed by RectRecord from the clip and returns excludeClip's result.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Shape;

class ShapeRectRecord  extends RectRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.excludeClip((Shape) rect);
    }
}
