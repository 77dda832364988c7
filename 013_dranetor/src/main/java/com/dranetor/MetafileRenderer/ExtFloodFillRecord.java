package com.dranetor.MetafileRenderer;

/**
 * WMF extended flood-fill: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class ExtFloodFillRecord extends RecordBase
{
}
