package com.dranetor.MetafileRenderer;

/**
 * Clips to the inherited rect and returns intersectClip's result.
 */
class ClipRegionRecord2 extends RectRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.intersectClip(rect);
    }
}
