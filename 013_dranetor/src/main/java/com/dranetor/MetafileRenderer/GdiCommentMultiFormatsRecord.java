package com.dranetor.MetafileRenderer;

/**
 * GDI comment multi-formats: groups or describes the records around it and draws nothing.
 */
class GdiCommentMultiFormatsRecord extends GdiCommentRecord
{
    boolean parse(Metafile metafile)
    {
        return true;
    }
}
