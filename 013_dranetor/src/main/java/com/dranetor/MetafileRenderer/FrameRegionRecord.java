package com.dranetor.MetafileRenderer;

/**
 * WMF frame-region: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class FrameRegionRecord extends RecordBase
{
}
