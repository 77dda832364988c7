package com.dranetor.MetafileRenderer;

/**
 * WMF invert-region: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class InvertRegionRecord extends RecordBase
{
}
