package com.dranetor.MetafileRenderer;

/**
 * WMF paint-region: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class PaintRegionRecord extends RecordBase
{
}
