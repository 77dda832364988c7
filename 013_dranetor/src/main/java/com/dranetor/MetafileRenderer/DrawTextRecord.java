package com.dranetor.MetafileRenderer;

/**
 * WMF draw-text: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class DrawTextRecord extends RecordBase
{
}
