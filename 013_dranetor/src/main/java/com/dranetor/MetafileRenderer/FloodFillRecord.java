package com.dranetor.MetafileRenderer;

/**
 * WMF flood-fill: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class FloodFillRecord extends RecordBase
{
}
