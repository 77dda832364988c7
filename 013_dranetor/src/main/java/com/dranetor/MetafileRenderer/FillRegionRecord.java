package com.dranetor.MetafileRenderer;

/**
 * WMF fill-region: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class FillRegionRecord extends RecordBase
{
}
