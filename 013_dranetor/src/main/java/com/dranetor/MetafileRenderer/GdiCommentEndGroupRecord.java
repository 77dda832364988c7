package com.dranetor.MetafileRenderer;

/**
 * GDI comment end-group: groups or describes the records around it and draws nothing.
 */
class GdiCommentEndGroupRecord extends GdiCommentRecord
{
    boolean parse(Metafile metafile)
    {
        return true;
    }
}
