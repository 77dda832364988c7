package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A source of info objects to commit in chunks. The store reads it once to send the objects,
 * calls onUpdate with each object as the CMS hands it back, then resets it and reads it again to
 * commit the files and rights.
 */
public interface ICommitStream
{
    boolean hasNext();

    IInfoObject next() throws SDKException;

    /**
     * Called with each object once the CMS has returned its committed state.
     */
    void onUpdate(IInfoObject object);

    /**
     * Starts the stream over from its first object.
     */
    void reset() throws SDKException;
}
