package com.dranetor.MetafileRenderer;

/**
 * WMF bit-blit with a device-dependent bitmap: not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class BitBltRecord extends RecordBase
{
}
