package com.dranetor.MetafileRenderer;

/**
 * One step of a metafile: Metafile keeps its records in order and has each render itself into the
 * device context in turn.
 */
interface Record
{
    /**
     * Plays this record into the device context. Returns false when the record had no effect.
     */
    boolean render(MetafileDeviceContext context, int index);
}
