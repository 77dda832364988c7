package com.dranetor.MetafileRenderer;

/**
 * GDI comment begin-group: groups or describes the records around it and draws nothing.
 */
class GdiCommentBeginGroupRecord extends GdiCommentRecord
{
    boolean parse(Metafile metafile)
    {
        return true;
    }
}
