package com.dranetor.MetafileRenderer;

/**
 * WMF set-DIB-to-device: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class SetDibToDevRecord extends RecordBase
{
}
