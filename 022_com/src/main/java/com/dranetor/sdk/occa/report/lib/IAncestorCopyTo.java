package com.dranetor.sdk.occa.report.lib;

/**
 * Implemented by objects whose copy depends on where the copy is placed: the copy binds members
 * (fields, groups) to the objects found in the destination's ancestry rather than to those of the
 * source.
 */
public interface IAncestorCopyTo
{
    /**
     * @param destObject the object to copy into
     * @param deepCopy true to copy the members too
     * @param ancestors the ancestors of destObject, or null
     */
    void copyTo(Object destObject, boolean deepCopy, AncestorLink ancestors);
}
