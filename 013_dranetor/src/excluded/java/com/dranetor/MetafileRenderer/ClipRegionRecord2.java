package com.dranetor.MetafileRenderer;

/**
 * Clips to the inherited rect and returns clipToRect's result.
 */
class ClipRegionRecord2 extends RectRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        return dc.clipToRect(rect);
    }
}
