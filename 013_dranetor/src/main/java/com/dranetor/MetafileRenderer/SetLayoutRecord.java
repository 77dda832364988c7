package com.dranetor.MetafileRenderer;

/**
 * WMF set-layout (right-to-left layout): not drawn. RecordBase reads it and marks the metafile as not rendered faithfully.
 */
class SetLayoutRecord extends RecordBase
{
}
