package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Handles the repository events (commit, copy, delete...) that an info object registers a
 * listener for through getInfoObjectEventListener.
 */
public interface IInfoObjectEventListener {
    void process(IInfoObjectEvent event) throws SDKException;
}
